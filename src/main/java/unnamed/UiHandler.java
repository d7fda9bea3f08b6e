/*
 * Handler that drives the alarm open and close flow on the activity's thread. Messages 1 and 2
 * show a non-cancelable progress dialog and start AlarmCloseThread or AlarmOpenThread. Those
 * threads post back 3 on success or 4 on failure. Messages 3 and 4 dismiss the dialog, show a
 * result toast and check the button that matches the stored alarm state. The dialog is kept in the
 * activity and reused if one already exists.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;

public class UiHandler extends Handler {
    final SydeFenAdd owner;

    public UiHandler(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            // A dialog is created only if none is held, so repeated requests do not stack dialogs;
            // the worker thread is started either way.
            if(SydeFenAdd.getProgressDialog(this.owner) == null) {
                SydeFenAdd.setProgressDialog(this.owner, new ProgressDialog(this.owner));
                SydeFenAdd.getProgressDialog(this.owner).setTitle(R.string.alarmclosing);
                SydeFenAdd.getProgressDialog(this.owner).setCancelable(false);
                SydeFenAdd.getProgressDialog(this.owner).show();
            }

            new AlarmCloseThread(this, "Alarm Setting Closing").start();
        }
        else if(msg.what == 2) {
            if(SydeFenAdd.getProgressDialog(this.owner) == null) {
                SydeFenAdd.setProgressDialog(this.owner, new ProgressDialog(this.owner));
                SydeFenAdd.getProgressDialog(this.owner).setTitle(R.string.alarmopening);
                SydeFenAdd.getProgressDialog(this.owner).setCancelable(false);
                SydeFenAdd.getProgressDialog(this.owner).show();
            }

            new AlarmOpenThread(this, "Alarm Setting Opening").start();
        }
        else if(msg.what == 3) {
            if(SydeFenAdd.getProgressDialog(this.owner) != null) {
                SydeFenAdd.getProgressDialog(this.owner).cancel();
            }

            // Clearing it lets the next request create a fresh dialog.
            SydeFenAdd.setProgressDialog(this.owner, null);
            SydeFenAdd.loadDeviceOf(this.owner, this.owner.currentItemName);
            // An alarmResult of 2 selects the enable-success text; any other value selects the
            // disable-success text.
            int textId = this.owner.alarmResult == 2 ? R.string.enalasucc : R.string.offalasucc;
            Toast.makeText(this.owner, textId, Toast.LENGTH_SHORT).show();
            // State 0 checks the close button; any other state checks the open button.
            if(SydeFenAdd.getAlarmState(this.owner) == 0) {
                this.owner.alarmCloseButton.setChecked(true);
            }
            else {
                this.owner.alarmOpenButton.setChecked(true);
            }
        }
        else if(msg.what == 4) {
            if(SydeFenAdd.getProgressDialog(this.owner) != null) {
                SydeFenAdd.getProgressDialog(this.owner).cancel();
            }

            SydeFenAdd.setProgressDialog(this.owner, null);
            // This default message is used for alarmResult -1 and for any code other than 1, 3 or
            // 5.
            int messageId = R.string.abnoerr;
            if(this.owner.alarmResult != -1) {
            	// Result 1 sets the alarm state to 1, reloads the device and shows the
            	// enable-success text on this path.
            	if(this.owner.alarmResult == 1) {
                    messageId = R.string.enalasucc;
                    SydeFenAdd.setAlarmState(this.owner, 1);
                    SydeFenAdd.loadDeviceOf(this.owner, this.owner.currentItemName);
                }
                else if(this.owner.alarmResult == 3) {
                    messageId = R.string.enalafail;
                }
                else if(this.owner.alarmResult == 5) {
                    messageId = R.string.offalafail;
                }
            }

            Toast.makeText(this.owner, messageId, Toast.LENGTH_SHORT).show();
            if(SydeFenAdd.getAlarmState(this.owner) == 0) {
                this.owner.alarmCloseButton.setChecked(true);
            }
            else {
                this.owner.alarmOpenButton.setChecked(true);
            }
        }

    }
}
