package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;
import standin.PushServer;
import standin.StandInServers;
import unnamed.AppConfig2;
import unnamed.AppState;
import unnamed.ConnectivityReceiver;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.PushConnection;

/**
 * The alarm push as the app runs it: PushService as the app's start asks for it (Robolectric records the request;
 * the test runs the service), its link to the stand-in push server on loopback, the alarm screen and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private static StandInServers servers;
	private static PushServer push;
	private static Device cam;
	private static Device door;
	private ServiceController<PushService> controller;
	private PushService service;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
		push = servers.getPushServer();
		cam = servers.addDevice(new Device("ALARM001", "admin", "pw"));
		door = servers.addDevice(new Device("ALARM002", "admin", "pw"));
		cam.alarm = true;
		door.alarm = true;
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void startService() throws Exception {
		AppState.pointAtLoopback();
		AppConfig2.pushHost = "127.0.0.1";
		AppConfig2.pushPort = StandInServers.PUSH_PORT;
		DeviceInfo yard = DeviceManager.getInstance().getDevice("yard");
		yard.setDeviceId(cam.uid);
		yard.setAlarmState(1);
		DeviceManager.getInstance().getDevice("door").setDeviceId(door.uid);
		MessageActivity.getAlarmMessages().clear();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("the app's start starts the service", PushService.class.getName(),
				start.getComponent().getClassName());
		controller = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		service = controller.get();
		await(() -> push.getRegistrations(cam) == 1);
	}

	@After
	public void stopService() throws Exception {
		controller.destroy();
		await(() -> push.getRegistrations(cam) == 0);
		DeviceManager.getInstance().deleteDevice("yard");
		DeviceManager.getInstance().deleteDevice("door");
	}

	@Test
	public void alarmGoesToTheScreenAndSeeOpensItsChannelThenTheNext() throws Exception {
		assertEquals(0, push.raiseAlarm(door, 0, "Door opened")); // its alarm is off in the app: not registered
		assertEquals(1, push.raiseAlarm(cam, 2, "Motion on channel 3"));
		assertEquals(1, push.raiseAlarm(cam, 0, "Motion on channel 1"));
		MessageActivity screen = showAlarms(2);
		TextView text = (TextView) screen.findViewById(R.id.message_text);
		assertEquals("Motion on channel 3", text.getText().toString());

		screen.findViewById(R.id.message_see).performClick();
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("alarm", main.getStringExtra("comefrom"));
		assertEquals("yard", main.getStringExtra("recordName"));
		assertEquals(2, main.getIntExtra("channel", -1));
		assertEquals("Motion on channel 1", text.getText().toString());
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.message_see).performClick();
		assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("channel", -1));
		assertTrue(screen.isFinishing());
		assertNull(screen.player);
	}

	@Test
	public void alarmTurnedOnInTheEditScreenRegistersItsDevice() throws Exception {
		SydeFenAdd edit = Robolectric.buildActivity(SydeFenAdd.class, new Intent().putExtra("item", 0)
				.putExtra("current", "door").putExtra("comefrom", 0)).setup().get();
		SydeFenAdd.setAlarmState(edit, 1);
		Intent again = shadowOf(edit).getNextStartedService();
		assertEquals("the edit screen starts the service again", PushService.class.getName(),
				again.getComponent().getClassName());
		controller.withIntent(again).startCommand(0, 2);
		await(() -> push.getRegistrations(door) == 1);
		assertEquals(1, push.raiseAlarm(door, 0, "Door opened"));
		assertEquals("Door opened", ((TextView) showAlarms(1).findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void cancelDropsTheAlarmWithoutOpeningAnything() throws Exception {
		push.raiseAlarm(cam, 1, "Motion");
		push.raiseAlarm(cam, 1, "Video lost");
		MessageActivity screen = showAlarms(2);
		TextView text = (TextView) screen.findViewById(R.id.message_text);

		screen.findViewById(R.id.message_cancel).performClick();
		assertEquals("Video lost", text.getText().toString());
		assertEquals(1, MessageActivity.getAlarmMessages().size());
		screen.findViewById(R.id.message_cancel).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(MessageActivity.getAlarmMessages().isEmpty());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void lostNetworkClosesTheLinkAndItsReturnReconnects() throws Exception {
		PushConnection first = PushService.getConnection(service);
		network(NetworkInfo.State.DISCONNECTED);
		assertNull(PushService.getConnection(service));
		assertFalse(first.isConnected());
		await(() -> push.getRegistrations(cam) == 0);
		Thread.sleep(300);
		assertNull("a link closed for the lost network stays closed", PushService.getConnection(service));

		network(NetworkInfo.State.CONNECTED);
		await(() -> push.getRegistrations(cam) == 1);
		assertTrue(PushService.getConnection(service).isConnected());
	}

	@Test
	public void droppedLinkIsReopenedAndStillGetsAlarms() throws Exception {
		PushConnection first = PushService.getConnection(service);
		push.dropConnections();
		await(() -> push.getRegistrations(cam) == 1);
		assertFalse(first.isConnected());
		assertEquals(1, push.raiseAlarm(cam, 0, "Motion"));
		assertEquals("Motion", ((TextView) showAlarms(1).findViewById(R.id.message_text)).getText().toString());
	}

	/** Waits for the alarms to be queued, each showing the screen, then opens it as the started intent asks. */
	private MessageActivity showAlarms(int count) throws Exception {
		await(() -> MessageActivity.getAlarmMessages().size() == count);
		Intent shown = null;
		for (int i = 0; i < count; i++) {
			shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
		}
		return Robolectric.buildActivity(MessageActivity.class, shown).setup().get();
	}

	private static void network(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info);
		// to the service's receiver only: the app's other one starts the device status search
		for (Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof ConnectivityReceiver && w.intentFilter.matchAction(changed.getAction())) {
				w.broadcastReceiver.onReceive(w.context, changed);
			}
		}
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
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
}
