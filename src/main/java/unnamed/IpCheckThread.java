/*
 * Pings the devices treated as LAN devices, those whose id is empty after being cut at '|' when
 * stripUidSuffix is set, and posts the ping result as code 1 or 0. Devices already at status 1 are
 * left unchanged and no message is posted for them.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Message;

import java.util.LinkedList;

class IpCheckThread extends Thread {
	IpCheckThread(String name) {
		super(name);
	}

	@Override
	public void run() {

		DeviceManager manager = DeviceManager.getInstance();

		assert manager.isLoaded();

		LinkedList deviceList = manager.getDevices();

		if (deviceList != null) {

			DeviceInfo device;
			Message msg;
			String relayServer;

			// An exception for one device is printed and the loop goes on to the next device.
			for (int i = 0; i < deviceList.size(); i++) {
				device = (DeviceInfo) deviceList.get(i);
				relayServer = device.getDeviceId();
				if (AppConfig2.stripUidSuffix) {
					int index = relayServer.indexOf("|");
					if (index != -1) {
						relayServer = relayServer.substring(0, index);
					}
				}
				try {
					// 不是relay server的且大于0才是局域网设备
					if (!(relayServer != null && relayServer.length() > 0)) {
						if (device.getStatus() == 1) {

						} else {
							int statusIp = 0;
							if (pingDevice(device))
								statusIp = 1;
							device.setStatus(statusIp);
							device.setStatusReported(true);
							msg = handler.obtainMessage(statusIp, device);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
