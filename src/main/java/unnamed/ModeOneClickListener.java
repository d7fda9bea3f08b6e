/*
 * Sets the add screen's add mode to 1 and then shows its UID input layout, so the stored mode and
 * the visible layout match.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

/**
 * Listener that switches SydeFenAdd to add mode 1
 */
public class ModeOneClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public ModeOneClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SydeFenAdd.setAddModeOf(activity, 1);
        SydeFenAdd.showUidLayoutOf(activity);
    }
}
