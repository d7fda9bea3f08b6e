/*
 * Click handler that calls DSetTimeSyncActivity.applyTime on its activity; the clicked view is not
 * consulted.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.DSetTimeSyncActivity;

public class TimeSyncClickListener2 implements View.OnClickListener {
    final DSetTimeSyncActivity activity;

    public TimeSyncClickListener2(DSetTimeSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            DSetTimeSyncActivity.applyTime(this.activity);
    }
}
