/*
 * Handles the play-device button. If the alarm state is 1, AppConfig2.ALARM_ENABLED is set and the
 * add mode is 1, it only shows the alarm_modiffail toast. Otherwise it looks for the record's
 * originalName among the activity's running-device names. A match shows the deviceplaying toast;
 * no match enables the edit fields and shows the delete button, so a record that is listed as
 * running cannot be opened for editing here.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;

/**
 * Listener for PlayDeviceButton click in SydeFenAdd
 */
public class PlayDeviceClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public PlayDeviceClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SydeFenAdd.getAlarmState(activity) == 1 && AppConfig2.ALARM_ENABLED
                && SydeFenAdd.getAddMode(activity) == 1) {
            Toast.makeText(activity, R.string.alarm_modiffail, Toast.LENGTH_SHORT).show();
        } else {

            boolean isPlayed = false;

            System.out.println("**runsDeviceName**" + SydeFenAdd.getRunningDevices(activity));
            // A null array counts as nothing running, so isPlayed stays false and editing is
            // allowed.
            if (SydeFenAdd.getRunningDevices(activity) != null) {
                for (int i = 0; i < SydeFenAdd.getRunningDevices(activity).length; i++) {
                    System.out.println("**runsDeviceName**" + SydeFenAdd.getRunningDevices(activity)[i]);
                    System.out.println("**current1**" + activity.originalName);
                    // Null slots are skipped. The comparison with originalName is an exact,
                    // case-sensitive equals.
                    if (SydeFenAdd.getRunningDevices(activity)[i] != null
                            && SydeFenAdd.getRunningDevices(activity)[i].equals(activity.originalName)) {
                        isPlayed = true;
                        break;
                    }
                }
            }

            if (isPlayed) {
                Toast.makeText(
                        activity,
                        activity.getResources().getText(
                                R.string.deviceplaying), Toast.LENGTH_SHORT).show();
            } else {
                SydeFenAdd.setFieldsEnabledOf(activity, true);
                SydeFenAdd.showDeleteButtonOf(activity);
            }
        }
    }
}
