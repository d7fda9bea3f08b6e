package com.pritevo.def;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorberio.adapter.IGallery;
import com.pritevo.PPACAM.R;
import com.video.h264.EyeVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.Camera;
import standin.Device;
import standin.StandInServers;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.ParamBase;
import unnamed.VideoViewListener;

/**
 * The capture screens over snapshots and recordings that a video view makes of the stand-in device's live stream.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileManagerActivityTest {
	private static final String NAME = "door";
	private static StandInServers servers;
	private Device device;
	private EyeVideoView player;
	private FileManagerActivity files;

	@BeforeClass
	public static void startServers() throws Exception {
		AppState.pointAtLoopback();
		servers = StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** A device reached by IP and port, that the status search has found online; storage mounted. */
	@Before
	public void addDevice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		device = servers.addDevice(new Device("", "admin", "1234"));
		DeviceManager.getInstance().init(app);
		DeviceInfo d = DeviceManager.getInstance().getDevice(NAME);
		d.setDeviceId("");
		d.setServerHost(StandInServers.HOST);
		d.setServerPort(device.getPort());
		d.setLoginUser("admin");
		d.setLoginPassword("1234");
		d.setStatus(1);
	}

	@After
	public void removeDevice() throws InterruptedException {
		if (player != null) {
			player.stopPlayback(true);
		}
		idle();
		servers.removeDevice(device);
		AppState.reset();
	}

	/** A video view plays the channel until it shows a picture. */
	private void play(int channel) throws InterruptedException {
		player = new EyeVideoView(RuntimeEnvironment.getApplication(), 0);
		player.requestSimpleSource(ParamBase.create(NAME, (byte) (channel - 1)), new VideoViewListener() {
			public void onAllStopped() {}
			public void onIdentStart(ParamBase ident) {}
			public void onIdentPlayDone(ParamBase ident, int state) {}
			public void onIdentRunChanged(ParamBase ident, boolean talking) {}
			public void onIdentStop(ParamBase ident) {}
			public void onIdentRemove(ParamBase ident) {}
		});
		await(() -> player.getBitmap() != null);
	}

	/** Snapshots taken a second apart (their names are the time to the second). */
	private void snapshots(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				long next = System.currentTimeMillis() + 1100;
				await(() -> System.currentTimeMillis() > next);
			}
			assertTrue(player.takeSnapshot());
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; 20 s at most. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private AbsListView shown() {
		idle();
		AbsListView list = (AbsListView) files.findViewById(files.listMode ? R.id.lv_file : R.id.gv_file);
		assertEquals(View.VISIBLE, list.getVisibility());
		return list;
	}

	/** The names the list shows (its files). */
	private List<String> names() {
		AbsListView list = shown();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((File) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private View row(int position) {
		AbsListView list = shown();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private void tap(int position) {
		AbsListView list = shown();
		list.performItemClick(row(position), position, position);
		idle();
	}

	private void click(int id) {
		files.findViewById(id).performClick();
		idle();
	}

	private void backKey() {
		files.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		files.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static File folder(String kind, int channel) {
		return new File(Environment.getExternalStorageDirectory(), "PPACAM/" + kind + "/" + NAME + "/" + channel);
	}

	private static Bitmap picture(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void capturesAppearByDeviceAndChannelImagesAndVideosApartInListAndGrid() throws Exception {
		play(2);
		snapshots(1);
		player.startRecording();
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		player.stopRecording();

		files = Robolectric.setupActivity(FileManagerActivity.class);
		assertEquals(List.of(NAME), names());
		tap(0);
		assertEquals(List.of("2"), names());
		assertEquals(View.GONE, files.findViewById(R.id.rdb_image).getVisibility());
		tap(0);
		List<String> images = names();
		assertEquals(1, images.size());
		assertTrue(images.get(0).endsWith(".jpg"));
		String info = ((TextView) row(0).findViewById(R.id.item_info)).getText().toString();
		assertTrue(info, info.startsWith(NAME + ", channel:02, size:"));

		click(R.id.btn_back_to_menu);
		assertEquals(List.of("2"), names());
		backKey();
		assertEquals(List.of(NAME), names());
		assertEquals(View.VISIBLE, files.findViewById(R.id.rdb_video).getVisibility());

		click(R.id.rdb_video);
		tap(0);
		tap(0);
		List<String> videos = names();
		assertEquals(1, videos.size());
		String video = videos.get(0);
		assertTrue(video.endsWith(".mp4"));
		File mp4 = new File(folder("video", 2), video);
		byte[] head = new byte[8];
		try (FileInputStream in = new FileInputStream(mp4)) {
			assertEquals(8, in.read(head));
		}
		assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));

		click(R.id.rdb_gridview);
		assertFalse(files.listMode);
		assertEquals(View.GONE, files.findViewById(R.id.lv_file).getVisibility());
		assertEquals(List.of(video), names());
		Bitmap thumbnail = picture((ImageView) row(0).findViewById(R.id.item_grid_image));
		assertEquals(Camera.SIZES[1][0], thumbnail.getWidth());
		assertEquals(Camera.SIZES[1][1], thumbnail.getHeight());

		tap(0);
		Intent play = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals(Uri.fromFile(mp4), play.getData());

		backKey();
		backKey();
		assertEquals(List.of(NAME), names());
		assertFalse(files.isFinishing());
		backKey();
		assertTrue(files.isFinishing());
	}

	@Test
	public void anImageOpensFullScreenAtThatPictureAndSwipesToTheNext() throws Exception {
		play(1);
		snapshots(2);
		player.stopPlayback(true);
		files = Robolectric.setupActivity(FileManagerActivity.class);
		tap(0);
		tap(0);
		List<String> images = names();
		assertEquals(2, images.size());

		// thumbnails reloaded while the rows show them: the next drawing shows none of the recycled pictures
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Updata Bitmap")));
		AbsListView list = (AbsListView) row(0).getParent();
		files.listAdapter.reloadThumbnails();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		tap(0);
		Intent open = shadowOf(files).getNextStartedActivity();
		CaptureGalleryActivity gallery = Robolectric.buildActivity(CaptureGalleryActivity.class, open).setup().get();
		idle();
		IGallery view = (IGallery) gallery.findViewById(R.id.gallery);
		assertEquals(0, view.getSelectedItemPosition());
		assertEquals(new File(folder("image", 1), images.get(0)).getPath(), view.getSelectedItem());
		Bitmap shown = picture((ImageView) view.getSelectedView());
		assertEquals(Camera.SIZES[1][0] / 2, shown.getWidth());

		// a swipe from right to left
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2, x = view.getWidth() * 3 / 4;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
		// the fling re-posts itself until its scroller, which reads the clock, ends: a frame at a time
		for (int i = 0; i < 300 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
		assertEquals(1, view.getSelectedItemPosition());
		assertEquals(new File(folder("image", 1), images.get(1)).getPath(), view.getSelectedItem());
	}

	@Test
	public void deleteAndCleanRemoveFilesButNotOneBeingRecorded() throws Exception {
		play(1);
		snapshots(2);
		files = Robolectric.setupActivity(FileManagerActivity.class);
		tap(0);
		tap(0);
		List<String> images = names();
		click(R.id.btn_edite);
		assertEquals(View.VISIBLE, files.findViewById(R.id.btn_clean).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_delected_image).getVisibility());
		tap(0);
		confirm();
		assertFalse(new File(folder("image", 1), images.get(0)).exists());
		assertEquals(images.subList(1, 2), names());
		click(R.id.btn_clean);
		confirm();
		assertEquals(List.of(), names());
		assertArrayEquals(new String[0], folder("image", 1).list());

		// a recording in progress: neither its channel folder nor the file itself can be deleted
		player.startRecording();
		backKey();
		backKey();
		assertEquals(View.VISIBLE, files.findViewById(R.id.rdg_file).getVisibility());
		click(R.id.rdb_video);
		tap(0);
		assertEquals(List.of("1"), names());
		click(R.id.btn_edite);
		tap(0);
		confirm();
		String refused = files.getString(R.string.file_notdelete);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("1"), names());
		click(R.id.btn_edite);
		tap(0);
		String video = names().get(0);
		assertFalse(shown().getAdapter().isEnabled(0));
		click(R.id.btn_edite);
		ShadowToast.reset();
		click(R.id.btn_clean);
		confirm();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(video), names());

		player.stopRecording();
		click(R.id.btn_clean);
		confirm();
		assertEquals(List.of(), names());
		assertArrayEquals(new String[0], folder("video", 1).list());
	}
}
