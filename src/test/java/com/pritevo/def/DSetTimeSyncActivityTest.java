package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pritevo.PPACAM.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.StandInServers;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

/** The device time sync screen against a stand-in device on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DSetTimeSyncActivityTest {
	private static StandInServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		AppState.pointAtLoopback();
		servers = StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@After
	public void forgetDevice() {
		DeviceManager.getInstance().deleteDevice("clock");
	}

	@Test
	public void syncSendsTheEnteredTimeAndTheDeviceSetsItsClock() throws Exception {
		Device cam = servers.addDevice(new Device("", "admin", "1234"));
		sync(cam, "12", "-5", "1700000000", "250");
		assertEquals(" TimeSync Success!", ShadowToast.getTextOfLatestToast());
		assertEquals(1700000000L, cam.getClockSeconds(), 5);
		assertEquals(-5, cam.getTimeZone());
		assertEquals(1, cam.getHourFormat());
		servers.removeDevice(cam);
	}

	@Test
	public void aFieldThatIsNoNumberOrADeviceThatRefusesKeepsItsClockAndTheToastSaysSo() throws Exception {
		Device cam = servers.addDevice(new Device("", "admin", "1234"));
		sync(cam, "24", "", "1700000000", "0");
		assertEquals(" TimeSync Fail!", ShadowToast.getTextOfLatestToast());
		assertEquals(System.currentTimeMillis() / 1000, cam.getClockSeconds(), 5);

		ShadowToast.reset();
		cam.refuseTimeSync = true;
		sync(cam, "24", "8", "1700000000", "0");
		assertEquals(" TimeSync Fail!", ShadowToast.getTextOfLatestToast());
		assertEquals(System.currentTimeMillis() / 1000, cam.getClockSeconds(), 5);
		servers.removeDevice(cam);
	}

	/** Opens the screen for a device reached by IP and port, enters the values, presses Sync, waits for the toast. */
	private static void sync(Device cam, String hourFormat, String zone, String seconds, String usec)
			throws Exception {
		DeviceInfo d = DeviceManager.getInstance().getDevice("clock");
		d.setDeviceId("");
		d.setServerHost("127.0.0.1");
		d.setServerPort(cam.getPort());
		d.setLoginUser(cam.user);
		d.setLoginPassword(cam.password);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSetTimeSyncActivity.class)
				.putExtra("current", "clock");
		DSetTimeSyncActivity screen = Robolectric.buildActivity(DSetTimeSyncActivity.class, intent).setup().get();
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(text(screen, R.id.editText_sec)), 5);

		((EditText) screen.findViewById(R.id.editText_istwelve)).setText(hourFormat);
		((EditText) screen.findViewById(R.id.editText_zone)).setText(zone);
		((EditText) screen.findViewById(R.id.editText_sec)).setText(seconds);
		((EditText) screen.findViewById(R.id.editText_usec)).setText(usec);
		screen.findViewById(R.id.button_sync).performClick();

		long end = System.currentTimeMillis() + 20000;
		while (ShadowToast.getTextOfLatestToast() == null) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(DSetTimeSyncActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}
}
