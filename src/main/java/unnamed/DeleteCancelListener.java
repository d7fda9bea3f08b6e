/*
 * Dialog button handler with an empty body, so the press runs no code here and the stored activity
 * is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.SydeFenAdd;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    final SydeFenAdd owner;

    public DeleteCancelListener(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
