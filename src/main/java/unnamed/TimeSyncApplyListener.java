/*
 * Click handler that forwards the click to DSetTimeSyncActivity.applyTime for the activity it was
 * created with.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.DSetTimeSyncActivity;

public class TimeSyncApplyListener implements View.OnClickListener {
    final DSetTimeSyncActivity activity;

    public TimeSyncApplyListener(DSetTimeSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            DSetTimeSyncActivity.applyTime(this.activity);
    }
}
