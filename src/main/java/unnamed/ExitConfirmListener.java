/*
 * Dialog button handler that ends the app from LoadingActivity by finishing it and then killing
 * its own process by pid.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

import com.pritevo.def.LoadingActivity;
import com.umeng.analytics.MobclickAgent;

public class ExitConfirmListener implements DialogInterface.OnClickListener {
    final LoadingActivity activity;

    public ExitConfirmListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        // The analytics call must come before killProcess, because nothing in this process runs
        // after it is killed.
        MobclickAgent.onKillProcess(this.activity);
        Process.killProcess(Process.myPid());
    }
}
