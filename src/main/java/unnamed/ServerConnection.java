/*
 * Manages one TCP connection to a host used to query devices. connect must run first, because it
 * alone sets the input and output streams. sendQueryInfo then writes one packed query per device.
 * recvConnectData reads replies into a buffer, splits them into header-plus-record frames, updates
 * the matching DeviceInfo and reports each result to the listener. close shuts the socket down.
 */
package unnamed;

import com.sydefen.comm.SydeFenPack;
import com.sydefen.comm.LBSConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

public class ServerConnection {
	private static final String TAG = ServerConnection.class.getSimpleName();
	/**
	 * Received bytes not yet consumed lie between readPos and writePos.
	 */
	private byte[] buffer;
	private Socket socket = null;
	private InputStream input;
	private OutputStream output;
	private String host;
	private int port;
	private int index;
	private	int writePos;
	private int readPos;
	
	private ResultListener listener;
	/**
	 * Set to 100 by resetBuffer; compaction triggers at bufferCount*30 = 3000 bytes, below the
	 * initial 8000-byte capacity.
	 */
	private int bufferCount;
	public ServerConnection(String host, int port, int index, ResultListener listener) {
		this.host = host;
		this.port = port;
		this.index = index;
		this.listener = listener;
	}

	private void appendBuffer(byte[] data, int length) {
		// When the append would pass the compaction mark, unread bytes move to the front. Example:
		// readPos 2900, writePos 2990, length 100 gives 3090 > 3000, so 90 bytes move to 0 and
		// writePos ends at 190.
		if(writePos+length>bufferCount*30){
			int unread = writePos-readPos;
			System.arraycopy(buffer, readPos, buffer, 0, unread);
			writePos = 0;
			readPos = 0;
			writePos+=unread;
		}
		// Grows the array to exactly the needed size when compaction alone leaves too little room.
		if (writePos + length > buffer.length) {
			buffer = Arrays.copyOf(buffer, writePos + length);
		}
		
		System.arraycopy(data, 0, buffer, writePos, length);
		writePos+=length;
	}

	/**
	 * Must run before appendBuffer, because buffer is null until it is first allocated here.
	 */
	private void resetBuffer() {
		writePos = 0;
		readPos = 0;
		bufferCount = 100;
		buffer = new byte[bufferCount * 80];
	}
	
	public int getIndex() {
		return index;
	}

