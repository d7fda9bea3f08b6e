/*
 * Handles results from server connections. It stores each status and posts it. A status other than
 * online sets pendingUpdate and, when configured, clears the device's LAN address and ports. An
 * online status starts a connect task while searching is enabled. An unreported device becomes
 * reported once its address is non-empty and differs from the local host.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Message;

class DeviceStatusListener implements ResultListener {

	@Override
	public void onResult(DeviceInfo device, int status) {
		Logger.info(TAG, device.getDeviceId() + " setStatus " + status);
		device.setStatus(status);
		Message msg;

		if (status != 1) {
			pendingUpdate = true;
			if (AppConfig2.clearOfflineAddresses) {
				device.setPeerIntAddr(null);
				device.setDeviceTcpPort(0);
				device.setInitUdpPort(0);
			}
			msg = handler.obtainMessage(status, device);
			handler.sendMessage(msg);
		} else {
			msg = handler.obtainMessage(status, device);
			handler.sendMessage(msg);
			if (AppConfig2.connectOnlineDevices && searchEnabled)
				runDeviceTask(device);

		}

		if (!device.isStatusReported()) {

			String serverName = device.getDeviceAddress();

			if (AppConfig2.localHost != null && serverName != null
					&& AppConfig2.localHost.length() > 0 && serverName.length() > 0) {

				if (!AppConfig2.localHost.equals(serverName)) {
					device.setStatusReported(true);
				}

			}

		}

	}

}
