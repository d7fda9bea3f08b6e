/*
 * Runs the add screen's connect-and-receive routine on its own named thread, clearing the
 * activity's retried flag first so each run starts with it false.
 */
package unnamed;

import com.pritevo.def.SydeFenAdd;

/**
 * Thread for auto search functionality
 */
public class AutoSearchThread extends Thread {

    final SydeFenAdd activity;

    public AutoSearchThread(SydeFenAdd activity, String threadName) {
        super(threadName);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retried = false;
        activity.connectAndReceive();
    }
}
