/*
 * Waits for any running LAN search to finish, then posts every loaded device's stored status to
 * the shared handler, so the registered callback receives a full snapshot on the main thread.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Message;

import java.util.LinkedList;

class AllStatusThread extends Thread {
	AllStatusThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "updataAllStatus Thread");
		// Polls every 100 ms so the snapshot includes what the LAN search has just set.
		while (wlanSearching) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		DeviceManager manager = DeviceManager.getInstance();

		assert manager.isLoaded();

		LinkedList deviceList = manager.getDevices();

		if (deviceList != null) {
			int deviceSize = deviceList.size();
			Message msg;
			DeviceInfo device;
			Logger.debug(TAG, "updataAllStatus deviceSize " + deviceSize);

			for (int i = 0; i < deviceSize; i++) {
				device = (DeviceInfo) deviceList.get(i);
				msg = handler.obtainMessage(device.getStatus(), device);
				handler.sendMessage(msg);
			}
		}
	}
}
