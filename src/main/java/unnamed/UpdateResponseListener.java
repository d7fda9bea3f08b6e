/*
 * Reports the result of an update check to the user. Status 0 shows the update dialog with the
 * returned info, statuses 1 to 3 each show their own toast, and any other status is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.HelpAndFeedbackActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Update response listener for HelpAndFeedbackActivity
 */
public class UpdateResponseListener implements UmengUpdateListener {

    final HelpAndFeedbackActivity activity;

    public UpdateResponseListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                // The dialog and toasts use the application context rather than the activity
                // itself.
                UmengUpdateAgent.showUpdateDialog(activity.getApplicationContext(), updateInfo);
                break;
            case 1: // has no update
                Toast.makeText(activity.getApplicationContext(), R.string.newest_version,
                        Toast.LENGTH_SHORT).show();
                break;
            case 2: // none wifi
                Toast.makeText(activity.getApplicationContext(), R.string.not_at_wifi,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3: // time out
                Toast.makeText(activity.getApplicationContext(), R.string.IDS_Time_Out,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
