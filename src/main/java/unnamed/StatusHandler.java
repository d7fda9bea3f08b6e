/*
 * Runs on the main looper and maps each message code to a listener call: 0 offline, 1 online, 22
 * the LBS server state, and any unknown code as -1. Code 21 re-posts the stored status of every
 * device not yet reported and marks it reported. Messages arriving with no listener are only
 * logged.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydefen.comm.LBSConnect.LBSState;

import java.util.LinkedList;

class StatusHandler extends Handler {
	StatusHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {

		if (listener == null) {
			Logger.error(TAG, "update in back");
		} else {
			switch (msg.what) {
			case 0://离线
				listener.onDeviceStatus((DeviceInfo) msg.obj, 0);
				break;

			case 1://在线
				listener.onDeviceStatus((DeviceInfo) msg.obj, 1);
				break;

			case 22:// LBS Server Status
				// No network reports the LBS as down before lbsState is checked; state NONE sends
				// nothing.
				if (networkType == -1) {
					listener.onLbsStatus(false);
				} else if (lbsState == LBSState.CONNECT_FAIL) {
					listener.onLbsStatus(false);
				} else if (lbsState == LBSState.CONNECT_SUCC) {
					listener.onLbsStatus(true);
				}
				break;
			case 21:
				DeviceManager manager = DeviceManager.getInstance();

				assert manager.isLoaded();

				LinkedList<DeviceInfo> list = manager.getDevices();

				if (list != null && !list.isEmpty()) {

					for (DeviceInfo entry : list) {

						if (!entry.isStatusReported()) {

							entry.setStatusReported(true);

							Message msg0 = handler.obtainMessage(entry.getStatus(),
									entry);
							handler.sendMessage(msg0);
						}

					}

				}
				break;
			default:
				// UNKNOWN Status
				listener.onDeviceStatus((DeviceInfo) msg.obj, -1);
				break;

			}
		}
	}
}
