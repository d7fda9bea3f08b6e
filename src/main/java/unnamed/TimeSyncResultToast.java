/*
 * Runnable that logs a time sync result code and shows a long toast. Result 1 reports success, and
 * any other value reports failure. The toast uses the context of the activity held by the owning
 * TimeSyncResultListener.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.pritevo.def.DSetTimeSyncActivity;

class TimeSyncResultToast
implements Runnable {
    final TimeSyncResultListener owner;
    private final short result;

    TimeSyncResultToast(TimeSyncResultListener listener, short result) {
        this.owner = listener;
        this.result = result;
    }

    public void run() {
        Log.i(DSetTimeSyncActivity.getTag(), "onTimeSync " + this.result);
        if (this.result == 1) {
            Toast.makeText(DSetTimeSyncActivity.getContext(this.owner.activity), " TimeSync Success!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DSetTimeSyncActivity.getContext(this.owner.activity), " TimeSync Fail!", Toast.LENGTH_LONG).show();
        }
    }
}
