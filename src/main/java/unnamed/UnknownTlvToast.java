/*
 * Runnable that shows a long toast reporting an unknown tlv with the given result code. The toast
 * uses the context of the activity held by the owning TimeSyncResultListener.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.def.DSetTimeSyncActivity;

class UnknownTlvToast
implements Runnable {
    final TimeSyncResultListener owner;
    private final short result;

    UnknownTlvToast(TimeSyncResultListener listener, short result) {
        this.owner = listener;
        this.result = result;
    }

    public void run() {
        Toast.makeText(DSetTimeSyncActivity.getContext(this.owner.activity), "Unknown tlv " + this.result, Toast.LENGTH_LONG).show();
    }
}
