/*
 * Dialog click handler that ignores which button was pressed and only dismisses the dialog it is
 * attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class AddTypeCancelListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    public AddTypeCancelListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
