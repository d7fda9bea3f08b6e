/*
 * Tests the device list screen against devices saved through the DeviceManager singleton, with
 * test servers running on loopback. The servers and their two devices start once for the class.
 * Before each test the manager is initialised and reloads its stored list, and after each test
 * every device is deleted and the empty list flushed, so no test sees another's rows. Rows are
 * read by asking the list's adapter for new views rather than by reading the rows on screen. The
 * LAN search test polls in real time because the answers arrive from another thread.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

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

/** The device list and its LAN search popup, with the stand-in devices on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
	/**
	 * Shared by every test in the class; started and stopped once.
	 */
	private static StandInServers servers;
	/**
	 * The manager is a process-wide singleton, so what one test saves stays unless deleteDevices
	 * removes it.
	 */
	private final DeviceManager manager = DeviceManager.getInstance();

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
		// These two devices answer the LAN search; the search test waits for exactly two answers.
		servers.addDevice(new Device("LANCAM01", "admin", "pw"));
		servers.addDevice(new Device("LANCAM02", "admin", "pw"));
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
	public void deleteDevices() {
		// Always deletes the first entry and reads the list again, because each delete changes the
		// list being walked.
		while (!manager.getDevices().isEmpty()) {
			manager.deleteDevice(manager.getDevices().getFirst().getDeviceName());
		}
		// Writes the now empty list out, so the next loadDevices starts with no devices.
		manager.flush();
	}

	@Test
	public void listsEachDeviceWithItsChannelsAndAnEmptyListOffersToAddOne() {
		// Door is saved with a UID and no host, Gate with a host and no UID; the info line shows
		// whichever is set, followed by the channel count, e.g. "LANCAM01 4 channels".
		save("Door", "LANCAM01", "", 4);
		save("Gate", "", "127.0.0.1", 1);
		ListActivity list = open(null);
		assertEquals("Door", rowText(list, 0, R.id.name));
		assertEquals("LANCAM01 4 channels", rowText(list, 0, R.id.info));
		assertEquals("Gate", rowText(list, 1, R.id.name));
		assertEquals("127.0.0.1 1 channels", rowText(list, 1, R.id.info));

		// Calling the cleanup here empties storage, so the screen opened next has no devices and
		// shows its empty-list dialog.
		deleteDevices();
		list = open(null);
		AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.shebeikong), shadowOf(empty).getTitle().toString());
		// The positive button brings up the add-choice dialog; idling the looper lets it show
		// before it is read.
		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 of the add-choice dialog starts SydeFenAdd with addMode 2; item 2, used in the
		// LAN search test, opens the search.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(SydeFenAdd.class.getName(), add.getComponent().getClassName());
		assertEquals(2, add.getIntExtra("addMode", 0));
	}

	@Test
	public void deletesADeviceUnlessItIsPlayingOrItsAlarmIsOn() {
		// An alarm state of 1 makes the screen refuse to delete Door.
		save("Door", "LANCAM01", "", 4).setAlarmState(1);
		save("Gate", "", "127.0.0.1", 1);
		save("Yard", "", "127.0.0.2", 1);
		// The isRuns extra names the devices that are playing; Yard in the first slot marks it as
		// playing.
		ListActivity list = open(new String[] { "Yard", null, null, null });

		row(list, 0).findViewById(R.id.delete).performClick();
		assertEquals(list.getString(R.string.alarm_deletefail), ShadowToast.getTextOfLatestToast());
		row(list, 2).findViewById(R.id.delete).performClick();
		assertEquals(list.getString(R.string.deviceplaying), ShadowToast.getTextOfLatestToast());
		// Neither refused delete removed anything, so all three devices are still saved.
		assertEquals(3, manager.getCount());

		// Gate is neither playing nor alarmed, so deleting it asks for confirmation first.
		row(list, 1).findViewById(R.id.delete).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
		assertNull(manager.findDevice("Gate"));
		assertEquals(2, rows(list).getCount());
	}

	@Test
	public void playOpensTheMainScreenOnThatDevice() {
		save("Door", "LANCAM01", "", 4);
		save("Gate", "", "127.0.0.1", 1);
		ListActivity list = open(null);
		// Tapping the top area of row 1 plays Gate from channel 0 and closes the list.
		row(list, 1).findViewById(R.id.top).performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("list_play", play.getStringExtra("comefrom"));
		assertEquals("Gate", play.getStringExtra("recordName"));
		assertEquals(0, play.getIntExtra("channel", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void lanSearchListsTheDevicesThatAnswerAndAddsTheTappedOne() throws Exception {
		save("Door", "LANCAM01", "", 4);
		ListActivity list = open(null);
		list.findViewById(R.id.addButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The search answers come from another thread; the loop sleeps in real time and idles the
		// looper so the results reach the adapter, and fails after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (found.getAdapter().getCount() < 2) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter items = found.getAdapter();
		// The order of the answers is not fixed: if LANCAM01 is at index 1, saved is 1 and other
		// is 1 − 1 = 0.
		int saved = "LANCAM01".equals(items.getItem(0)) ? 0 : 1;
		int other = 1 - saved;
		assertEquals("LANCAM02", items.getItem(other));
		// The device that is already saved is drawn in gray and the new one is not.
		int gray = list.getResources().getColor(R.color.gray);
		assertEquals(gray, ((TextView) items.getView(saved, null, found).findViewById(R.id.content_001)).getCurrentTextColor());
		assertFalse(gray == ((TextView) items.getView(other, null, found).findViewById(R.id.content_001)).getCurrentTextColor());

		// Tapping the device that is already saved starts nothing; tapping the new one starts the
		// add screen with its UID and addMode 1.
		found.performItemClick(null, saved, saved);
		assertNull(shadowOf(list).getNextStartedActivity());
		found.performItemClick(null, other, other);
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(SydeFenAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("LANCAM02", add.getStringExtra("uid"));
		assertEquals(1, add.getIntExtra("addMode", 0));
	}

	/**
	 * getDevice gives the manager's entry for the name, which this fills in, saves and flushes to
	 * storage; the port is always 8000 and the channel count is cast to a byte.
	 */
	private DeviceInfo save(String name, String uid, String host, int channels) {
		DeviceInfo d = manager.getDevice(name);
		d.setDeviceId(uid);
		d.setServerHost(host);
		d.setServerPort(8000);
		d.setChannelCount((byte) channels);
		manager.saveDevice(name);
		manager.flush();
		return d;
	}

	private static ListActivity open(String[] running) {
		// A null array means no device is playing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("isRuns", running);
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	private static ListAdapter rows(ListActivity list) {
		return ((ListView) list.findViewById(R.id.lvDynamic)).getAdapter();
	}

	/**
	 * Builds a new row view from the adapter with no view to reuse, so clicks reach the listeners
	 * the adapter binds and not a visible row.
	 */
	private static View row(ListActivity list, int i) {
		return rows(list).getView(i, null, (ListView) list.findViewById(R.id.lvDynamic));
	}

	private static String rowText(ListActivity list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}
}
