/*
 * Runs one periodic search. It resets the LAN name table and starts LAN search, then queries LBS
 * until one query succeeds and posts the LBS status. After that it either stops the scheduler when
 * running was cleared, or starts IP checks plus per-host server queries, the latter only once LBS
 * has succeeded.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Message;

import com.sydefen.comm.LBSConnect;
import com.sydefen.comm.LBSConnect.LBSState;

class ServerSearchTask implements Runnable {

	@Override
	public void run() {
		Thread.currentThread().setName("UpdataStatus...");
		serverCount = 0;
		serverNames = new String[32];

		startWlanSearch();

		if (lbsNeeded) {
			Logger.debug(TAG, "LBS Connectting ...");
			lbsState = LBSConnect.getInstance(context).queryAllDevices();
			if (lbsState == LBSState.CONNECT_SUCC) {
				lbsNeeded = false;
				searchEnabled = true;
			} else
				Logger.error(TAG, "LBS connectServer Fail!!!!!");

			Message msg = handler.obtainMessage(22);
			handler.sendMessage(msg);
		} else {
			searchEnabled = false;
		}
		if (!running) {
			scheduler.shutdown();
			scheduler = null;
		} else {
			if (!lbsNeeded) {
				startServiceSearch();// for 非局域网设备
			}
			startIpCheck();// for 局域网设备
		}
	}
}
