/*
 * Finishes the whole list activity, not just the dialog, when this dialog button is pressed; the
 * dialog and the button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

/**
 * Click listener for ListActivity dialog close button
 */
public class ListDialogCloseListener implements DialogInterface.OnClickListener {

    final ListActivity activity;

    public ListDialogCloseListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
