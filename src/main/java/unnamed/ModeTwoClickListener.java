/*
 * On any click, sets the activity's add mode to 2 and then shows its IP layout. Mode 2 is the mode
 * in which the save listener requires a server, a port and a free address.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

/**
 * Listener that switches SydeFenAdd to add mode 2
 */
public class ModeTwoClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public ModeTwoClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SydeFenAdd.setAddModeOf(activity, 2);
        SydeFenAdd.showIpLayoutOf(activity);
    }
}
