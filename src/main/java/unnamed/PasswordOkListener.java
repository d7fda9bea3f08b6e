/*
 * Reads the text typed into the dialog's EditText and, when non-empty, sends it with the stored
 * type through the ViewSet's sendLockPassword. An empty entry shows a warning toast chosen by type
 * and reopens the password dialog with the same type.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.MainActivity;

public class PasswordOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final EditText editText;
    private final int type;

    public PasswordOkListener(MainActivity activity,
            EditText editText, int type) {
        this.activity = activity;
        this.editText = editText;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = this.editText.getText().toString();
        if (password.equals("")) {
            // Type 0 gets the lock message, matching FrameShowCtrlListener.lock passing 0; any
            // other type gets the unlock message.
            if (this.type == 0) {
                Toast.makeText(this.activity,
                        R.string.lock_password_null,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity,
                        R.string.unlock_password_null,
                        Toast.LENGTH_SHORT).show();
            }
            MainActivity.runShowPasswordDialog(this.activity, this.type);
        } else {
            MainActivity.getViewSet(this.activity).sendLockPassword(password, this.type);
        }
    }
}
