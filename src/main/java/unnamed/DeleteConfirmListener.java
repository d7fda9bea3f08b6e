/*
 * Dialog confirm handler that removes the device named by the owner's currentItemName from the
 * DeviceManager singleton. It flushes the change, shows a success toast and returns through
 * SydeFenAdd.goBack.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SydeFenAdd owner;

    public DeleteConfirmListener(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Expects the device list to be loaded already; Java checks this assert only when
        // assertions are enabled.
        assert deviceManager.isLoaded();

        deviceManager.deleteDevice(this.owner.currentItemName);
        deviceManager.flush();
        Toast.makeText(this.owner, this.owner.getResources().getText(R.string.deletesuccess), Toast.LENGTH_SHORT).show();
        SydeFenAdd.goBack(this.owner);
    }
}
