/*
 * Handles a pick from a three-item dialog in the main activity. Picks 0 and 1 open SydeFenAdd with
 * addMode 1 or 2, and pick 2 starts a new MulticastLocker on the activity. The multicast lock
 * lives in the shared static AppConfig2 field, so it is created lazily here and reused on later
 * picks.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pritevo.def.SydeFenAdd;
import com.pritevo.def.MainActivity;

public class AddTypeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public AddTypeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
        // Both add cases send comefrom 0 and gengxin false, so only addMode tells SydeFenAdd which
        // way to add.
        case 0:
            intent = new Intent(this.activity, SydeFenAdd.class);
            intent.putExtra("comefrom", 0);
            intent.putExtra("gengxin", false);
            intent.putExtra("addMode", 1);
            this.activity.startActivity(intent);
            break;
        case 1:
            intent = new Intent(this.activity, SydeFenAdd.class);
            intent.putExtra("comefrom", 0);
            intent.putExtra("gengxin", false);
            intent.putExtra("addMode", 2);
            this.activity.startActivity(intent);
            break;
        case 2:
            // The lock is created only while the static field is null, so StartupTask may already
            // have filled it.
            if (AppConfig2.multicastLock == null) {
                WifiManager manager = (WifiManager)this.activity.getSystemService(Context.WIFI_SERVICE);
                AppConfig2.multicastLock = manager.createMulticastLock("test wifi");
            }
            // This replaces any controller the activity already holds before the new one is
            // started.
            this.activity.controller = new MulticastLocker();
            this.activity.controller.start(this.activity);
        }
    }
}
