/*
 * Coordinates device status discovery. updateStatus checks the network, resets statuses on a fresh
 * search and schedules a ServerSearchTask every 60 seconds, while queryServer, the LAN search
 * thread and the worker tasks report results. Every status change reaches the registered
 * StatusCallback as a message on one main-looper handler, using the codes 0, 1, 21 and 22. State
 * lives in static fields shared by several threads: the server connection list, the LAN-found
 * server names, and the running and network-type flags. setStopped(true) tears down the scheduler,
 * the workers and the open server connections.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.sydefen.comm.LBSConnect.LBSState;
import com.sydefen.comm.WifiConnect;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceSearch {

	static final String TAG = DeviceSearch.class.getSimpleName();

	/**
	 * Only the first serverCount entries of serverNames are valid; the LAN search fills at most
	 * 32, and isServerNameKnown reads just that range.
	 */
	public static int serverCount = 0;
	public static String[] serverNames = new String[32];
	/**
	 * True while the LAN search runs; AllStatusThread polls it before posting its snapshot.
	 */
	public static boolean wlanSearching = false;

	/**
	 * Set true on a fresh search; the status listener starts connect tasks for online devices only
	 * while it is true.
	 */
	static boolean searchEnabled = true;
	static boolean lbsNeeded = true;

	/**
	 * -1 means no network. checkNetwork compares each new type with this to skip repeat updates,
	 * and setStopped resets it so the next check passes whenever some network is present.
	 */
	static int networkType = -1;
	private static WifiInfo wifiInfo = null;

	/**
	 * Open server connections kept for reuse and found by index in findServer; the list is created
	 * on the first successful connect.
	 */
	private static LinkedList serverList;

	private static Socket probeSocket = null;

	private static EyeNetManager connector;

	static Context context;

	static boolean running;
	static boolean pendingUpdate;

	/**
	 * Created on demand by runDeviceTask; setStopped shuts it down and nulls it, so the next task
	 * builds a fresh pool.
	 */
	private static ExecutorService workers;

	private static ResultListener statusListener = new DeviceStatusListener();

	/**
	 * Bound to the main looper, so every status message is delivered on the UI thread whichever
	 * thread posts it.
	 */
	static final Handler handler = new StatusHandler();

	static LBSState lbsState = LBSState.NONE;

	static ScheduledExecutorService scheduler;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Receives every status message; StatusHandler only logs messages while it is null.
	 */
	static StatusCallback listener;

	/**
	 * Starts a fresh search (type 1) with the last registered callback.
	 */
	public static void onConnectionChange() {
		Logger.debug(TAG, "ConnectionChange updataStatus");
		updateStatus(listener, 1);
	}

	/**
	 * A null callback is ignored. Otherwise the method posts the LBS status (22) and starts a
	 * snapshot of every device's status.
	 */
	public static void refreshAllStatus(StatusCallback callback) {

		if (callback != null) {
			listener = callback;
			Message msg = handler.obtainMessage(22);
			handler.sendMessage(msg);
			new AllStatusThread("Updata All Status").start();
		}
	}

	// 获取网络情况调用此函数
	public static void updateStatus(StatusCallback callback, int updateType) {

		// updateType 1 starts a new search: statuses are reset to offline and a reconnect to the
		// same Wi-Fi is skipped. Any other type keeps the current statuses.
		Logger.debug(TAG, "updataStatus "
				+ (updateType == 1 ? "STARTSEARCH" : "AGAINSEARCH"));

		// setContext must be called first, because the Wi-Fi manager and network checks need a
		// context.
		if (context == null) {
			Logger.error(TAG, "updataStatus mContext null, no init");
			return;
		}

		if (connector == null) {
			connector = EyeNetManager.getInstance();
		}

		// The multicast lock is created once and kept in AppConfig2 for later searches.
		if (AppConfig2.multicastLock == null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			AppConfig2.multicastLock = wifiManager.createMulticastLock("test wifi");
		}

		if (!checkNetwork(updateType)) {
			Logger.error(TAG, "updataStatus checkNetwork fail!!!!");
			return;
		}

		listener = callback;
		running = true;

		if (updateType == 1) {
			resetDeviceStatuses();
			searchEnabled = true;
		}

		lbsNeeded = true;
		lbsState = LBSState.NONE;

		// Shuts down the previous scheduler so its schedule stops repeating; the new task runs at
		// once and then every 60 seconds.
		if (scheduler != null) {
			scheduler.shutdown();
		}

		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleAtFixedRate(new ServerSearchTask(), 0, 60L,
				TimeUnit.SECONDS);

	}

	public static void connectDevice(DeviceInfo deviceInfo) {
		new DeviceHoleThread("Device Hole....", deviceInfo).start();
	}

	/**
	 * The status doubles as the message code, so a status other than 0, 1, 21 or 22 reaches the
	 * callback as unknown (-1).
	 */
	public static void setDeviceStatus(DeviceInfo device, int status) {
		device.setStatus(status);
		Message msg = handler.obtainMessage(status, device);
		handler.sendMessage(msg);
	}

	/**
	 * Stopping clears the stored network state, shuts down both executors and closes every open
	 * server connection. setStopped(false) only sets running.
	 */
	public static void setStopped(boolean stopped) {

		running = !stopped;

		if (!running) {
			networkType = -1;
			wifiInfo = null;
			if (scheduler != null) {
				scheduler.shutdown();
				scheduler = null;
			}

			if (workers != null) {
				workers.shutdown();
				workers = null;
			}

			if (serverList != null) {
				for (int i = 0; i < serverList.size(); i++) {
					ServerConnection server = (ServerConnection) serverList
							.get(i);
					server.close();
				}
				serverList.clear();
			}
		}
	}

	/**
	 * Linear search by index; returns null when the list is absent or nothing matches, and a null
	 * entry discards the whole list.
	 */
	private static ServerConnection findServer(int serverIndex) {
		if (serverList != null) {
			Logger.debug(TAG, "searchServer serverList size " + serverList.size());
			for (int i = 0; i < serverList.size(); i++) {
				if (serverList == null) {
					Logger.error(TAG, "searchServer serverList null");
					return null;
				}
				if (serverList.get(i) == null) {
					Logger.debug(TAG, "searchServer 2 serverList size "
							+ serverList.size());
					Logger.error(TAG, "searchServer serverList.get(i) ");
					serverList = null;
					return null;
				}
				if (((ServerConnection) serverList.get(i)).getIndex() == serverIndex) {
					return (ServerConnection) serverList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Only names already found by the LAN search count as known.
	 */
	private static boolean isServerNameKnown(String name) {

		boolean known = false;

		for (int i = 0; i < serverCount; ++i) {

			if (serverNames[i].equals(name)) {
				known = true;
				break;
			}

		}

		return known;

	}

	// 判断server是否正常工作
	static void queryServer(int index) {

		// index is 1-based: server n uses HostList entry n-1.
		Logger.debug(TAG, "query server index:" + index);

		// An existing connection is reused and counted as up. A new one is added to serverList
		// only if connect succeeds.
		ServerConnection connection = findServer(index);
		boolean status = false;

		if (connection == null) {
			connection = new ServerConnection(HostList.getHosts()[index - 1],
					HostList.getPorts()[index - 1], index, statusListener);
			Logger.debug(TAG, "serverconnect " + index);
			status = connection.connect();
			Logger.debug(TAG, "serverconnect " + index + " " + status);
			if (status) {
				if (serverList == null) {
					serverList = new LinkedList();
				}
				serverList.add(connection);
			}
		} else {
			Logger.info(TAG, "server xx has long connect");
			status = true;
		}

		DeviceManager manager = DeviceManager.getInstance();

		assert manager.isLoaded();

		LinkedList deviceList = manager.getDevices();

		if (deviceList != null) {
			String serverName = null;
			ArrayList queryList = new ArrayList();

			// Collects the devices homed on this server that the LAN search did not find; unfound
			// devices homed elsewhere only set pendingUpdate. Nothing is collected while the
			// server is down.
			for (int i = 0; i < deviceList.size(); i++) {
				DeviceInfo device = (DeviceInfo) deviceList.get(i);
				serverName = device.getDeviceId(); // 服务器名

				// With stripUidSuffix the id is cut at the first '|', e.g. "abc|x" becomes "abc".
				if (AppConfig2.stripUidSuffix) {
					int pos = serverName.indexOf("|");
					if (pos != -1) {
						serverName = serverName.substring(0, pos);
					}
				}

				try {
					if (serverName != null && serverName.length() > 0) {
						if (!isServerNameKnown(serverName) && status) {
							if (device.getHostIndex() == index) {
								queryList.add(device);
							} else {
								pendingUpdate = true;
							}
						}
					} else if (AppConfig2.stripUidSuffix) {
						// For an empty id, a minimum-priority HostResolveThread is started for
						// that device.
						Thread resolveThread = new HostResolveThread(device);
						resolveThread.setPriority(Thread.MIN_PRIORITY);
						resolveThread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// One query covers all collected devices. On failure the connection is closed and
			// dropped from serverList, so findServer misses it and the next query reconnects.
			if (queryList.size() > 0) {

				try {
					connection.sendQueryInfo(queryList);// 发送查找该服务器的设备
					connection.recvConnectData(queryList);
				} catch (Exception e) {
					Logger.error(TAG,
							"serverSocket sendQueryInfo recvConnectData Exception ");
					connection.close();
					if (serverList != null && serverList.contains(connection)) {
						serverList.remove(connection);
					}
				}
			}
		}
	}

	/**
	 * The pool is fixed at four threads; processorCount is only logged.
	 */
	static void runDeviceTask(DeviceInfo device) {

		if (workers == null) {
			int processorCount = Runtime.getRuntime().availableProcessors();
			Logger.error(TAG, "PAnumber:" + processorCount);
			workers = Executors.newFixedThreadPool(4);
		}

		workers.execute(new DeviceConnectTask(device));
	}

	/**
	 * Type -1 fails. For Wi-Fi (1), a type-1 update on the same network id as last time fails; any
	 * other type fails when it equals the stored one. Each pass stores the type and Wi-Fi info.
	 * Example: Wi-Fi id 5 stored, then Wi-Fi id 5 with updateType 1 gives false, but with
	 * updateType 2 gives true.
	 */
	private static boolean checkNetwork(int updateType) {
		int currentType = ClickUtils.getNetworkType();
		Logger.info(TAG, "updataStatus checkNetwork " + currentType);

		if (currentType == -1) {
			networkType = currentType;
			Logger.error(TAG, "updataStatus NO NETWORK!!!!");
			return false;

		} else if (currentType == 1) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiConnect connectWifiHelper = new WifiConnect(wifiManager);
			WifiInfo currentWifi = connectWifiHelper.getConnectionInfo();
			if (networkType == currentType && updateType == 1
					&& currentWifi != null && wifiInfo != null
					&& currentWifi.getNetworkId() == wifiInfo.getNetworkId()) {
				Logger.error(TAG, "updataStatus Same WiFi NETWORK not Update!!!!");
				return false;
			}

			networkType = currentType;
			wifiInfo = currentWifi;

		} else {
			if (currentType == networkType) {
				Logger.error(TAG, "updataStatus Same NETWORK not Update!!!!");
				return false;
			}

			networkType = currentType;
			wifiInfo = null;
		}
		return true;

	}

	// pingDevice在别的地方也有用到用以判断设备是否在线
	static boolean pingDevice(DeviceInfo device) {

		// True only if a TCP connect to the device's server host and port succeeds within 10
		// seconds; an unresolvable host returns false at once. Shutdown and close errors are
		// ignored so that close is attempted whatever happened.
		boolean status = false;
		String host = device.getServerHost();
		int port = device.getServerPort();

		try {
			InetAddress.getByName(host);
		} catch (UnknownHostException e) {

			return status;
		}

		Socket socket = new Socket();
		try {

			socket.connect(new InetSocketAddress(host, port), 10000);

			status = true;

		} catch (Exception e) {

		}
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

		return status;

	}

	private static void resetDeviceStatuses() {

		// Marks every device offline and unreported and posts an offline message for each one.
		DeviceManager manager = DeviceManager.getInstance();

		assert manager.isLoaded();

		LinkedList list = manager.getDevices();

		if (list != null && !list.isEmpty()) {

			for (int i = 0, n = list.size(); i < n; ++i) {

				DeviceInfo entry = (DeviceInfo) list.get(i);

				entry.setStatus(0);
				entry.setStatusReported(false);

				Message msg = handler.obtainMessage(0, entry);
				handler.sendMessage(msg);

			}

		}

	}

	// 开启Server Search
	static void startServiceSearch() {
		// One pool thread per host, with tasks started 100 ms apart for servers 1 to serviceNum.
		int serviceNum = HostList.getHosts().length;
		Logger.info(TAG, "serviceNum " + serviceNum);
		ExecutorService workers = Executors.newFixedThreadPool(serviceNum);

		for (int k = 0; k < serviceNum; k++) {
			workers.execute(new ServiceSearchTask(k + 1, serviceNum, workers));
			// 延迟100ms，后台再加载每个网络模块
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// IP Check
	static void startIpCheck() {
		new IpCheckThread("Check IpDevices").start();
	}

	// 局域网设备搜索
	static void startWlanSearch() {
		new WlanSearchThread("Wlan Search...").start();
	}

}
