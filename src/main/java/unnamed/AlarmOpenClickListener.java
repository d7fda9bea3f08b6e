/*
 * Click handler for the alarm-open button: when the owner's alarm state is not 1, it passes that
 * current state to SydeFenAdd.toggleAlarmOf.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

public class AlarmOpenClickListener implements View.OnClickListener {
    final SydeFenAdd owner;

    public AlarmOpenClickListener(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(SydeFenAdd.getAlarmState(this.owner) != 1) {
            SydeFenAdd.toggleAlarmOf(this.owner, SydeFenAdd.getAlarmState(this.owner));
        }

    }
}
