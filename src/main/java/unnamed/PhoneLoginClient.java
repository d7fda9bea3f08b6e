package unnamed;

import com.sydefen.comm.SydeFenPack;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Asks the query servers for the address of a device ID: 0xA017 with the ID, answer 0xA002.
 */
public class PhoneLoginClient {
	private static final String TAG = PhoneLoginClient.class.getSimpleName();

	/** The device's {host, port}, or null when no server knows it. */
	public String[] phoneLogin(String id) {
		String[] hosts = HostList.getHosts();
		int[] ports = HostList.getPorts();
		for (int i = 0; i < hosts.length; i++) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(hosts[i], ports[i]), 10000);
				socket.setSoTimeout(10000);
				socket.getOutputStream().write(SydeFenPack.packQuery(id));
				byte[] buf = new byte[1024];
				InputStream in = socket.getInputStream();
				if (in.read(buf, 0, buf.length) > 0) {
					byte[] find = SydeFenPack.findPacket(buf, (short) 0xa002);
					if (find != null) {
						ServerInfoPacket recv = ServerInfoPacket.parse(find, 0);
						String uid = new String(recv.uidBytes).trim();
						String address = new String(recv.addressBytes).trim();
						if (recv.result == ConnectResult.RESULT_SUCCESS && uid.equals(id) && address.length() > 0) {
							return new String[] { address, String.valueOf(recv.port) };
						}
					}
				}
			} catch (Exception e) {
				Logger.error(TAG, "phoneLogin " + hosts[i] + " " + e);
			} finally {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
