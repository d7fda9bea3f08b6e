package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceTrans;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.Camera;
import standin.Device;
import standin.StandInServers;

// Live view through TransRegistry and EyeNetSourceTrans against the stand-in device; the test's View takes the part
// of EyeVideoView (the TransListener), AudioOut shows what reaches the audio output.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveStreamTest.AudioOut.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamTest {
	private static final String NAME = "door";
	private static StandInServers servers;
	private Device device;
	private Camera camera;
	private final View view = new View();
	private ParamBase source;

	@Implements(AudioTrack.class)
	public static class AudioOut extends ShadowAudioTrack {
		static short[] played = new short[0];

		static synchronized void add(short[] s, int off, int n) {
			short[] all = java.util.Arrays.copyOf(played, played.length + n);
			System.arraycopy(s, off, all, played.length, n);
			played = all;
		}

		@Implementation
		protected int native_write_short(short[] data, int off, int n, int format, boolean blocking) {
			add(data, off, n);
			return n;
		}

		@Implementation
		protected int native_write_byte(byte[] data, int off, int n, int format, boolean blocking) {
			short[] s = new short[n / 2];
			java.nio.ByteBuffer.wrap(data, off, n).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
			add(s, 0, s.length);
			return n;
		}
	}

	/** The view's part: keeps the pixels of the bitmap of each frame (as EyeVideoView draws it) and the states. */
	class View implements TransListener {
		volatile int frames;
		int[] pixels;
		int width, height;
		EyeSourceTrans.TransState state;
		int progress;

		public void onFrame(EyeFrameData frame) {
			EyeSourceTrans trans = TransRegistry.getInstance().getTrans(source, this);
			Bitmap b = trans == null ? null : trans.getBitmap();
			if (b != null) {
				width = b.getWidth();
				height = b.getHeight();
				pixels = new int[width * height];
				b.getPixels(pixels, 0, width, 0, 0, width, height);
				frames++;
			}
		}

		public void onState(EyeSourceTrans.TransState s, int p) {
			state = s;
			progress = p;
		}

		public void onIntValue(int value) {}
		public void onLongValue(long value) {}
		public void onText(String text) {}
		public void onObject(ParsedFrame frame) {}
		public void onFlag(boolean value) {}
		public void onDelay(int delay) {}
		public void onTimestamp(long timestamp) {}
		public void onFrameInfo(EyeFrameData frameData) {}
		public void onIndex(int index) {}
	}

	@BeforeClass
	public static void startServers() throws Exception {
		AppState.pointAtLoopback();
		servers = StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/** A device reached by IP and port, that the status search has found online. */
	@Before
	public void addDevice() throws Exception {
		device = servers.addDevice(new Device("", "admin", "1234"));
		camera = device.camera;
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
		close();
		servers.removeDevice(device);
		AppState.reset();
	}

	/** As EyeVideoView.stopPlayback: audio off, then the view leaves the transport. */
	private void close() {
		TransRegistry.getInstance().enableAudio(source, view, false);
		TransRegistry.getInstance().detachListener(source, view);
		ShadowLooper.idleMainLooper();
	}

	/** As EyeVideoView.requestSource: channel group {channel}, version 1, data type 2 (video and audio). */
	private void open(int channel, int streamMode) {
		source = ParamBase.create(NAME, (byte) (channel - 1));
		byte[] group = { (byte) channel };
		source.setBytes(group);
		assertTrue(TransRegistry.getInstance().startTrans(source, view, streamMode, 2, source.getInt(), group));
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out: " + what);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private void awaitFrames(int n) throws InterruptedException {
		int target = view.frames + n;
		await(n + " frames", () -> view.frames >= target);
	}

	/** The frame counter the picture shows along its top. */
	private static int counter(int[] p, int w) {
		int n = 0;
		for (int bit = 0; bit < 8; bit++) {
			int c = p[Camera.BLOCK / 2 * w + bit * Camera.BLOCK + Camera.BLOCK / 2];
			n = n << 1 | ((c >> 8 & 0xFF) > 128 ? 1 : 0);
		}
		return n;
	}

	/**
	 * Checks a picture against the camera's own drawing of that frame: each pixel at least 2 pixels from an edge of
	 * the drawing is its colour within 24 a channel (the compression's loss).
	 */
	private static void assertShows(int[] p, int w, int h, int channel, int[] at) {
		int[] want = Camera.draw(counter(p, w), channel, at[0], at[1], w, h);
		int checked = 0;
		for (int y = 2; y < h - 2; y++) {
			next: for (int x = 2; x < w - 2; x++) {
				int c = want[y * w + x];
				for (int j = -2; j <= 2; j++) {
					for (int i = -2; i <= 2; i++) {
						if (want[(y + j) * w + x + i] != c) {
							continue next;
						}
					}
				}
				for (int s = 0; s <= 16; s += 8) {
					if (Math.abs((p[y * w + x] >> s & 0xFF) - (c >> s & 0xFF)) > 24) {
						fail("pixel " + x + "," + y + " is " + Integer.toHexString(p[y * w + x] & 0xFFFFFF) + " for " + Integer.toHexString(c));
					}
				}
				checked++;
			}
		}
		assertTrue(checked > w * h / 2);
	}

	/** x of the PTZ square in the picture (the mean column of its colour, less half its width). */
	private int squareX() {
		int w = view.width, n = 0, sum = 0;
		for (int i = Camera.BLOCK * w; i < view.pixels.length; i++) {
			int c = view.pixels[i];
			if ((c >> 16 & 0xFF) > 200 && (c >> 8 & 0xFF) > 180 && (c & 0xFF) < 100) {
				sum += i % w;
				n++;
			}
		}
		return n == 0 ? -1 : Math.round((float) sum / n - (Camera.BLOCK - 1) / 2f);
	}

	@Test
	public void liveVideoOfAChannelShowsTheCamerasPicture() throws Exception {
		open(2, 1);
		awaitFrames(3);
		assertEquals(Camera.SIZES[1][0], view.width);
		assertEquals(Camera.SIZES[1][1], view.height);
		int first = counter(view.pixels, view.width);
		assertShows(view.pixels, view.width, view.height, 2, camera.getPosition());
		await("the counter to advance", () -> ((counter(view.pixels, view.width) - first) & 0xFF) >= 3);
	}

	@Test
	public void aStreamOfWholePicturesShowsEachPicture() throws Exception {
		camera.videoFormat = Camera.PICTURE;
		open(1, 1);
		awaitFrames(1);
		int first = counter(view.pixels, view.width);
		await("the counter to advance", () -> ((counter(view.pixels, view.width) - first) & 0xFF) >= 3);
	}

	@Test
	public void ptzMovesThePictureAndStopStopsIt() throws Exception {
		open(1, 1);
		awaitFrames(2);
		int x0 = squareX();
		assertEquals(camera.getPosition()[0], x0, 1);
		TransRegistry.getInstance().sendCommand(source, view, EyeRemoteCommand.DirectRight);
		await("the square to move right", () -> squareX() >= x0 + 3 * Camera.STEP);
		TransRegistry.getInstance().sendCommand(source, view, EyeRemoteCommand.Stop);
		// the picture catches up with the camera only once the camera stands still
		await("the square to stop", () -> Math.abs(squareX() - camera.getPosition()[0]) <= 1);
		int[] stopped = camera.getPosition();
		int x = squareX();
		awaitFrames(5);
		assertEquals(stopped[0], camera.getPosition()[0]);
		assertEquals(x, squareX());
		assertShows(view.pixels, view.width, view.height, 1, camera.getPosition());
	}

	@Test
	public void theStreamSwitchReachesTheDevice() throws Exception {
		open(1, 0);
		awaitFrames(2);
		assertEquals(Camera.SIZES[0][0], view.width);
		TransRegistry.getInstance().sendVideoMode(source, view, ProtocolIds.STREAM_SUB);
		await("the sub stream", () -> view.width == Camera.SIZES[1][0]);
		assertEquals(ProtocolIds.STREAM_SUB, camera.getLastSwitch());
		assertEquals(Camera.SIZES[1][1], view.height);
	}

	/** The last n samples carry the tone hz: its amplitude, and its share of their power (less their mean). */
	private static void assertTone(short[] pcm, int hz, int n, String what) {
		assertTrue(what + ": " + pcm.length + " samples", pcm.length >= n);
		double mean = 0, power = 0, re = 0, im = 0;
		for (int i = pcm.length - n; i < pcm.length; i++) {
			mean += pcm[i] / (double) n;
		}
		for (int k = 0; k < n; k++) {
			double v = pcm[pcm.length - n + k] - mean;
			power += v * v / n;
			re += v * Math.cos(2 * Math.PI * hz * k / 8000);
			im += v * Math.sin(2 * Math.PI * hz * k / 8000);
		}
		double amplitude = 2 * Math.hypot(re, im) / n;
		assertTrue(what + " amplitude " + amplitude, amplitude > 1000);
		assertTrue(what + " share", amplitude * amplitude / 2 > 0.5 * power);
	}

	@Test
	public void audioPlaysAndTalkReachesTheDeviceInEachCodec() throws Exception {
		int[] formats = { Camera.A_LAW, Camera.MU_LAW, Camera.G726, Camera.SPEEX, Camera.ADPCM };
		for (int format : formats) {
			camera.audioFormat = format;
			AudioOut.played = new short[0];
			open(1, 1);
			awaitFrames(1);
			assertTrue(TransRegistry.getInstance().enableAudio(source, view, true));
			await("audio " + format, () -> AudioOut.played.length >= 6000);
			assertTone(AudioOut.played, Camera.TONE, 4000, "audio " + format);
			if (format != Camera.ADPCM) {
				ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
					int t;

					public int readInShortArray(short[] b, int off, int n, boolean blocking) {
						for (int i = 0; i < n; i++, t++) {
							b[off + i] = (short) (16000 * Math.sin(2 * Math.PI * 400 * t / 8000));
						}
						sleep(n / 8);
						return n;
					}

					public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
						short[] s = new short[n / 2];
						readInShortArray(s, 0, s.length, blocking);
						java.nio.ByteBuffer.wrap(b, off, n).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s);
						return n;
					}
				});
				int before = camera.getTalkAudio().length;
				TransRegistry.getInstance().enableTalk(source, view, true);
				await("talk " + format, () -> camera.getTalkAudio().length >= before + 6000);
				TransRegistry.getInstance().enableTalk(source, view, false);
				EyeNetSourceTrans trans = (EyeNetSourceTrans) TransRegistry.getInstance().getTrans(source, view);
				await("the talk to end", () -> !trans.talking);
				assertTone(camera.getTalkAudio(), 400, 4000, "talk " + format);
			}
			close();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void aLoginRefusedByTheDeviceEndsInTheErrorState() throws Exception {
		DeviceManager.getInstance().findDevice(NAME).setLoginPassword("wrong");
		open(1, 1);
		await("the error state", () -> view.state == EyeSourceTrans.TransState.TransStateErr);
		assertEquals(19, view.progress);
		assertEquals(0, view.frames);
	}
}
