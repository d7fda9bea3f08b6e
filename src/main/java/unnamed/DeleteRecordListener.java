/*
 * On confirmation, deletes the device named at the stored position from the DeviceManager
 * singleton and calls flush. It then shows a success toast and reloads the ListActivity's device
 * list.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.ListActivity;

public class DeleteRecordListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    private final int position;

    public DeleteRecordListener(ListActivity activity,
            int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        assert(deviceManager.isLoaded());
        // position indexes activity.deviceNames as captured when the listener was built, so that
        // array must still match the shown list at click time.
        deviceManager.deleteDevice(activity.deviceNames[this.position]);
        deviceManager.flush();
        Toast.makeText(this.activity,
                this.activity.getResources().getText(R.string.deletesuccess),
                Toast.LENGTH_SHORT).show();
        ListActivity.reloadDeviceList(this.activity);
    }
}
