/*
 * Drives SearchPage as it is reached from ListActivity in search mode, against one device that
 * StandInServers serves on loopback, and follows a found recording into RecordPlay. The servers
 * are shared by the whole class. Each test gets a fresh device holding three recordings, saved as
 * "Door" in DeviceManager and removed afterwards. Device replies arrive off the main thread, so
 * the tests poll with await. await moves the main looper forward in 20 ms steps that follow real
 * time. Checks on what reached the device read its session list and the control log of its
 * recordings.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorberio.adapter.RecordFile;
import com.pritevo.PPACAM.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.Recordings;
import standin.StandInServers;
import unnamed.AppConfig2;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

/** Record search from the device list's search mode, and playback of a found recording, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchPageTest {
	/**
	 * Started once before the first test and stopped after the last; each test adds and removes
	 * only its own device.
	 */
	private static StandInServers servers;
	/**
	 * Replaced in every setup and taken off the servers in teardown, so handlers such as the one
	 * set for 333 stay with one test.
	 */
	private Device cam;
	/**
	 * Singleton, so the "Door" entry saved here is the one the list and search screens load.
	 */
	private final DeviceManager manager = DeviceManager.getInstance();

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** Recordings today on channels 1 and 2, and yesterday on channel 1. */
	@Before
	public void addDevice() throws Exception {
		// Done before the device is saved and any screen is built.
		AppState.pointAtLoopback();
		Context app = RuntimeEnvironment.getApplication();
		// Reports an active, connected mobile network to anything in the app that asks
		// ConnectivityManager.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true));
		// Empty device id, so the device is reached by the host and port copied onto "Door" below.
		cam = servers.addDevice(new Device("", "admin", "pw"));
		// The channel-1 test expects only today's file, so the screen's default range must leave
		// out the one at 10:00 yesterday.
		LocalDateTime today = LocalDate.now().atTime(10, 0);
		cam.recordings.add("ch1_1000.h264", 1, 1, today, 6000);
		// The last argument is a length in ms: 20000 shows as 00:00:20 in the player, and 80 % of
		// it is the 16000 checked after the seek.
		cam.recordings.add("ch2_1100.h264", 2, 1, today.plusHours(1), 20000);
		cam.recordings.add("ch1_old.h264", 1, 1, today.minusDays(1), 6000);
		// init comes before loadDevices; getDevice then hands back the entry the setters fill, and
		// saveDevice plus flush store it for screens built later.
		manager.init(app);
		manager.loadDevices();
		DeviceInfo d = manager.getDevice("Door");
		d.setDeviceId("");
		d.setServerHost(StandInServers.HOST);
		d.setServerPort(cam.getPort());
		d.setLoginUser("admin");
		d.setLoginPassword("pw");
		// With 4 channels, picker item 1 reads "Channel1" and item 3 picks a channel that has no
		// recordings.
		d.setChannelCount((byte) 4);
		d.setStatus(1);
		manager.saveDevice("Door");
		manager.flush();
	}

	@After
	public void removeDevice() {
		// The device is removed both from the servers and from the saved list, so the next setup
		// starts with no "Door" entry.
		servers.removeDevice(cam);
		manager.deleteDevice("Door");
		manager.flush();
	}

	@Test
	public void listsTheRecordingsOfTheChosenChannelAndRangeOrSaysThereAreNone() throws Exception {
		SearchPage page = openFromDeviceList();
		pickChannel(page, 1);
		assertEquals(page.getString(R.string.IDS_Channel) + 1, text(page, R.id.channelMask2));
		// recordListView stays null until results arrive, which is why the wait is on it.
		page.findViewById(R.id.searchFlies2).performClick();
		await(() -> page.recordListView != null);
		// The toast reports the number found: 1, the channel-1 file of today.
		assertEquals(page.getString(R.string.searchss) + ":1", ShadowToast.getTextOfLatestToast());
		assertEquals(1, page.recordListView.getAdapter().getCount());
		assertEquals("ch1_1000.h264", page.recordListView.getAdapter().getItem(0));

		// A second screen from a fresh ListActivity; when nothing matches the list is never made,
		// so the wait below is on the searchnul toast.
		SearchPage none = openFromDeviceList();
		pickChannel(none, 3);
		none.findViewById(R.id.searchFlies2).performClick();
		await(() -> none.getString(R.string.searchnul).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(none.recordListView);
	}

	@Test
	public void refusesAStartLaterThanTheEnd() throws Exception {
		SearchPage page = openFromDeviceList();
		// Opens a date picker and, on OK, a time picker; idling after each click lets the next
		// dialog appear before it is read.
		page.findViewById(R.id.starttimelayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, hence the minus one.
		date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// LocalDate.toString gives yyyy-MM-dd, which the start text must begin with.
		assertTrue(text(page, R.id.startTime2).startsWith(tomorrow.toString()));

		page.findViewById(R.id.searchFlies2).performClick();
		// Checked straight after the click without idling, so the refusal is shown synchronously.
		assertEquals(page.getString(R.string.daterror), ShadowToast.getTextOfLatestToast());
		// Gives any request time to open a session before the check that none was opened.
		Thread.sleep(300);
		assertTrue(cam.getSessions().isEmpty());
	}

	@Test
	public void saysSoWhenTheDeviceDoesNotAnswer() throws Exception {
		// A handler that does nothing, so the search request gets no reply.
		cam.on(333, (s, data, offset, length) -> { });
		SearchPage page = openFromDeviceList();
		page.findViewById(R.id.searchFlies2).performClick();
		// Waits for the session so the counter below is set on a search already running.
		await(() -> !cam.getSessions().isEmpty());
		// the search gives up after 60 one-second ticks; let the last few run
		SearchPage.setTimeoutCounter(page, 57);
		// Started from 57, about three one-second ticks remain before the searchf toast.
		await(() -> page.getString(R.string.searchf).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(page.recordListView);
		// The session is closed once the search gives up.
		await(() -> cam.getSessions().isEmpty());
	}

	@Test
	public void aTappedRecordingPlaysWithItsControlsUntilTheEndNotice() throws Exception {
		SearchPage page = openFromDeviceList();
		pickChannel(page, 2);
		page.findViewById(R.id.searchFlies2).performClick();
		await(() -> page.recordListView != null);
		// Row 0 is the only channel-2 result; the tap starts RecordPlay with the device name and
		// the RecordFile as extras.
		page.recordListView.performItemClick(null, 0, 0);
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(RecordPlay.class.getName(), play.getComponent().getClassName());
		assertEquals("Door", play.getStringExtra("recordName"));
		assertEquals("ch2_1100.h264", ((RecordFile) play.getSerializableExtra("recordFile")).fileName);

		// Robolectric records started activities but does not launch them, so the player is built
		// from the captured intent.
		ActivityController<RecordPlay> controller = Robolectric.buildActivity(RecordPlay.class, play).setup();
		RecordPlay player = controller.get();
		SeekBar bar = (SeekBar) player.findViewById(R.id.record_seek);
		// Progress above 5 shows playback has begun before any control is tried.
		await(() -> bar.getProgress() > 5);
		assertTrue(text(player, R.id.record_time).endsWith("/00:00:20"));
		// Live list the device appends to; each entry holds the control code at index 0 and, for
		// code 7, the target position in ms at index 2.
		List<int[]> controls = cam.recordings.getControls();

		// The first play/pause tap must send 2, after which the position holds for 600 ms; the
		// second tap sends 3 and the position moves on.
		control(player, R.id.record_play_pause, controls, 2);
		int held = cam.recordings.getPosition();
		idle(600);
		assertEquals(held, cam.recordings.getPosition());
		idle(1000);
		control(player, R.id.record_play_pause, controls, 3);
		await(() -> cam.recordings.getPosition() > held);
		// record_slow sends 6 and sets speed 0.5; record_fast sends 5 and sets 2.
		control(player, R.id.record_slow, controls, 6);
		assertEquals(0.5f, cam.recordings.getSpeed(), 0);
		control(player, R.id.record_fast, controls, 5);
		assertEquals(2f, cam.recordings.getSpeed(), 0);

		// a drag of the time bar to 80 % jumps there
		int mark = controls.size();
		// setProgress alone does not call the tracking callbacks, so they are called around it as
		// a drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(80);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		await(() -> applied(controls, mark, 7) != null);
		// 80 % of the 20000 ms file is 16000.
		assertEquals(16000, applied(controls, mark, 7)[2]);
		await(() -> bar.getProgress() >= 80);

		// the end of the file: the end notice, whose button closes the screen
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(player.getString(R.string.record_play_end), shadowOf(end).getMessage().toString());
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The notice's OK button must finish the player.
		assertTrue(player.isFinishing());
		// Destroying the player must close its session on the device.
		controller.destroy();
		await(() -> cam.getSessions().isEmpty());
	}

	/**
	 * Opens the list in search mode, taps row 0 (the one saved device), checks that the started
	 * intent targets SearchPage, and builds that screen from it.
	 */
	private SearchPage openFromDeviceList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
				.putExtra("comefrom", AppConfig2.COM_SEARCH);
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lvDynamic);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_ll).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		return Robolectric.buildActivity(SearchPage.class, search).setup().get();
	}

	/**
	 * Clicks item channel of the dialog that channellayout opens.
	 */
	private static void pickChannel(SearchPage page, int channel) {
		page.findViewById(R.id.channellayout).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(channel);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the control bar and waits until the device has applied the control it sends. */
	private static void control(RecordPlay player, int button, List<int[]> controls, int cmd) throws Exception {
		// Size taken before the tap, so a matching control sent earlier cannot end the wait.
		int mark = controls.size();
		player.findViewById(button).performClick();
		await(() -> applied(controls, mark, cmd) != null);
	}

	/** The first control cmd the device applied from index from on, or null. */
	private static int[] applied(List<int[]> controls, int from, int cmd) {
		// Scans from index from, so controls applied before a mark are ignored.
		for (int i = from; i < controls.size(); i++) {
			if (controls.get(i)[0] == cmd) {
				return controls.get(i);
			}
		}
		return null;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the main looper with its clock following real time for about ms. */
	private static void idle(long ms) throws InterruptedException {
		// Sleeps and moves the looper clock forward in matching 20 ms steps, so main-thread timers
		// keep pace with device threads running on wall time; 600 gives 30 steps.
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Polls for up to 20 s and fails with "timed out" after that; each poll also advances the
	 * looper, so main-thread callbacks the condition depends on get to run.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(20);
		}
	}
}
