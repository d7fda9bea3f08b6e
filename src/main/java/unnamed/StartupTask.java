/*
 * Startup job bound to LoadingActivity that prepares shared state and then hands off to
 * MainActivity. It initializes the DeviceManager singleton with the application context and loads
 * devices only if they are not already loaded. It creates the shared multicast lock in AppConfig2
 * if none exists, then starts MainActivity and finishes the loading screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pritevo.def.LoadingActivity;
import com.pritevo.def.MainActivity;

import java.util.TimerTask;

public class StartupTask extends TimerTask {
    final LoadingActivity activity;

    public StartupTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // init runs on every start, but loadDevices runs only when isLoaded reports false, so a
        // repeated startup keeps the devices already loaded.
        deviceManager.init(this.activity.getApplicationContext());
        if (!deviceManager.isLoaded()) {
            deviceManager.loadDevices();
        } else {
            Log.e("", "do not load device");
        }
        if (AppConfig2.multicastLock == null) {
            WifiManager wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
            AppConfig2.multicastLock = wifiManager.createMulticastLock("test wifi");
            Log.e("", "test wifi:" + AppConfig2.multicastLock.toString());
        }
        // MainActivity is started only after the device load and lock creation above, since all
        // steps run in order within this one call.
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