	public void sendQueryInfo(ArrayList deviceInfoList) throws IOException {
		Logger.debug(TAG, "sendQueryInfo " + index + " " + host + " " + port);
		for (int i = 0, len = deviceInfoList.size(); i < len; ++i) {
			DeviceInfo di = (DeviceInfo) deviceInfoList.get(i);
			String queryStr = di.getDeviceId();
			
			if (AppConfig2.stripUidSuffix) {
				// With stripUidSuffix set, the id is cut at its first '|', so "ABC|x" is queried
				// as "ABC".
				int index = queryStr.indexOf("|");
				if (index != -1) {
					queryStr = queryStr.substring(0, index);
				}
			}
			byte[] queryBuf = AppConfig2.useAltEncoding ? SydeFenPack.packQueryAlt(queryStr)
					: SydeFenPack.packQuery(queryStr);
			// Devices whose query cannot be packed are skipped; the whole batch is flushed once
			// after the loop.
			if (queryBuf != null)
				output.write(queryBuf, 0, queryBuf.length);
		}
		output.flush();
	}

	
	public void recvConnectData(ArrayList<DeviceInfo> queryList)
			throws IOException {
		Logger.debug(TAG, "recvConnectData  " + index + " " + host + " " + port);
		byte[] readBuf = new byte[4096];
		DeviceManager dm = DeviceManager.getInstance();
		assert (dm.isLoaded());
		resetBuffer();
		int queryDeviceCount = 0;
		while (true) {
			int n;
			try {
				// Blocks for at most the 10-second read timeout set in connect; a timeout or end
				// of stream ends the method.
				n = input.read(readBuf, 0, readBuf.length);
				if (n == -1)
					return;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				return;
			}
			try {
				appendBuffer(readBuf, n);
				// Waits until at least a header and one 80-byte record, 84 bytes, are buffered.
				while ((writePos - readPos) >= PortInfo.getSize()
						+ ServerInfoRecord.getSize()) {
					PortInfo portInfo = PortInfo.parse(buffer, readPos);
					if (portInfo.length < 0) {
						return;
					}
					// Leaves the header unconsumed until the whole frame body has arrived, then
					// retries after the next read.
					if (writePos - readPos < PortInfo.getSize() + portInfo.length) {
						break;
					}
					readPos += PortInfo.getSize();
					// Only frames of this type are parsed; others are skipped by their length.
					if (portInfo.type == -24574) {
						ServerInfoRecord serverInfo = ServerInfoRecord.parse(buffer, readPos);
						// The uid is NUL-terminated; characters after the first zero are dropped.
						// Decoding uses the platform default charset.
						String name = new String(serverInfo.uidBytes);
						int index = name.indexOf(0x00);
						if (index != -1) {
							name = name.substring(0, index);
						}
						DeviceInfo deviceInfo = dm.findDevice(name);
						if (deviceInfo == null){
							readPos += portInfo.length;
							// continue skips the advance at the end of the loop, so the frame body
							// is skipped here.
							continue;
						}
						String ip = new String(serverInfo.addressBytes);
						index = ip.indexOf(0x00);
						if (index != -1) {
							ip = ip.substring(0, index);
						}
						int port = serverInfo.port;
						deviceInfo.setServerHost(ip);
						deviceInfo.setServerPort(port);
						deviceInfo.setConnectMode(serverInfo.connectMode);
						int result = serverInfo.result;
						Logger.info(TAG, name + " recvConnectData "       
									+ " result " + result + " mode " + serverInfo.connectMode + " ip " + ip 
									+ " port " + port);

						boolean connected = false;
						if (result == ConnectResult.RESULT_SUCCESS) {
							// On the first success for a device, its host name is taken from
							// HostList at this.index - 1 (the index is 1-based) and the device is
							// saved.
							if (deviceInfo.getHostIndex() == 0) {
								String host = HostList.getHosts()[this.index - 1];
								deviceInfo.setHostName(host);
								dm.saveDevice(deviceInfo.getDeviceId());
							}
							deviceInfo.setHostIndex(this.index);
							connected = true;
						} else if (result == ConnectResult.RESULT_REDIRECT) {
							// device stays reported as not connected
						} else if (result == ConnectResult.RESULT_RETRY) {			
							deviceInfo.setHostName(null);
							deviceInfo.setHostIndex(0);
							dm.saveDevice(deviceInfo.getDeviceId());
							LBSConnect.getInstance(null).queryDevice(deviceInfo);
						} else if (result == ConnectResult.RESULT_FAILED ) {
							deviceInfo.setHostName(null);
							deviceInfo.setHostIndex(0);
							dm.saveDevice(deviceInfo.getDeviceId());
							LBSConnect.getInstance(null).queryDevice(deviceInfo);
						}
						if (listener != null) {
							// The listener receives 1 only for success and 0 for every other
							// result.
							listener.onResult(deviceInfo, connected ? 1 : 0);
						}
						// Counts each processed frame for a known device, so the method returns
						// once as many frames as queried devices have arrived.
						if (++queryDeviceCount == queryList.size()) {
							Logger.warn("", "query over:" + queryDeviceCount);
							return;
						}
					}
					readPos += portInfo.length;
				}
			} catch (Exception e) {
				// Errors are printed and reading continues with the next chunk.
				e.printStackTrace();
			}
		}
	}

	public boolean connect() {
		try {
			socket = new Socket();
			InetSocketAddress sockAddr = new InetSocketAddress(host, port);
			// Connect and read timeouts are both 10 seconds; any failure returns false.
			socket.connect(sockAddr, 10000);
			socket.setKeepAlive(true);
			socket.setSoTimeout(10000);
			input = socket.getInputStream();
			output = socket.getOutputStream();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public void close() {
		// Streams are dropped first; each shutdown step ignores its own error, so close also works
		// on a socket that never connected.
		input = null;
		output = null;
		if (socket != null) {
			try {
				socket.shutdownInput();
			} catch (Exception e) {
			}
			try {
				socket.shutdownOutput();
			} catch (Exception e) {
			}
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
