/*
 * Holds one device's saved settings and its connection state in plain fields behind getters and
 * setters, with no checks beyond null handling on two setters. Because other code keeps references
 * to these objects, a change made through a setter is seen by every holder. status and
 * statusReported are volatile, so a write from one thread is seen by reads on others, though a
 * read followed by a write is not atomic. The last three methods return fixed values instead of
 * fields.
 */
package unnamed;

import com.sydefen.comm.SydeFenPack;

/**
 * One saved device. DeviceManager creates and keeps the objects; other code holds them, so a DeviceInfo is never
 * replaced. The first group of fields is saved by DeviceManager, the rest is run-time state.
 */
public class DeviceInfo {
	// saved
	private String deviceName;
	private int type;
	/**
	 * deviceId, serverHost, loginUser, loginPassword and deviceInfo start as empty strings, while
	 * hostName starts null.
	 */
	private String deviceId = "";
	private String serverHost = "";
	private int serverPort;
	private String loginUser = "";
	private String loginPassword = "";
	/**
	 * A signed byte: a count of 128 or more reads back negative, so use & 0xFF for the unsigned
	 * value.
	 */
	private byte channelCount;
	private int alarmState;
	private String hostName;
	private String deviceInfo = "";

	// run time
	private volatile int status = -1;
	private volatile boolean statusReported;
	private SydeFenPack.NetMode netMode;
	private int hostIndex;
	/**
	 * Starts at -1 like status, before any connection mode is set.
	 */
	private int connectMode = -1;
	private String deviceAddress;
	private int sydeFenPort;
	private String peerIntAddr;
	private int deviceTcpPort;
	private int initUdpPort;
	private String peerExtAddr;
	private int peerExtPort;
	private String localExtAddr;
	private int localExtPort;
	private String holeHost;
	private int holePort;
	private int holeMode;
	/**
	 * Kept per device, unlike the session code, for which getBytes always returns null.
	 */
	private SydeFenPack holePack;

	/**
	 * Only the name is set; every other field keeps its default until a setter runs.
	 */
	public DeviceInfo(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() { return deviceName; }
	/**
	 * Package-private, so only classes in this package can rename a device.
	 */
	void setDeviceName(String deviceName) { this.deviceName = deviceName; }

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public String getDeviceId() { return deviceId; }
	/**
	 * Null becomes an empty string, so getDeviceId never returns null.
	 */
	public void setDeviceId(String deviceId) { this.deviceId = deviceId == null ? "" : deviceId; }

	public String getServerHost() { return serverHost; }
	/**
	 * Same null-to-empty rule as setDeviceId; loginUser and loginPassword get no such mapping, so
	 * their getters can return null after a null is set.
	 */
	public void setServerHost(String serverHost) { this.serverHost = serverHost == null ? "" : serverHost; }

	public int getServerPort() { return serverPort; }
	public void setServerPort(int serverPort) { this.serverPort = serverPort; }

	public String getLoginUser() { return loginUser; }
	public void setLoginUser(String loginUser) { this.loginUser = loginUser; }

	public String getLoginPassword() { return loginPassword; }
	public void setLoginPassword(String loginPassword) { this.loginPassword = loginPassword; }

	public byte getChannelCount() { return channelCount; }
	public void setChannelCount(byte channelCount) { this.channelCount = channelCount; }

	public int getAlarmState() { return alarmState; }
	public void setAlarmState(int alarmState) { this.alarmState = alarmState; }

	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }

	public String getDeviceInfo() { return deviceInfo; }
	public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }

	/**
	 * Returns -1 until a status has been set.
	 */
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }

	public boolean isStatusReported() { return statusReported; }
	public void setStatusReported(boolean statusReported) { this.statusReported = statusReported; }

	public SydeFenPack.NetMode getNetMode() { return netMode; }
	public void setNetMode(SydeFenPack.NetMode netMode) { this.netMode = netMode; }

	public int getHostIndex() { return hostIndex; }
	public void setHostIndex(int hostIndex) { this.hostIndex = hostIndex; }

	public int getConnectMode() { return connectMode; }
	public void setConnectMode(int connectMode) { this.connectMode = connectMode; }

	public String getDeviceAddress() { return deviceAddress; }
	public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }

	public int getSydeFenPort() { return sydeFenPort; }
	public void setSydeFenPort(int sydeFenPort) { this.sydeFenPort = sydeFenPort; }

	public String getPeerIntAddr() { return peerIntAddr; }
	public void setPeerIntAddr(String peerIntAddr) { this.peerIntAddr = peerIntAddr; }

	public int getDeviceTcpPort() { return deviceTcpPort; }
	public void setDeviceTcpPort(int deviceTcpPort) { this.deviceTcpPort = deviceTcpPort; }

	public int getInitUdpPort() { return initUdpPort; }
	public void setInitUdpPort(int initUdpPort) { this.initUdpPort = initUdpPort; }

	public String getPeerExtAddr() { return peerExtAddr; }
	public void setPeerExtAddr(String peerExtAddr) { this.peerExtAddr = peerExtAddr; }

	public int getPeerExtPort() { return peerExtPort; }
	public void setPeerExtPort(int peerExtPort) { this.peerExtPort = peerExtPort; }

	public void setLocalExtAddr(String localExtAddr) { this.localExtAddr = localExtAddr; }

	public void setLocalExtPort(int localExtPort) { this.localExtPort = localExtPort; }

	public String getHoleHost() { return holeHost; }
	public void setHoleHost(String holeHost) { this.holeHost = holeHost; }

	public int getHolePort() { return holePort; }
	public void setHolePort(int holePort) { this.holePort = holePort; }

	public int getHoleMode() { return holeMode; }
	public void setHoleMode(int holeMode) { this.holeMode = holeMode; }

	public SydeFenPack getHolePack() { return holePack; }
	public void setHolePack(SydeFenPack holePack) { this.holePack = holePack; }

	// register variants of the two punch sockets
	public int getMinorVersion() { return 1; }
	/**
	 * Fixed at 2, as getMinorVersion is fixed at 1; neither depends on the device's fields.
	 */
	public int getAltMinorVersion() { return 2; }

	// session code handed to the stream; none is kept per device
	public byte[] getBytes() { return null; }
}
