/*
 * Validates the add/edit form and saves the record when the save button is clicked. Checks run in
 * order, and the first failure shows a toast and stops. Name checks come first, then mode-2 server
 * and port checks, then an empty UID in mode 1, a taken name, and in mode 2 a taken address. A new
 * record is created and the activity finishes with result 1. An existing record is updated in
 * place or renamed, and playing slots and capture files follow the new name.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;
import com.pritevo.def.ListActivity;

/**
 * Listener for SydeFenAdd save/submit button click
 */
public class SydeFenAddSaveListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public SydeFenAddSaveListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = SydeFenAdd.getRecordNameEdit(activity).getText().toString();
        String uid = SydeFenAdd.getUidEdit(activity).getText().toString();

        // Any of these characters rejects the name: double quote, backslash, slash, colon,
        // asterisk, question mark, angle brackets, pipe and dot.
        for (int i = 0; i < name.length(); i++) {
            if ("\"\\/:*?<>|.".indexOf(name.charAt(i)) >= 0) {
                Toast.makeText(activity, R.string.jiluerror, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An empty name skips the loop above and is caught here.
        if (name.length() == 0) {
            Toast.makeText(activity, R.string.IDS_Error_RecordNameNull, Toast.LENGTH_SHORT)
                    .show();
        } else if (("" + name.toCharArray()[0]).equals(".")
                || ("" + name.toCharArray()[name.toCharArray().length - 1]).equals(".")) {
            Toast.makeText(activity, R.string.jiluerror, Toast.LENGTH_SHORT).show();
        } else if (SydeFenAdd.getServerEdit(activity).getText().toString().length() == 0
                && SydeFenAdd.getAddMode(activity) == 2) {
            Toast.makeText(activity, R.string.servernull, Toast.LENGTH_SHORT).show();
        } else if (SydeFenAdd.getPortEdit(activity).getText().toString().length() == 0
                && SydeFenAdd.getAddMode(activity) == 2) {
            Toast.makeText(activity, R.string.portnull, Toast.LENGTH_SHORT).show();
        } else if (SydeFenAdd.getPortEdit(activity).getText().toString().length() > 0
                && (SydeFenAdd.parsePort(SydeFenAdd.getPortEdit(activity).getText().toString()) > 65535
                        || SydeFenAdd.parsePort(SydeFenAdd.getPortEdit(activity).getText().toString()) <= 0)
                && SydeFenAdd.getAddMode(activity) == 2) {
            Toast.makeText(activity, R.string.portError, Toast.LENGTH_SHORT).show();
        } else {

            // An empty UID blocks saving only in add mode 1.
            if ((uid == null || uid.length() <= 0) && SydeFenAdd.getAddMode(activity) == 1) {
                Toast.makeText(activity, R.string.uid_null, Toast.LENGTH_LONG).show();
            } else {
                if (SydeFenAdd.isNameTakenOf(activity)) {
                    Toast.makeText(activity, R.string.jilucfu, Toast.LENGTH_SHORT).show();
                } else {
                    // In mode 2, the server and port pair must not match an existing record.
                    if (SydeFenAdd.isAddressTakenOf(activity) && SydeFenAdd.getAddMode(activity) == 2) {
                        Toast.makeText(activity, R.string.jilucontain, Toast.LENGTH_SHORT).show();
                    } else {
                        if (activity.isNewDevice) {
                            // For a new mode-1 record, isUidTakenOf is called with the entered
                            // name.
                            if (SydeFenAdd.isUidTakenOf(activity, name) && SydeFenAdd.getAddMode(activity) == 1) {
                                Toast.makeText(activity, R.string.devicesame, Toast.LENGTH_SHORT)
                                        .show();
                            } else {

                                DeviceManager manager = DeviceManager.getInstance();
                                assert (manager.isLoaded());
                                // This checks DeviceManager directly, in addition to isNameTakenOf
                                // above.
                                if (manager.findDevice(name) != null) {
                                    System.out.println("859++++++++++");
                                    Toast.makeText(activity, R.string.jilucfu, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Log.e("", "set record list");
                                    // The port defaults to 100 when the field is empty or fails to
                                    // parse; "abc", for example, leaves 100. It is set after
                                    // fillDeviceFrom, so this value replaces whatever port the
                                    // fill wrote.
                                    int port = 100;

                                    if (SydeFenAdd.getPortEdit(activity).getText().toString().length() != 0) {
                                        try {
                                            port = Integer.parseInt(SydeFenAdd.getPortEdit(activity).getText()
                                                    .toString());
                                        } catch (Exception e) {
                                        }
                                    }
                                    DeviceInfo info = manager.getDevice(name);
                                    SydeFenAdd.fillDeviceFrom(activity, info);
                                    info.setServerPort(port);
                                    // saveDevice then flush stores the record. The name is also
                                    // written to the deviceName preference with a synchronous
                                    // commit.
                                    manager.saveDevice(name);
                                    manager.flush();
                                    final SharedPreferences.Editor editor = activity.prefs.edit();
                                    editor.putString("deviceName", name);
                                    editor.commit();
                                    // The saved index is count minus one. For example, 3 records
                                    // give 2.
                                    int length = manager.getCount();
                                    SydeFenAdd.setSavedIndex(activity, length - 1);
                                    Toast.makeText(activity, R.string.IDS_SAVE_RECORD,
                                            Toast.LENGTH_SHORT).show();
                                    final Intent intent = new Intent(activity, ListActivity.class);
                                    activity.setResult(1, intent);
                                    activity.finish();
                                }
                            }
                        } else {

                            // An unchanged name checks the UID with that name and updates in
                            // place. A changed name checks the UID with originalName, then needs a
                            // name no device has.
                            if (name.equals(activity.originalName)) {
                                if (SydeFenAdd.isUidTakenOf(activity, name)
                                        && SydeFenAdd.getAddMode(activity) == 1) {
                                    Toast.makeText(activity, R.string.devicesame,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                SydeFenAdd.updateDevice(activity, name);
                            } else {
                                if (SydeFenAdd.isUidTakenOf(activity, activity.originalName)
                                        && SydeFenAdd.getAddMode(activity) == 1) {
                                    Toast.makeText(activity, R.string.devicesame,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                DeviceManager manager = DeviceManager.getInstance();
                                assert (manager.isLoaded());
                                if (manager.findDevice(name) != null) {
                                    Toast.makeText(activity, R.string.jilucfu, Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                // The old name goes to reserveName before the new record is filled
                                // and saved.
                                manager.reserveName(activity.originalName);
                                DeviceInfo info = manager.getDevice(name);
                                SydeFenAdd.fillDeviceFrom(activity, info);
                                manager.saveDevice(name);
                                manager.flush();
                            }
                            // This also runs when the name is unchanged; matching slots are then
                            // rewritten with the same value.
                            for (int i = 0; i < 4; i++) {
                                if (AppConfig2.playingDevices[i] != null
                                        && AppConfig2.playingDevices[i]
                                                .equals(activity.originalName)) {
                                    AppConfig2.playingDevices[i] = name;
                                }
                            }

                            if (!name.equals(activity.originalName)) {
                                // 重命名
                                CaptureFiles.rename(activity.originalName, name);
                            }
                            Toast.makeText(activity, R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT)
                                    .show();
                            // The edit path finishes without setResult, unlike the add path, which
                            // returns result 1.
                            activity.finish();
                        }
                    }

                }
            }
        }
    }
}
