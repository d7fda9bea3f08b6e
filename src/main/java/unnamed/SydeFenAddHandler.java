/*
 * Dispatches messages by their what code, using SydeFenAdd's static accessors and its public
 * fields closing, loggedIn, keepReading, requestType and socket. Code 0 opens the options menu and
 * 1 commits the device with an autoSucc toast. Code 2 clears keepReading, 3 finishes a running
 * search and saves, updates or renames the record, and 4 either starts the channel fetch after
 * login or reports a failure. Any other code resets the channel and checks the server and port
 * fields. TimeoutTask sends code 4 after 30 ticks.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;
import com.pritevo.def.ListActivity;

import java.util.Locale;

/**
 * Handler for SydeFenAdd Activity
 */
public class SydeFenAddHandler extends Handler {

    final SydeFenAdd activity;

    /**
     * The no-argument super() binds the handler to the calling thread's Looper, so it must be
     * built on a thread that has one, or construction throws.
     */
    public SydeFenAddHandler(SydeFenAdd activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            Log.e("", "openOptionsMenu");
            activity.openOptionsMenu();
        } else if (msg.what == 1) {
            // The progress dialog may not exist yet, so every branch dismisses it only when it is
            // non-null.
            if(SydeFenAdd.getProgressDialog(activity) != null)
            SydeFenAdd.getProgressDialog(activity).dismiss();
            activity.commitDevice();
            Toast.makeText(activity, R.string.autoSucc, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 2) {
            if(SydeFenAdd.getProgressDialog(activity) != null)
            SydeFenAdd.getProgressDialog(activity).dismiss();
            // Only the default branch sets keepReading back to true.
            activity.keepReading = false;
            Toast.makeText(activity, R.string.autoFail, Toast.LENGTH_SHORT)
                    .show();
            int id = AppConfig2.timeoutValue;
        } else if (msg.what == 3) {
            // closing makes code 3 act once. The first message sets it and closes the socket;
            // later code 3 messages do nothing, and code 4 returns early once it is set.
            if (!activity.closing) {
                activity.closing = true;
                activity.closeSocket();
                // Only a search that is still running is finalized. Otherwise the code goes
                // straight to the closeSocket call at the end.
                if (SydeFenAdd.isRunning(activity)) {
                    if(SydeFenAdd.getProgressDialog(activity) != null)
                        SydeFenAdd.getProgressDialog(activity).dismiss();
                    SydeFenAdd.setRunning(activity, false);
                    // Arabic puts the count before the text, other languages after it. For
                    // example, 4 channels give "4:<text>" or "<text>:4".
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        CharSequence str = SydeFenAdd.getChannelCount(activity) + ":"
                                + activity.getResources().getText(R.string.zidongchenggong);
                        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                    } else {
                        CharSequence str = activity.getResources().getText(
                                R.string.zidongchenggong)
                                + ":" + SydeFenAdd.getChannelCount(activity);
                        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                    }
                    // The channel is set to the number of channels found.
                    SydeFenAdd.setChannel(activity, SydeFenAdd.getChannelCount(activity));
                    final String name = SydeFenAdd.getRecordNameEdit(activity).getText().toString();
                    // A new record is saved under a fresh name. An existing record is updated in
                    // place or renamed.
                    if (activity.isNewDevice) {
                        DeviceManager manager = DeviceManager.getInstance();
                        assert (manager.isLoaded());
                        // A name that already has a device stops the save with the jilucfu toast
                        // and leaves the activity open.
                        if (manager.findDevice(name) != null) {
                            System.out.println("302++++++++++");
                            Toast.makeText(activity, R.string.jilucfu, Toast.LENGTH_SHORT)
                                    .show();
                        } else {

                            Log.e("", "set record list");
                            int port = 100;

                            if (SydeFenAdd.getPortEdit(activity).getText().toString().length() != 0) {
                                try {
                                    port = Integer.parseInt(SydeFenAdd.getPortEdit(activity).getText()
                                            .toString());
                                } catch (Exception e) {
                                }
                            }
                            // The device for the name is filled from the activity's fields, and
                            // then saveDevice and flush store it, in that order.
                            DeviceInfo info = manager.getDevice(name);
                            SydeFenAdd.fillDeviceFrom(activity, info);
                            manager.saveDevice(name);
                            manager.flush();
                            // The new name is written to the deviceName preference with a
                            // synchronous commit.
                            final SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putString("deviceName", name);
                            editor.commit();
                            // The saved index is count minus one, which treats the new record as
                            // last. For example, 5 devices give index 4.
                            int length = manager.getCount();
                            SydeFenAdd.setSavedIndex(activity, length - 1);
                            Toast.makeText(activity, R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT)
                                    .show();
                            final Intent intent = new Intent(activity, ListActivity.class);
                            // Result code 1 reaches the caller when the activity finishes.
                            activity.setResult(1, intent);
                            activity.finish();
                        }

                    } else {
                        // An unchanged name is updated in place. A changed name must not belong to
                        // another device.
                        if (name.equals(activity.originalName)) {

                            SydeFenAdd.updateDevice(activity, name);
                        } else {
                            DeviceManager manager = DeviceManager.getInstance();
                            assert (manager.isLoaded());
                            if (manager.findDevice(name) != null) {
                                System.out.println("247++++++++++");
                                Toast.makeText(activity, R.string.jilucfu, Toast.LENGTH_SHORT)
                                        .show();
                                // This return skips the closeSocket at the end, but the socket was
                                // already closed when closing was set.
                                return;
                            }
                            // The old name goes to reserveName before the record is stored under
                            // the new name.
                            manager.reserveName(activity.originalName);
                            DeviceInfo info = manager.getDevice(name);
                            SydeFenAdd.fillDeviceFrom(activity, info);
                            manager.saveDevice(name);
                            manager.flush();
                        }
                        // After a rename, any of the first four playingDevices slots holding the
                        // old name gets the new one, and the capture files move from the old name
                        // to the new one.
                        if (!name.equals(activity.originalName)) {
                            for (int i = 0; i < 4; i++) {
                                if (AppConfig2.playingDevices[i] != null
                                        && AppConfig2.playingDevices[i]
                                        .equals(activity.originalName)) {
                                    AppConfig2.playingDevices[i] = name;
                                }
                            }
                            CaptureFiles.rename(activity.originalName, name);
                        }

                        Toast.makeText(activity, R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT)
                                .show();
                        activity.finish();
                        return;
                    }

                }
                // Reached on both new-record paths and when the search was not running.
                // Existing-record paths return before this point.
                activity.closeSocket();
            }
        } else if (msg.what == 4) {
            // Once closing has started, or when there is no socket, code 4 only dismisses the
            // dialog.
            if (activity.closing || activity.socket == null) {
                if(SydeFenAdd.getProgressDialog(activity) != null)
                SydeFenAdd.getProgressDialog(activity).dismiss();
                return;
            }
            // loggedIn turns the first code 4 after login into the channel fetch for the current
            // requestType. It is cleared first, so a later code 4 is handled as a failure.
            if (activity.loggedIn) {
                activity.loggedIn = false;
                SydeFenAdd.startFetchChannelsOf(activity, activity.requestType);
            } else {
                if (SydeFenAdd.isRunning(activity)) {
                    if(SydeFenAdd.getProgressDialog(activity) != null)
                    SydeFenAdd.getProgressDialog(activity).dismiss();
                    SydeFenAdd.setRunning(activity, false);
                    // requestType 2 is an alarm change. Alarm state 1 re-checks alarmOpenButton,
                    // state 0 re-checks alarmCloseButton, each with its own failure toast, and any
                    // other state shows nothing.
                    if (activity.requestType == 2) {
                        if (SydeFenAdd.getAlarmState(activity) == 1) {
                            activity.alarmOpenButton.setChecked(true);
                            Toast.makeText(activity, R.string.offalafail,
                                    Toast.LENGTH_SHORT).show();
                        } else if (SydeFenAdd.getAlarmState(activity) == 0) {
                            activity.alarmCloseButton.setChecked(true);
                            Toast.makeText(activity, R.string.enalafail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.zidongshibai, Toast.LENGTH_SHORT)
                                .show();
                    }

                    activity.closeSocket();
                }
            }
        } else {
            // Resets keepReading and the channel, then reports only the first problem found: an
            // empty server, an empty port, or a port parsed outside 0 to 65535. Port 0 passes
            // here, unlike in the save listener.
            activity.keepReading = true;
            SydeFenAdd.setChannel(activity, 0);
            if (SydeFenAdd.getServerEdit(activity).getText().toString().length() == 0) {
                Toast.makeText(activity, R.string.servernull, Toast.LENGTH_SHORT).show();
            } else if (SydeFenAdd.getPortEdit(activity).getText().toString().length() == 0) {
                Toast.makeText(activity, R.string.portnull, Toast.LENGTH_SHORT).show();
            } else if (SydeFenAdd.getPortEdit(activity).getText().toString().length() > 0
                    && (SydeFenAdd.parsePort(SydeFenAdd.getPortEdit(activity).getText().toString()) > 65535
                    || SydeFenAdd.parsePort(SydeFenAdd.getPortEdit(activity).getText().toString()) < 0)) {
                Toast.makeText(activity, R.string.portError, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
