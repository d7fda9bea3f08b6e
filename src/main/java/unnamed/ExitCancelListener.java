/*
 * Dialog click handler for the main activity that takes no action on click; the activity reference
 * is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class ExitCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
