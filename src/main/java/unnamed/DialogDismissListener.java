package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

/**
 * Click listener for dialog dismiss (used in AlertDialog buttons)
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    final ListActivity activity;

    public DialogDismissListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
