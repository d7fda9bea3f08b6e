/*
 * Holds the owning MulticastLocker and, on cancel, changes its searchTimer, searchCancelled and
 * socket fields directly, so this listener and the owner share those fields.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Stops the running search when the dialog is cancelled.
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {
    final MulticastLocker owner;

    SearchCancelListener(MulticastLocker owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.owner.searchTimer != null) {
            this.owner.searchTimer.cancel();
        }
        this.owner.searchCancelled = true;
        Log.e("", "search cancel");
        if (this.owner.socket != null) {
            this.owner.socket.disconnect();
            this.owner.socket.close();
            // Clearing the reference makes a second cancel skip the disconnect and close.
            this.owner.socket = null;
        }
    }
}
