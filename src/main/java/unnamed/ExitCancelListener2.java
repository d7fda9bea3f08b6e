/*
 * Cancel handler for a LoadingActivity dialog that shuts the app down. It finishes the activity,
 * reports the kill to Umeng analytics, then kills the current process.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

import com.pritevo.def.LoadingActivity;
import com.umeng.analytics.MobclickAgent;

public class ExitCancelListener2 implements DialogInterface.OnCancelListener {
    final LoadingActivity activity;

    public ExitCancelListener2(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        this.activity.finish();
        MobclickAgent.onKillProcess(this.activity);
        Process.killProcess(Process.myPid());
    }
}
