/*
 * Runnable that, when run, passes the LinkedList given at construction to the main activity's
 * frame view through setDevices.
 */
package unnamed;

import com.pritevo.def.MainActivity;

import java.util.LinkedList;

public class DevicesRunnable implements Runnable {
    final MainActivity activity;

    private final LinkedList devices;

    public DevicesRunnable(MainActivity activity,
            LinkedList devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public void run()
    {
        MainActivity.getFrameView(this.activity).setDevices(this.devices);
    }
}
