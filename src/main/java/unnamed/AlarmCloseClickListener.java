/*
 * Click handler for the alarm-close button: when the owner's alarm state is not 0, it passes that
 * current state to SydeFenAdd.toggleAlarmOf.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

public class AlarmCloseClickListener implements View.OnClickListener {
    final SydeFenAdd owner;

    public AlarmCloseClickListener(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(SydeFenAdd.getAlarmState(this.owner) != 0) {
            SydeFenAdd.toggleAlarmOf(this.owner, SydeFenAdd.getAlarmState(this.owner));
        }

    }
}
