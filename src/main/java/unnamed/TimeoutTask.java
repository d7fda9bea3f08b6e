/*
 * Counts timer ticks while the activity is running. Each run adds one to the channel wait count.
 * At exactly 30 it sends message 4 to errorHandler and cancels the timer. Once the activity stops
 * running, the next run cancels the timer without counting.
 */
package unnamed;

import com.pritevo.def.SydeFenAdd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task for SydeFenAdd timeout handling
 */
public class TimeoutTask extends TimerTask {

    final SydeFenAdd activity;
    private final Timer timer;

    public TimeoutTask(SydeFenAdd activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!SydeFenAdd.isRunning(activity)) {
            timer.cancel();
            return;
        }
        SydeFenAdd.setChannelWaitCount(activity, SydeFenAdd.getChannelWaitCount(activity) + 1);
        // The test is equality, so message 4 is sent once, at the thirtieth tick.
        if (SydeFenAdd.getChannelWaitCount(activity) == 30) {
            activity.errorHandler.sendEmptyMessage(4);
            timer.cancel();
        }
    }
}
