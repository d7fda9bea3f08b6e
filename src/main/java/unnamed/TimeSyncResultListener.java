/*
 * Device callback for the time-sync screen that forwards results to the UI thread as toasts. Alarm
 * config results go through UnknownTlvToast and config responses through TimeSyncResultToast;
 * connection errors are ignored.
 */
package unnamed;

import android.app.Activity;

import com.pritevo.def.DSetTimeSyncActivity;

public class TimeSyncResultListener implements DeviceCallback {
    final DSetTimeSyncActivity activity;

    public TimeSyncResultListener(DSetTimeSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmConfig(short result) {
        // getContext must return an Activity here, or the cast fails.
        Activity host = (Activity) DSetTimeSyncActivity.getContext(this.activity);
        host.runOnUiThread(new UnknownTlvToast(this, result));
    }

    @Override
    public void onConfigResponse(short result) {
        Activity host = (Activity) DSetTimeSyncActivity.getContext(this.activity);
        host.runOnUiThread(new TimeSyncResultToast(this, result));
    }

    @Override
    public void onConnectError(int err) {

    }
}
