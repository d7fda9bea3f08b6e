/*
 * Dialog click handler that does nothing when clicked; the ListActivity it receives is only
 * stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class DeleteCancelListener2 implements DialogInterface.OnClickListener {
    final ListActivity activity;

    public DeleteCancelListener2(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
