package unnamed;

import android.content.Context;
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
        Context ctx =
            DSetTimeSyncActivity.getContext(this.owner.activity);
        Toast.makeText(ctx, "Unknown tlv " + this.result, Toast.LENGTH_LONG).show();
    }
}
