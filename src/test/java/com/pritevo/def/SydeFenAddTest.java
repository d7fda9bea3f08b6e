package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

import java.io.File;
import java.net.ServerSocket;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.StandInServers;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

/** The add/edit screen against the stand-in devices on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SydeFenAddTest {
	private static StandInServers servers;
	private static Device cam;
	private static Device ipCam;
	private final DeviceManager manager = DeviceManager.getInstance();

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
		cam = servers.addDevice(new Device("UIDCAM01", "admin", "pw"));
		ipCam = servers.addDevice(new Device("", "admin", "pw"));
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void pointAtLoopback() {
		AppState.pointAtLoopback();
		Context app = RuntimeEnvironment.getApplication();
		manager.init(app);
		manager.loadDevices();
	}

	@After
	public void deleteDevices() throws InterruptedException {
		AppState.reset();
	}

	@Test
	public void addsADeviceByIdAndOneByIpAndPort() {
		SydeFenAdd add = open(adding(1));
		type(add, R.id.add_name, "Door");
		type(add, R.id.add_uid, "UIDCAM01");
		type(add, R.id.add_user, "admin");
		type(add, R.id.add_port, "99999999999"); // by ID the port is not used
		click(add, R.id.add_ch4);
		click(add, R.id.add_save);
		assertEquals(add.getString(R.string.IDS_SAVE_RECORD), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		DeviceInfo door = manager.findDevice("Door");
		assertEquals("UIDCAM01", door.getDeviceId());
		assertEquals("admin", door.getLoginUser());
		assertEquals(4, door.getChannelCount());

		add = open(adding(2));
		type(add, R.id.add_name, "Gate");
		type(add, R.id.add_server, "127.0.0.1");
		type(add, R.id.add_port, "" + ipCam.getPort());
		click(add, R.id.add_save);
		DeviceInfo gate = manager.findDevice("Gate");
		assertEquals("", gate.getDeviceId());
		assertEquals("127.0.0.1", gate.getServerHost());
		assertEquals(ipCam.getPort(), gate.getServerPort());
		assertEquals(2, manager.getCount());
	}

	@Test
	public void refusesEachInvalidOrTakenEntryAndSavesNothing() {
		save("Door", "UIDCAM01", "", 0, 1);
		save("Gate", "", "127.0.0.1", 8000, 1);
		// {add mode, name, uid, server, port, the refusal}
		Object[][] cases = {
				{ 1, "", "UIDNEW01", "", "", R.string.IDS_Error_RecordNameNull },
				{ 1, "a/b", "UIDNEW01", "", "", R.string.jiluerror },
				{ 2, "Yard", "", "", "8001", R.string.servernull },
				{ 2, "Yard", "", "127.0.0.1", "", R.string.portnull },
				{ 2, "Yard", "", "127.0.0.1", "65536", R.string.portError },
				{ 2, "Yard", "", "127.0.0.1", "99999999999", R.string.portError },
				{ 1, "Yard", "", "", "", R.string.uid_null },
				{ 1, "Door", "UIDNEW01", "", "", R.string.jilucfu },
				{ 2, "Yard", "", "127.0.0.1", "8000", R.string.jilucontain },
				{ 1, "Yard", "UIDCAM01", "", "", R.string.devicesame } };
		for (Object[] c : cases) {
			SydeFenAdd add = open(adding((Integer) c[0]));
			type(add, R.id.add_name, (String) c[1]);
			type(add, R.id.add_uid, (String) c[2]);
			type(add, R.id.add_server, (String) c[3]);
			type(add, R.id.add_port, (String) c[4]);
			click(add, R.id.add_save);
			assertEquals(add.getString((Integer) c[5]), ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
			assertEquals(2, manager.getCount());
		}
	}

	@Test
	public void editsAndRenamesADeviceWhoseCapturesMoveWithIt() throws Exception {
		DeviceInfo door = save("Door", "UIDCAM01", "", 0, 1);
		File shot = new File(Environment.getExternalStorageDirectory(), "PPACAM/image/Door/1/shot.jpg");
		shot.getParentFile().mkdirs();
		assertTrue(shot.createNewFile());
		SydeFenAdd edit = open(editing("Door", null));
		assertFalse(edit.findViewById(R.id.add_save).isEnabled());

		click(edit, R.id.add_edit);
		type(edit, R.id.add_name, "Porch");
		type(edit, R.id.add_password, "secret");
		click(edit, R.id.add_save);
		assertTrue(edit.isFinishing());
		assertNull(manager.findDevice("Door"));
		assertSame(door, manager.findDevice("Porch"));
		assertEquals("secret", door.getLoginPassword());
		assertFalse(shot.exists());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "PPACAM/image/Porch/1/shot.jpg").exists());
	}

	@Test
	public void deletesADeviceUnlessItIsPlayingOrItsAlarmIsOn() {
		DeviceInfo door = save("Door", "UIDCAM01", "", 0, 1);
		SydeFenAdd edit = open(editing("Door", new String[] { "Door", null, null, null }));
		click(edit, R.id.add_edit);
		assertEquals(edit.getString(R.string.deviceplaying), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, edit.findViewById(R.id.add_delete).getVisibility());

		door.setAlarmState(1);
		edit = open(editing("Door", null));
		click(edit, R.id.add_edit);
		assertEquals(edit.getString(R.string.alarm_modiffail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, edit.findViewById(R.id.add_delete).getVisibility());

		door.setAlarmState(0);
		edit = open(editing("Door", null));
		click(edit, R.id.add_edit);
		click(edit, R.id.add_delete);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(edit.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals(0, manager.getCount());
	}

	@Test
	public void detectFillsInTheChannelCountOrSaysTheDeviceDidNotAnswer() throws Exception {
		ipCam.channels = 8;
		SydeFenAdd add = open(adding(2));
		type(add, R.id.add_name, "Gate");
		type(add, R.id.add_server, "127.0.0.1");
		type(add, R.id.add_port, "" + ipCam.getPort());
		type(add, R.id.add_user, "admin");
		type(add, R.id.add_password, "pw");
		click(add, R.id.add_auto);
		await(add::isFinishing);
		assertTrue(ShadowToast.showedToast(add.getString(R.string.zidongchenggong) + ":8"));
		assertEquals(8, manager.findDevice("Gate").getChannelCount());

		add = open(adding(2));
		type(add, R.id.add_name, "Shed");
		type(add, R.id.add_server, "127.0.0.1");
		type(add, R.id.add_port, "" + closedPort());
		clickAndAwaitToast(add, R.id.add_auto, R.string.zidongshibai);
		assertFalse(add.isFinishing());
		assertNull(manager.findDevice("Shed"));
	}

	@Test
	public void alarmOnAndOffReachTheDeviceAndAreSaved() throws Exception {
		DeviceInfo door = save("Door", "UIDCAM01", "", 0, 1);
		SydeFenAdd edit = open(editing("Door", null));
		clickAndAwaitToast(edit, R.id.add_alarm_open, R.string.enalasucc);
		assertTrue(cam.alarm);
		assertEquals(1, door.getAlarmState());
		assertTrue(((RadioButton) edit.findViewById(R.id.add_alarm_open)).isChecked());

		clickAndAwaitToast(edit, R.id.add_alarm_close, R.string.offalasucc);
		assertFalse(cam.alarm);
		assertEquals(0, door.getAlarmState());

		// on at the device already: shown as on
		cam.alarm = true;
		clickAndAwaitToast(edit, R.id.add_alarm_open, R.string.enalasucc);
		assertEquals(1, door.getAlarmState());
		cam.alarm = false;

		// no answer
		DeviceInfo shed = save("Shed", "", "127.0.0.1", closedPort(), 1);
		edit = open(editing("Shed", null));
		clickAndAwaitToast(edit, R.id.add_alarm_open, R.string.abnoerr);
		assertEquals(0, shed.getAlarmState());
		assertTrue(((RadioButton) edit.findViewById(R.id.add_alarm_close)).isChecked());
	}

	private DeviceInfo save(String name, String uid, String host, int port, int channels) {
		DeviceInfo d = manager.getDevice(name);
		d.setDeviceId(uid);
		d.setServerHost(host);
		d.setServerPort(port);
		d.setLoginUser("admin");
		d.setLoginPassword("pw");
		d.setChannelCount((byte) channels);
		d.setType(uid.isEmpty() ? 2 : 1);
		manager.saveDevice(name);
		manager.flush();
		return d;
	}

	private static Intent adding(int mode) {
		return new Intent(RuntimeEnvironment.getApplication(), SydeFenAdd.class).putExtra("comefrom", 0)
				.putExtra("gengxin", false).putExtra("addMode", mode);
	}

	private static Intent editing(String name, String[] running) {
		return new Intent(RuntimeEnvironment.getApplication(), SydeFenAdd.class).putExtra("item", 0)
				.putExtra("current", name).putExtra("comefrom", 0).putExtra("isRuns", running);
	}

	private static SydeFenAdd open(Intent intent) {
		return Robolectric.buildActivity(SydeFenAdd.class, intent).setup().get();
	}

	private static void type(SydeFenAdd a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(SydeFenAdd a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int closedPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void clickAndAwaitToast(SydeFenAdd a, int id, int text) throws InterruptedException {
		ShadowToast.reset();
		click(a, id);
		String expected = a.getString(text);
		await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper until the condition holds; 20 s at most. */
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
