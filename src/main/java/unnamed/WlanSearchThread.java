/*
 * Searches the local network when on Wi-Fi. It sends a heartbeat request by multicast and
 * broadcast, collects replies for about six seconds, and marks each matching device online with
 * its LAN address and ports. Found names go into serverNames so that queryServer skips them.
 * wlanSearching stays true and the AppConfig2 lock stays held until the end, when code 21 is
 * posted.
 */
package unnamed;

import static unnamed.DeviceSearch.*;

import android.os.Message;

import com.sydefen.comm.SydeFenPack;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

class WlanSearchThread extends Thread {
	WlanSearchThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		int netType = ClickUtils.getNetworkType();
		// Off Wi-Fi no search runs, but code 21 still lets the handler post the unreported
		// statuses.
		if (netType != 1) {
			Message msg = handler.obtainMessage(21);
			handler.sendMessage(msg);
		} else {

			wlanSearching = true;

			AppConfig2.acquire();

			// Resetting the count forgets the names from an earlier search.
			serverCount = 0;

			byte[] receiveData = new byte[1024];

			DatagramSocket multiSocket = null;

			try {

				byte[] sendData = SydeFenPack.buildHeartbeatRequest("0");

				DatagramPacket receiveDatagramPacket = new DatagramPacket(receiveData, 0, receiveData.length);

				multiSocket = new DatagramSocket();

				// The one-second receive timeout lets the loop check the deadline and resend
				// between replies.
				multiSocket.setSoTimeout(1000);

				InetAddress multicastGroup = InetAddress
						.getByName(AppConfig2.lanMulticastAddress);

				DatagramPacket sendToMulticastSearch = new DatagramPacket(
						sendData, sendData.length, multicastGroup,
						1500);

				// Each request goes out three times to the multicast address, then three times to
				// the broadcast address, both on port 1500.
				multiSocket.send(sendToMulticastSearch);
				multiSocket.send(sendToMulticastSearch);
				multiSocket.send(sendToMulticastSearch);

				InetAddress broadcastGroup = InetAddress
						.getByName(AppConfig2.lanBroadcastAddress);

				DatagramPacket sendToBroadcastSearch = new DatagramPacket(
						sendData, sendData.length, broadcastGroup,
						1500);

				multiSocket.send(sendToBroadcastSearch);
				multiSocket.send(sendToBroadcastSearch);
				multiSocket.send(sendToBroadcastSearch);

				long now = System.currentTimeMillis();
				long beginTime = now;

				// The deadline is checked only between receives, so the loop can run up to about
				// one timeout past six seconds.
				while ((now - beginTime) < 6000) {
					try {
						multiSocket.receive(receiveDatagramPacket);
					} catch (SocketTimeoutException exception) {
						Logger.error(TAG,
								"wlanSearch datagramSocket.receive SocketTimeoutException");
						multiSocket.send(sendToMulticastSearch);
						multiSocket.send(sendToBroadcastSearch);
						now = System.currentTimeMillis();
						continue;
					}

					receiveData = receiveDatagramPacket.getData();

					now = System.currentTimeMillis();

					if (receiveData != null) {
						// Replies without a packet of this type in the buffer are skipped.
						byte[] answer = SydeFenPack.findPacket(receiveData,
								(short) -24568);
						if (answer == null)
							continue;
						ChallengePacket packet = ChallengePacket.parse(answer, 0);

						String serverName = new String(packet.uidBytes);
						String serverHost = new String(packet.addressBytes);
						int serverPort = packet.tcpPort;
						int udpPort = packet.udpPort;

						// Each field is cut at its first NUL, e.g. "ab" followed by zero bytes
						// gives "ab".
						int pos = serverName.indexOf(0);

						if (pos != -1) {
							serverName = serverName.substring(0, pos);
						}

						pos = serverHost.indexOf(0);

						if (pos != -1) {
							serverHost = serverHost.substring(0, pos);
						}

						if (serverName != null && serverName.length() > 0) {

							boolean serverKnown = false;
							for (int i = 0; i < serverCount; i++) {
								if (serverName.equals(serverNames[i])) {
									serverKnown = true;
								}
							}

							// Only the first reply for a name is handled, and at most 32 distinct
							// names are kept.
							if (!serverKnown && serverCount < serverNames.length) {
								serverNames[serverCount] = serverName;
								serverCount++;

								DeviceManager manager = DeviceManager.getInstance();

								assert manager.isLoaded();

								DeviceInfo device = manager
										.findDevice(serverName);

								if (device != null) {
									Logger.error(TAG, "wlan Succ:" + serverName);
									// Marked reported so the final code 21 pass does not post it
									// again.
									device.setStatusReported(true);
									device.setStatus(1);
									device.setPeerIntAddr(serverHost);
									device.setDeviceTcpPort(serverPort);
									device.setInitUdpPort(udpPort);

									Logger.info(TAG, serverName
											+ " wlanSearch " + " setHost "
											+ serverHost + " tcpPort "
											+ serverPort + " udpPort "
											+ udpPort);
									// With the address equal to the local host,
									// DeviceStatusListener does not mark the device reported.
									if (AppConfig2.localHost != null
											&& AppConfig2.localHost.length() > 0) {
										device.setDeviceAddress(AppConfig2.localHost);
									}

									Message msg = handler.obtainMessage(
											1, device);
									handler.sendMessage(msg);

								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception");
			}
			if (multiSocket != null) {
				multiSocket.disconnect();
				multiSocket.close();
			}

			AppConfig2.release();

			Message msg = handler.obtainMessage(21);
			handler.sendMessage(msg);

			wlanSearching = false;
		}
	}
}
