package unnamed;

import static org.junit.Assert.assertTrue;

import standin.StandInServers;

/**
 * The app's state that outlives a test (its classes' statics): the addresses it sends to, the device status search
 * and the saved devices. Tests point the addresses at the stand-in servers and put the rest back when they end.
 */
public final class AppState {
	private static final String[] SEARCH_THREADS = { "UpdataStatus...", "searchStatus2 ", "Wlan Search...",
			"Check IpDevices", "Updata All Status", "Device Hole...." };

	private AppState() {
	}

	/** Every address the app sends to points at this machine. */
	public static void pointAtLoopback() {
		AppConfig2.lanMulticastAddress = StandInServers.HOST;
		AppConfig2.lanBroadcastAddress = StandInServers.HOST;
		AppConfig2.lbsHost = StandInServers.HOST;
		AppConfig2.lbsFallbackAddress = StandInServers.HOST;
		AppConfig2.publicAddressUrl = StandInServers.PAGE_URL;
	}

	/**
	 * Ends the device status search as the app's exit does and waits (30 s at most) for the threads it started, so that
	 * none of them reaches into the next search or test's devices and servers.
	 */
	public static void stopSearch() throws InterruptedException {
		DeviceSearch.setStopped(true);
		long end = System.currentTimeMillis() + 30000;
		for (Thread t = searchThread(); t != null; t = searchThread()) {
			assertTrue("the status search still runs: " + t.getName(), System.currentTimeMillis() < end);
			t.join(100);
		}
	}

	/** Ends the device status search, then deletes every saved device. */
	public static void reset() throws InterruptedException {
		stopSearch();
		DeviceManager manager = DeviceManager.getInstance();
		while (!manager.getDevices().isEmpty()) {
			manager.deleteDevice(manager.getDevices().getFirst().getDeviceName());
		}
		manager.flush();
	}

	private static Thread searchThread() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof HostResolveThread) {
				return t;
			}
			for (String name : SEARCH_THREADS) {
				if (t.getName().startsWith(name)) {
					return t;
				}
			}
		}
		return null;
	}
}
