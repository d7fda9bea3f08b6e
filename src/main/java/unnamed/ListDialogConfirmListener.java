/*
 * Reopens the list activity's add-device dialog when this dialog button is pressed, ignoring which
 * dialog or button index was reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

/**
 * Click listener for ListActivity dialog confirm button
 */
public class ListDialogConfirmListener implements DialogInterface.OnClickListener {

    final ListActivity activity;

    public ListDialogConfirmListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ListActivity.triggerAddDialog(activity);
    }
}
