package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pritevo.def.LoadingActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;
import standin.StandInServers;

/** The device status search (DeviceSearch.updateStatus) against the stand-in servers on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {
	private static StandInServers servers;
	private final Reports reports = new Reports();

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void pointAtLoopback() {
		AppState.pointAtLoopback();
	}

	@After
	public void stopSearch() throws InterruptedException {
		AppState.reset();
		servers.lbsSplitsReplies = false;
	}

	@Test
	public void ipDeviceIsOnlineWhileItsPortAnswersAndOfflineWhenClosed() throws Exception {
		Device cam = servers.addDevice(new Device("", "admin", ""));
		DeviceInfo d = add("gate", "", cam.getPort());
		setNetwork(ConnectivityManager.TYPE_MOBILE);

		DeviceSearch.updateStatus(reports, 1);
		await(() -> d.getStatus() == 1);
		DeviceSearch.refreshAllStatus(reports);
		await(() -> reports.last(d) == 1);

		// port closed, a new search on Wi-Fi: its LAN search holds back its end report for 6 s, so the reset to 0
		// and the IP check's answer are the reports until then
		servers.removeDevice(cam);
		AppState.stopSearch();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		reports.clear();
		DeviceSearch.updateStatus(reports, 1);
		await(() -> reports.count(d, 0) == 2);
		assertEquals(0, d.getStatus());
	}

	@Test
	public void uidDeviceIsOnlineFromTheLanAnswer() throws Exception {
		Device cam = servers.addDevice(new Device("LANCAM01", "admin", ""));
		cam.registered = false;
		DeviceInfo d = add("porch", "LANCAM01|2", 0);
		setNetwork(ConnectivityManager.TYPE_WIFI);

		DeviceSearch.updateStatus(reports, 1);
		await(() -> reports.last(d) == 1);
		assertEquals("127.0.0.1", d.getPeerIntAddr());
		assertEquals(cam.getPort(), d.getDeviceTcpPort());
		servers.removeDevice(cam);
	}

	@Test
	public void uidDeviceIsOnlineThroughLbsAndQueryServer() throws Exception {
		Device cam = servers.addDevice(new Device("NETCAM01", "admin", ""));
		cam.lan = false;
		Device gone = servers.addDevice(new Device("NETCAM02", "admin", ""));
		gone.lan = false;
		gone.registered = false;
		DeviceInfo d = add("yard", "NETCAM01", 0);
		DeviceInfo unknown = add("shed", "NETCAM02", 0);
		setNetwork(ConnectivityManager.TYPE_MOBILE);

		DeviceSearch.updateStatus(reports, 1);
		await(() -> reports.last(d) == 1);
		assertEquals("127.0.0.1", d.getHostName());
		assertEquals("127.0.0.1", HostList.getHosts()[d.getHostIndex() - 1]);
		assertEquals(0, unknown.getHostIndex());
		servers.removeDevice(cam);
		servers.removeDevice(gone);
	}

	@Test
	public void lbsReplyInTwoSegmentsStillNamesTheDevicesServer() throws Exception {
		Device cam = servers.addDevice(new Device("NETCAM04", "admin", ""));
		cam.lan = false;
		DeviceInfo d = add("barn", "NETCAM04", 0);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		servers.lbsSplitsReplies = true;

		DeviceSearch.updateStatus(reports, 1);
		await(() -> reports.last(d) == 1);
		assertEquals("127.0.0.1", d.getHostName());
		servers.removeDevice(cam);
	}

	@Test
	public void firstSearchOfAFreshStartFindsTheSavedDevices() throws Exception {
		Device cam = servers.addDevice(new Device("NETCAM03", "admin", ""));
		cam.lan = false;
		Device ipCam = servers.addDevice(new Device("", "admin", ""));
		DeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
		add("yard", "NETCAM03", 0);
		add("gate", "", ipCam.getPort());
		DeviceManager.getInstance().saveDevice("gate");
		DeviceManager.getInstance().flush();
		setNetwork(ConnectivityManager.TYPE_MOBILE);

		// a new process: its DeviceManager has not loaded; the launcher's steps, StartupTask 2 s after the search
		Field instance = DeviceManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		DeviceSearch.updateStatus(null, 1);
		Thread.sleep(2000);
		new StartupTask(loading).run();
		DeviceInfo yard = DeviceManager.getInstance().findDevice("yard");
		DeviceInfo gate = DeviceManager.getInstance().findDevice("gate");
		await(() -> yard.getStatus() == 1 && gate.getStatus() == 1);
		servers.removeDevice(cam);
		servers.removeDevice(ipCam);
	}

	private static DeviceInfo add(String name, String uid, int port) {
		DeviceInfo d = DeviceManager.getInstance().getDevice(name);
		d.setDeviceId(uid);
		d.setServerHost(uid.isEmpty() ? "127.0.0.1" : "");
		d.setServerPort(port);
		return d;
	}

	private static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
	}

	/** Runs the main looper (where StatusHandler reports) until the condition holds; 20 s at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The UI's side of the search: every status it is told, in order. */
	static class Reports implements StatusCallback {
		private final List<Object[]> seen = new ArrayList<Object[]>();

		@Override
		public void onDeviceStatus(DeviceInfo deviceInfo, int status) {
			seen.add(new Object[] { deviceInfo, status });
		}

		@Override
		public void onLbsStatus(boolean isOnline) {
		}

		int last(DeviceInfo d) {
			int status = -2;
			for (Object[] r : seen) {
				if (r[0] == d) {
					status = (Integer) r[1];
				}
			}
			return status;
		}

		int count(DeviceInfo d, int status) {
			int n = 0;
			for (Object[] r : seen) {
				if (r[0] == d && (Integer) r[1] == status) {
					n++;
				}
			}
			return n;
		}

		void clear() {
			seen.clear();
		}
	}
}
