package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.video.h264.EyeVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Camera;
import standin.Device;
import standin.StandInServers;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceSearch;
import unnamed.LockParams;
import unnamed.StartupTask;

/** The main screen behind the trial check, with the stand-in servers and devices on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private static StandInServers servers;
	private static Device cam;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StandInServers.start();
		cam = servers.addDevice(new Device("UIDCAM01", "admin", "pw"));
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void pointAtLoopback() {
		AppState.pointAtLoopback();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true));
	}

	@After
	public void stopAll() throws InterruptedException {
		if (main != null) {
			MainActivity.runExitApp(main);
		}
		AppState.reset();
	}

	@Test
	public void startupOpensTheMainScreenWithTheSavedDevicesColouredByTheirStatus() throws Exception {
		save("Door", "UIDCAM01", 1);
		save("Shed", "UIDGONE1", 4);
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// the steps the launcher takes once the check has passed
		DeviceSearch.updateStatus(null, 1);
		new StartupTask(loading).run();
		Intent started = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class, started).setup().get();

		ViewGroup panel = (ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_devices);
		assertEquals("Door", deviceText(panel, 0));
		assertEquals("Shed", deviceText(panel, 1));
		int online = colour(main.getDrawable(R.drawable.frameshow_ptz_layout_device_bg_nvronline));
		int offline = colour(main.getDrawable(R.drawable.frameshow_ptz_layout_device_bg_dvroffline));
		await(() -> colour(deviceBox(panel, 0).getBackground()) == online
				&& colour(deviceBox(panel, 1).getBackground()) == offline);
	}

	@Test
	public void backAsksBeforeItExits() throws Exception {
		save("Door", "UIDCAM01", 1);
		main = Robolectric.setupActivity(MainActivity.class);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.main_exit_title), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void tickingAChannelPlaysItInATileAndUntickingStopsIt() throws Exception {
		save("Door", "UIDCAM01", 4);
		startMain();
		touch(main.findViewById(R.id.cb_maintab_fliptab_tab1));
		ViewGroup devices = (ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_devices);
		deviceBox(devices, 0).performClick();
		ViewGroup channels = (ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_channels);
		assertEquals(4, channels.getChildCount());
		CheckBox first = (CheckBox) channels.getChildAt(0).findViewById(R.id.frameshow_ptz_layout_channel_ck);
		first.performClick();
		EyeVideoView tile = MainActivity.getViewSet(main).getFoceVideo();
		await(() -> showsCamera(tile, 1));
		assertEquals("Door-CH1", tile.getTextString());
		assertTrue(first.isChecked());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		first.performClick();
		assertFalse(first.isChecked());
		assertFalse(tile.isRunning());
		assertNull(tile.getBitmap());
		await(() -> cam.getSessions().isEmpty());
	}

	@Test
	public void aPickedDeviceDeletedFromTheListTakesItsChannelsOffThePanel() throws Exception {
		save("Door", "UIDCAM01", 4);
		save("Yard", "UIDYARD1", 4);
		startMain();
		touch(main.findViewById(R.id.cb_maintab_fliptab_tab1));
		deviceBox((ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_devices), 1).performClick();
		ViewGroup channels = (ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_channels);
		assertEquals(View.VISIBLE, channels.getChildAt(0).getVisibility());

		controller.pause().stop();
		DeviceManager.getInstance().deleteDevice("Yard");
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, channels.getChildAt(0).getVisibility());
	}

	@Test
	public void aDeviceAddedMeanwhileAndPlayedFromTheListIsPickedInThePanel() throws Exception {
		save("Door", "UIDCAM01", 4);
		startMain();
		controller.pause().stop();
		save("Yard", "UIDCAM01", 4);
		Intent play = new Intent(main, MainActivity.class);
		play.putExtra("comefrom", "list_play");
		play.putExtra("recordName", "Yard");
		controller.restart().newIntent(play).resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yard", MainActivity.getViewSet(main).getFocusePlayIdent().getValue());
		assertTrue(((CheckBox) deviceBox((ViewGroup) main.findViewById(R.id.frameshow_ptz_layout_devices), 1))
				.isChecked());
	}

	@Test
	public void anIntentWithADeviceAndChannelPlaysThatChannel() throws Exception {
		save("Door", "UIDCAM01", 4);
		startMain();
		Intent alarm = new Intent(main, MainActivity.class);
		alarm.putExtra("comefrom", "alarm");
		alarm.putExtra("recordName", "Door");
		alarm.putExtra("channel", 2);
		controller.newIntent(alarm);
		EyeVideoView tile = MainActivity.getViewSet(main).getFoceVideo();
		await(() -> showsCamera(tile, 3));
		assertEquals("Door-CH3", tile.getTextString());
	}

	@Test
	public void snapshotWritesAJpegAndRecordAnMp4OfTheFocusedTile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EyeVideoView tile = play();
		touch(main.findViewById(R.id.cb_maintab_fliptab_tab3));
		File[] images = new File(Environment.getExternalStorageDirectory(), "PPACAM/image/Door/1").listFiles();
		assertEquals(1, images.length);
		Bitmap shot = BitmapFactory.decodeFile(images[0].getPath());
		assertEquals(tile.getBitmap().getWidth(), shot.getWidth());
		assertTrue(images[0].getName().endsWith(".jpg"));

		CheckBox record = (CheckBox) main.findViewById(R.id.cb_maintab_fliptab_tab4);
		touch(record);
		assertTrue(record.isChecked());
		assertTrue(tile.isRecording());
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		touch(record);
		assertFalse(record.isChecked());
		File[] videos = new File(Environment.getExternalStorageDirectory(), "PPACAM/video/Door/1").listFiles(
				(dir, name) -> name.endsWith(".mp4"));
		assertEquals(1, videos.length);
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(videos[0])).getVideoTrack();
		assertTrue(track.getMeta().getTotalFrames() >= 5);
	}

	@Test
	public void soundAndTalkTurnOnAndOffAndShowTheirState() throws Exception {
		EyeVideoView tile = play();
		CheckBox sound = (CheckBox) main.findViewById(R.id.cb_maintab_fliptab_tab5);
		CheckBox talk = (CheckBox) main.findViewById(R.id.cb_maintab_fliptab_tab6);
		touch(sound);
		assertTrue(sound.isChecked());
		assertTrue(tile.getAudio());
		touch(sound);
		assertFalse(sound.isChecked());
		assertFalse(tile.getAudio());

		touch(talk);
		assertTrue(talk.isChecked());
		assertTrue(tile.getTalk());
		await(() -> cam.camera.getTalkAudio().length > 0);
		touch(talk);
		assertFalse(talk.isChecked());
		assertFalse(tile.getTalk());
	}

	@Test
	public void ptzPadAndDragMoveTheCamerasPicture() throws Exception {
		EyeVideoView tile = play();
		touch(main.findViewById(R.id.cb_maintab_fliptab_tab10));
		int[] from = cam.camera.getPosition();
		View up = main.findViewById(R.id.btn_frame_ptz_up);
		long t = SystemClock.uptimeMillis();
		up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		await(() -> cam.camera.getPosition()[1] <= from[1] - 3 * Camera.STEP);
		up.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
		int[] stopped = awaitStill();
		assertEquals(from[0], stopped[0]);
		await(() -> showsCamera(tile, 1));

		// one finger dragged to the right turns the camera left
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 100, 0));
		await(() -> cam.camera.getPosition()[0] <= stopped[0] - 3 * Camera.STEP);
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 100, 0));
		assertEquals(stopped[1], awaitStill()[1]);
		await(() -> showsCamera(tile, 1));
	}

	@Test
	public void lockAndUnlockAskForAPasswordAndRefuseAnEmptyOne() throws Exception {
		List<String> locks = new CopyOnWriteArrayList<String>();
		cam.on(425, (session, data, offset, length) -> {
			LockParams p = LockParams.parse(data, offset);
			locks.add(p.action + ":" + new String(p.password, "ISO-8859-1").trim());
		});
		play();
		main.findViewById(R.id.btn_frame_ptz_lock).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.main_lock_title), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.lock_password_null), ShadowToast.getTextOfLatestToast());
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(ask, again);
		assertTrue(again.isShowing());
		((EditText) shadowOf(again).getView()).setText("1234");
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.btn_frame_ptz_unlock).performClick();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.main_unlock_title), shadowOf(ask).getTitle().toString());
		((EditText) shadowOf(ask).getView()).setText("1234");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> locks.size() == 2);
		assertEquals(Arrays.asList("0:1234", "1:1234"), locks);
	}

	/** The main screen with channel 1 of the stand-in's device playing in the focused tile. */
	private EyeVideoView play() throws Exception {
		save("Door", "UIDCAM01", 4);
		startMain();
		MainActivity.getViewSet(main).startPlayAndFocus("Door", 0);
		EyeVideoView tile = MainActivity.getViewSet(main).getFoceVideo();
		await(() -> showsCamera(tile, 1));
		return tile;
	}

	/** The square's position once it has not moved for half a second. */
	private static int[] awaitStill() throws Exception {
		int[] last = cam.camera.getPosition();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			int[] now = cam.camera.getPosition();
			if (Arrays.equals(now, last)) {
				return now;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			last = now;
		}
	}

	/** The saved devices are loaded, the status search finds the stand-in's device, the main screen is up. */
	private void startMain() throws Exception {
		DeviceSearch.updateStatus(null, 1);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		DeviceInfo door = DeviceManager.getInstance().findDevice("Door");
		await(() -> door.getStatus() == 1);
	}

	/** The tile shows the stand-in camera's picture of this channel: its colour and, where the camera has it, the square. */
	private static boolean showsCamera(EyeVideoView tile, int channel) {
		Bitmap b = tile.getBitmap();
		if (b == null) {
			return false;
		}
		int[] at = cam.camera.getPosition();
		return near(b.getPixel(at[0] + Camera.BLOCK / 2, at[1] + Camera.BLOCK / 2), Camera.MARK)
				&& near(b.getPixel(b.getWidth() - 4, b.getHeight() - 4), Camera.CHANNEL_COLOURS[channel - 1]);
	}

	private static boolean near(int argb, int rgb) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((argb >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 24) {
				return false;
			}
		}
		return true;
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A device as the add screen leaves it: in the loaded list and stored. */
	private static DeviceInfo save(String name, String uid, int channels) {
		DeviceManager manager = DeviceManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		manager.loadDevices();
		DeviceInfo d = manager.getDevice(name);
		d.setDeviceId(uid);
		d.setLoginUser("admin");
		d.setLoginPassword("pw");
		d.setChannelCount((byte) channels);
		manager.saveDevice(name);
		manager.flush();
		return d;
	}

	private static String deviceText(ViewGroup panel, int i) {
		return ((TextView) panel.getChildAt(i).findViewById(R.id.frameshow_ptz_layout_device_tv)).getText().toString();
	}

	private static View deviceBox(ViewGroup panel, int i) {
		return panel.getChildAt(i).findViewById(R.id.frameshow_ptz_layout_device_ck);
	}

	private static int colour(Drawable d) {
		d = d.getCurrent();
		return d instanceof GradientDrawable ? ((GradientDrawable) d).getColor().getDefaultColor() : 0;
	}

	/** Runs the main looper until the condition holds; 20 s at most. */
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
}
