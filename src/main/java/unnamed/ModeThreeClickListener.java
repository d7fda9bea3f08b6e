/*
 * Sets the add screen's add mode to 3 and then shows its ID input layout, so the stored mode and
 * the visible layout match.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

/**
 * Listener that switches SydeFenAdd to add mode 3
 */
public class ModeThreeClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public ModeThreeClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SydeFenAdd.setAddModeOf(activity, 3);
        SydeFenAdd.showIdLayoutOf(activity);
    }
}
