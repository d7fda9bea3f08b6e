/*
 * Dialog OK handler that runs the main activity's exit routine and then posts message 102 to the
 * activity's handler; in MainHandler, code 102 finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class ExitOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.runExitApp(this.activity);
        MainActivity.getHandler(this.activity).sendEmptyMessage(102);
    }
}
