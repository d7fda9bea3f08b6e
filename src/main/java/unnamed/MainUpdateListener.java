/*
 * Handles the result of a Umeng update check for MainActivity. Status 0 shows the library's update
 * dialog with the response. Statuses 2 and 3 show short toasts from the not_at_wifi and
 * IDS_Time_Out strings, and any other status is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.MainActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainUpdateListener implements UmengUpdateListener {
    final MainActivity activity;

    public MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        switch (status) {
        case 0:
            // Only this case reads the response; the toast cases use the status alone.
            UmengUpdateAgent.showUpdateDialog(this.activity.getApplicationContext(), response);
            break;
        case 2:
            Toast.makeText(this.activity.getApplicationContext(), R.string.not_at_wifi, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(this.activity.getApplicationContext(), R.string.IDS_Time_Out, Toast.LENGTH_SHORT).show();
        }
    }
}
