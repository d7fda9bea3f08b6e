package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DeviceSearchTest.await;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydefen.comm.SydeFenPack.NetMode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;
import standin.StandInServers;

/**
 * Device sessions as the live view opens them (EyeNetManager.addConnection, then the login on message 257 and again
 * on each 259), in each connect mode, against the stand-in servers and devices on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeNetManagerTest {
	private static StandInServers servers;
	private final EyeNetManager manager = EyeNetManager.getInstance();
	private Client client;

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
		setNetwork(ConnectivityManager.TYPE_MOBILE);
	}

	@After
	public void close() throws InterruptedException {
		if (client != null) {
			manager.requestClose(client.entry);
		}
		AppState.reset();
	}

	@Test
	public void lanSessionLogsInOnTheAddressOfTheLanAnswer() throws Exception {
		Device cam = servers.addDevice(new Device("LAN00001", "admin", "1234"));
		cam.registered = false;
		setNetwork(ConnectivityManager.TYPE_WIFI);
		client = open("lan", "LAN00001|1", cam);
		assertEquals(NetMode.INTMODE, client.connected);
		await(() -> client.answers() == 1);
		assertEquals(1, cam.getLogins(cam.getPort()));
	}

	@Test
	public void directSessionLogsInAtTheAddressTheQueryServerGives() throws Exception {
		Device cam = servers.addDevice(new Device("DIR00001", "admin", "1234"));
		cam.lan = false;
		client = open("direct", "DIR00001", cam);
		assertEquals(NetMode.DIRECTMODE, client.connected);
		await(() -> client.answers() == 1);
		assertEquals(1, cam.getLogins(cam.getPort()));
	}

	@Test
	public void droppedRelaySessionIsReportedBroken() throws Exception {
		Device cam = servers.addDevice(new Device("REL00001", "admin", "1234"));
		cam.lan = false;
		cam.mode = 1;
		cam.p2p = false;
		client = open("relay", "REL00001", cam);
		assertEquals(NetMode.FORWARDING_MODE, client.connected);
		await(() -> client.answers() == 1);
		assertEquals(1, cam.getLogins(cam.getRelayPort()));

		cam.dropSessions();
		await(() -> client.errors.contains(258));
		assertEquals(NetMode.FORWARDING_MODE, manager.getNetMode(client.entry));
		assertEquals(0, cam.getLogins(cam.getPort()));
	}

	@Test
	public void relaySessionMovesToThePunchedHoleAndBackToTheRelayWhenTheHoleDrops() throws Exception {
		Device cam = servers.addDevice(new Device("HOLE0001", "admin", "1234"));
		cam.lan = false;
		cam.mode = 1;
		cam.p2p = false;
		client = open("hole", "HOLE0001", cam);
		await(() -> client.answers() == 1 && !holeThreadRunning());

		// the punch server now knows the device: the hole thread (as the relay connect starts it) punches,
		// the session moves to the punched link (message 259) and logs in again there
		cam.p2p = true;
		DeviceSearch.connectDevice(client.device);
		await(() -> client.answers() == 2);
		assertEquals(NetMode.GUDP_HOLE_SUCC, manager.getNetMode(client.entry));
		assertEquals(1, cam.getLogins(cam.getPort()));

		cam.p2p = false;
		cam.dropSessions();
		await(() -> client.answers() == 3 && !holeThreadRunning());
		assertEquals(NetMode.FORWARDING_MODE, manager.getNetMode(client.entry));
		assertEquals(2, cam.getLogins(cam.getRelayPort()));
		assertTrue(client.errors.isEmpty());
	}

	@Test
	public void ipSessionConnectsOnTheRetryWhenTheFirstTryFails() throws Exception {
		final Device cam = servers.addDevice(new Device("", "admin", "1234"));
		cam.requestedPort = cam.getPort();
		servers.removeDevice(cam);
		// the device comes on line as the session's second TCP try starts
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
			@Override
			public void println(String line) {
				if (line.endsWith("TCP connect retry 1")) {
					try {
						servers.addDevice(cam);
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			}
		};
		try {
			client = open("ip", "", cam);
		} finally {
			ShadowLog.stream = null;
		}
		await(() -> client.answers() == 1);
		assertEquals(1, cam.getLogins(cam.getPort()));
	}

	private static DeviceInfo device(String name, String uid, Device cam) {
		DeviceInfo d = DeviceManager.getInstance().getDevice(name);
		d.setDeviceId(uid);
		d.setServerHost(uid.isEmpty() ? "127.0.0.1" : "");
		d.setServerPort(uid.isEmpty() ? cam.getPort() : 0);
		d.setLoginUser(cam.user);
		d.setLoginPassword(cam.password);
		return d;
	}

	/** Opens a session the way the live view does and waits for the connect result. */
	private Client open(String name, String uid, Device cam) throws Exception {
		final Client c = new Client(device(name, uid, cam));
		manager.addConnection(c.entry, c.device, c.handler, c.buffer);
		await(() -> c.opened);
		manager.setSocketState(c.entry, 17, 0);
		return c;
	}

	private static boolean holeThreadRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Device Hole....")) {
				return true;
			}
		}
		return false;
	}

	private static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
	}

	/** The stream's side of a session (as EyeNetSourceTrans): sends the login on 257 and on 259. */
	private class Client implements Handler.Callback {
		final DeviceInfo device;
		final ServerEntry entry;
		final ProtocolBuffer buffer = new ProtocolBuffer(65536);
		final Handler handler = new Handler(Looper.getMainLooper(), this);
		final List<Integer> errors = new ArrayList<Integer>();
		volatile NetMode connected;
		volatile boolean opened;
		private int sequence;

		Client(DeviceInfo device) {
			this.device = device;
			entry = (ServerEntry) ParamBase.create(device.getDeviceName(), (byte) 0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 257 || msg.what == 259) {
				if (msg.what == 257) {
					connected = (NetMode) msg.obj;
					opened = true;
				}
				manager.queueData(entry, PacketBuilder.buildLoginPacket(device.getDeviceId(), device.getLoginUser(),
						device.getLoginPassword(), new byte[] { 1 }, 0, 0, ++sequence), true);
			} else if (msg.what == 256) {
				errors.add(msg.arg1);
			}
			return true;
		}

		/** Login answers (TLV 42, result 1) the session has received. */
		int answers() {
			int n = 0;
			byte[] data = buffer.getBuffer();
			try {
				for (int p = 0, end; p + 8 <= buffer.getWritePos(); p = end) {
					end = p + 4 + PacketHeader.parse(data, p).packetLength;
					for (int t = p + 8; t + 4 <= end && end <= buffer.getWritePos();) {
						ShortIntHeader tlv = ShortIntHeader.parse(data, t);
						if (tlv.type == 42 && ShortPairHeader.parse(data, t + 4).first == 1) {
							n++;
						}
						t += 4 + tlv.length;
					}
				}
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			return n;
		}
	}
}
