/*
 * Runs on the worker pool and makes one connection attempt to a device. It records the network
 * mode reached, closes the socket and posts online (1) or offline (0) to the handler. When the
 * mode is a hole-punch success, the device is also passed to the net manager without a connector.
 */
package unnamed;

import static unnamed.DeviceSearch.handler;

import android.os.Message;

import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack.NetMode;

class DeviceConnectTask implements Runnable {

	private final DeviceInfo device;

	DeviceConnectTask(DeviceInfo info) {
		device = info;
	}

    @Override
	public void run() {

		EyeSocket socket = new EyeSocket(device);
		boolean status = socket.connect(socket.getNetMode(), 1);
		NetMode netMode = null;
		if (status) {
			netMode = socket.getNetMode();
			device.setNetMode(netMode);
		}

		socket.close(true);
		
		Message msg;
		
		if (status) {

			msg = handler.obtainMessage(1, device);

		} else {

			msg = handler.obtainMessage(0, device);
		}

		handler.sendMessage(msg);

		if (status && netMode != null
				&& netMode == NetMode.GUDP_HOLE_SUCC
				&& EyeNetManager.getInstance() != null) {

			EyeNetManager.getInstance().onHoleSuccess(device, null);
		}
	}
}
