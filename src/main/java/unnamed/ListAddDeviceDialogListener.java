/*
 * Handles the choice made in the list screen's add-device dialog. The first two options open the
 * add screen for a new entry and differ only in the addMode extra. The third starts a LAN search
 * through a multicast locker kept on the activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pritevo.def.SydeFenAdd;
import com.pritevo.def.ListActivity;

/**
 * Click listener for Add Device dialog in ListActivity
 * Handles dialog options: add in mode 1, add in mode 2, LAN search
 */
public class ListAddDeviceDialogListener implements DialogInterface.OnClickListener {

    final ListActivity activity;

    public ListAddDeviceDialogListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                final Intent data1 = new Intent(activity, SydeFenAdd.class);
                // Both add options send the same comefrom and gengxin extras; only addMode, 1 or
                // 2, tells the add screen which option was picked.
                data1.putExtra("comefrom", 0);
                data1.putExtra("gengxin", false);
                data1.putExtra("addMode", 1);
                activity.startActivity(data1);
                break;
            case 1:
                final Intent data2 = new Intent(activity, SydeFenAdd.class);
                data2.putExtra("comefrom", 0);
                data2.putExtra("gengxin", false);
                data2.putExtra("addMode", 2);
                activity.startActivity(data2);
                break;
            case 2:
                WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                // The multicast lock is created only once and kept in a shared static field, so
                // later searches reuse the same lock.
                if (AppConfig2.multicastLock == null) {
                    AppConfig2.multicastLock = wm.createMulticastLock("test wifi");
                }
                // Each search replaces any locker already stored on the activity with a new one
                // and starts it.
                activity.listRefresher = new MulticastLocker();
                activity.listRefresher.start(activity);
                break;
        }
    }
}
