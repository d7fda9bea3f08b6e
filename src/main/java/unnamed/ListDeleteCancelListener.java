/*
 * Dialog click listener for ListActivity whose onClick ignores every click, so a button wired to
 * it triggers no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class ListDeleteCancelListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    public ListDeleteCancelListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
