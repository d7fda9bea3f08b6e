/*
 * Dialog click handler that just dismisses its dialog, whatever the button index, so no lock
 * password is sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class PasswordCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public PasswordCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
