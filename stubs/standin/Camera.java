package standin;

import com.audio.G711;
import com.audio.adpcm.adpcmAudio;
import com.audio.g711adec;
import com.g726.endecode;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import unnamed.AlarmStatus;
import unnamed.ComplexRecord;
import unnamed.PtzControlParams;
import unnamed.FrameInfo;
import unnamed.ShortPairRecord;
import unnamed.AudioInfo;
import unnamed.StatusParams;
import unnamed.TaggedRecord;
import unnamed.TalkResponse;

/**
 * Stand-in device, its camera. A session that logs in for live view (stream mode 0 main, 1 sub) gets, after the
 * device info, the stream format, then {@link #FPS} times a second a frame, H.264 made by jcodec's H264Encoder (or,
 * with {@link #videoFormat} {@link #PICTURE}, a JPEG) from a picture it draws ({@link #draw}), with a tenth of a second
 * of a {@link #TONE} Hz tone in {@link #audioFormat}. PTZ directions move the picture's square {@link #STEP} pixels a
 * frame until Stop; the talk audio is decoded and kept ({@link #getTalkAudio}), a talk packet whose sequence does not
 * count up being a repeat that is dropped; the main/sub switch (TLV 431) changes the picture size. The device's codecs
 * keep their own state, apart from the app's.
 */
public class Camera {
	public static final int FPS = 10;
	public static final int TONE = 500;
	public static final int STEP = 4;
	public static final int BLOCK = 16;
	/** Picture sizes of the main (0) and the sub (1) stream. */
	public static final int[][] SIZES = { { 256, 192 }, { 128, 96 } };
	/** Background colour of channels 1..4. */
	public static final int[] CHANNEL_COLOURS = { 0x2850C8, 0x28A03C, 0xAA3CA0, 0xC85A28 };
	/** Colour of the PTZ square. */
	public static final int MARK = 0xF0DC1E;
	public static final int A_LAW = 31257, G726 = 31264, SPEEX = 31267, MU_LAW = 31269, ADPCM = 8;
	/** Video formats of the stream: H.264, or each frame a whole picture (JPEG). */
	public static final int H264 = 0x34363248, PICTURE = 1162233688;

	/** Video format of the stream. */
	public volatile int videoFormat = H264;

	/** Wave format of the audio the camera sends and of the talk audio it takes; 0 = no audio. */
	public volatile int audioFormat = A_LAW;
	private volatile int x = 56, y = 40, dx, dy;
	private volatile int lastSwitch = -1;
	private short[] talk = new short[0];
	private final Map<DeviceSession, Object> talkDecoders = new ConcurrentHashMap<DeviceSession, Object>();
	private final Map<DeviceSession, Integer> talkFormats = new ConcurrentHashMap<DeviceSession, Integer>();
	private final Map<DeviceSession, Integer> talkSequences = new ConcurrentHashMap<DeviceSession, Integer>();

	Camera(Device device) {
		device.on(51, (s, data, offset, length) -> ptz(s, PtzControlParams.parse(data, offset).code));
		device.on(331, (s, data, offset, length) -> talk(s, TaggedRecord.parse(data, offset).kind == 1));
		device.on(98, (s, data, offset, length) -> takeTalk(s, data, offset, length));
		device.on(431, (s, data, offset, length) -> {
			s.streamMode = StatusParams.parse(data, offset).streamType == 1 ? 1 : 0;
			lastSwitch = s.streamMode;
			AlarmStatus answer = new AlarmStatus();
			answer.result = 1;
			s.send(new DeviceSession.Packet().add(432, answer.toBytes()));
		});
	}

	/** Starts the live stream of a session that logged in for live view. */
	void start(final DeviceSession s) {
		StandInServers.thread("camera " + s.localPort, () -> {
			try {
				stream(s);
			} finally {
				talkDecoders.remove(s);
			}
		});
	}

	/** The square's position in the picture. */
	public int[] getPosition() {
		return new int[] { x, y };
	}

	/** The stream type of the last main/sub switch (0 main, 1 sub), -1 before any. */
	public int getLastSwitch() {
		return lastSwitch;
	}

	/** The talk audio received so far, decoded. */
	public synchronized short[] getTalkAudio() {
		return talk.clone();
	}

	/**
	 * The picture of a frame as 0xRRGGBB pixels, row by row: the channel's colour, the frame number's low 8 bits
	 * along the top (8 blocks of BLOCK x BLOCK, white = 1, highest bit first) and the square at (x, y).
	 */
	public static int[] draw(int frame, int channel, int x, int y, int w, int h) {
		int[] p = new int[w * h];
		java.util.Arrays.fill(p, CHANNEL_COLOURS[(channel - 1) & 3]);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				if (j < BLOCK && i < 8 * BLOCK) {
					p[j * w + i] = (frame >> (7 - i / BLOCK) & 1) != 0 ? 0xFFFFFF : 0;
				} else if (i >= x && i < x + BLOCK && j >= y && j < y + BLOCK) {
					p[j * w + i] = MARK;
				}
			}
		}
		return p;
	}

	/** PTZ code (PacketBuilder): 0 stop, 9 up, 10 down, 11 left, 12 right; others leave the square. Answers [52 {1}]. */
	private void ptz(DeviceSession s, int code) throws IOException {
		if (code == 0) {
			dx = 0;
			dy = 0;
		} else if (code >= 9 && code <= 12) {
			dx = code == 11 ? -STEP : code == 12 ? STEP : 0;
			dy = code == 9 ? -STEP : code == 10 ? STEP : 0;
		}
		ShortPairRecord answer = new ShortPairRecord();
		answer.left = 1;
		s.send(new DeviceSession.Packet().add(52, answer.toBytes()));
	}

	/**
	 * Talk start (true) or stop: answers [332 {1, the audio format}]. While talking, the audio the app sends (TLV 98)
	 * is decoded with the camera's own decoder and kept.
	 */
	private void talk(DeviceSession s, boolean start) throws IOException {
		if (start && audioFormat != 0) {
			org.xiph.speex.SpeexDecoder speex = new org.xiph.speex.SpeexDecoder();
			speex.init(0, 8000, 1, false);
			talkFormats.put(s, audioFormat);
			talkSequences.put(s, Integer.MIN_VALUE);
			talkDecoders.put(s, audioFormat == G726 ? new endecode.State() : audioFormat == SPEEX ? speex : this);
		} else {
			talkDecoders.remove(s);
		}
		TalkResponse answer = new TalkResponse();
		answer.result = 1;
		answer.samplesPerSecond = 8000;
		answer.audioBitrate = bitrate();
		answer.waveFormat = (short) audioFormat;
		answer.channelNumber = 1;
		answer.blockAlign = 2;
		answer.bitsPerSample = 16;
		answer.frameInterval = (short) (1000 / FPS);
		s.send(new DeviceSession.Packet().add(332, answer.toBytes()));
	}

	private void takeTalk(DeviceSession s, byte[] data, int offset, int length) throws IOException {
		Object decoder = talkDecoders.get(s);
		if (decoder == null || s.inSequence <= talkSequences.get(s)) {
			return;
		}
		talkSequences.put(s, s.inSequence);
		int format = talkFormats.get(s); // the codec the talk began with
		byte[] in = java.util.Arrays.copyOfRange(data, offset, offset + length);
		short[] pcm;
		if (format == A_LAW) {
			ByteBuffer out = ByteBuffer.allocate(length * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			g711adec.DecodeOneFrame(0L, ByteBuffer.wrap(in), out);
			pcm = new short[length];
			out.asShortBuffer().get(pcm);
		} else if (format == MU_LAW) {
			pcm = G711.ulaw2linear(in, length);
		} else if (format == G726) {
			pcm = new short[length * 4];
			((endecode.State) decoder).decode(pcm, in, length);
		} else if (format == SPEEX) {
			org.xiph.speex.SpeexDecoder speex = (org.xiph.speex.SpeexDecoder) decoder;
			speex.processData(in, 0, length);
			pcm = new short[640];
			pcm = java.util.Arrays.copyOf(pcm, speex.getProcessedData(pcm, 0));
		} else {
			return;
		}
		synchronized (this) {
			short[] all = java.util.Arrays.copyOf(talk, talk.length + pcm.length);
			System.arraycopy(pcm, 0, all, talk.length, pcm.length);
			talk = all;
		}
	}

	private int bitrate() {
		return audioFormat == G726 ? 16000 : audioFormat == ADPCM ? 32000 : audioFormat == SPEEX ? 15000 : 64000;
	}

	/** The live stream of one session, until it ends. */
	private void stream(DeviceSession s) throws IOException {
		int channel = Long.numberOfTrailingZeros(s.channelMask) + 1;
		if (channel > 32) {
			channel = 1;
		}
		int format = audioFormat;
		int video = videoFormat;
		int mode = s.streamMode;
		ComplexRecord f = new ComplexRecord();
		f.byteA = (byte) channel;
		f.byteC = (byte) (format == 0 ? 0 : 2);
		f.intE = video;
		f.intF = 256000;
		f.shortG = (short) SIZES[mode][0];
		f.shortH = (short) SIZES[mode][1];
		f.byteI = FPS;
		f.byteJ = 24;
		f.intM = 8000;
		f.intN = bitrate();
		f.shortO = (short) format;
		f.shortP = 1;
		f.shortQ = 2;
		f.shortR = 16;
		f.shortS = (short) (1000 / FPS);
		s.send(new DeviceSession.Packet().add(200, f.toBytes()));

		H264Encoder encoder = null;
		endecode.State g726 = new endecode.State();
		adpcmAudio.State adpcm = new adpcmAudio.State();
		org.xiph.speex.SpeexEncoder speex = new org.xiph.speex.SpeexEncoder();
		speex.init(0, 8, 8000, 1);
		int samples = 8000 / FPS;
		long start = System.currentTimeMillis();
		for (int n = 0;; n++) {
			if (encoder == null || mode != s.streamMode) {
				mode = s.streamMode;
				encoder = H264Encoder.createH264Encoder();
				encoder.setKeyInterval(2 * FPS);
			}
			int w = SIZES[mode][0], h = SIZES[mode][1];
			x = Math.max(0, Math.min(w - BLOCK, x + dx));
			y = Math.max(BLOCK, Math.min(h - BLOCK, y + dy));
			byte[] data;
			boolean key = true;
			if (video == PICTURE) {
				data = jpeg(draw(n, channel, x, y, w, h), w, h);
			} else {
				VideoEncoder.EncodedFrame frame = encoder.encodeFrame(yuv(draw(n, channel, x, y, w, h), w, h),
						ByteBuffer.allocate(w * h * 3));
				data = new byte[frame.getData().remaining()];
				frame.getData().get(data);
				key = frame.isKeyFrame();
			}
			long time = System.currentTimeMillis() - start;
			FrameInfo fi = new FrameInfo();
			fi.channel = channel;
			fi.frameIndex = n;
			fi.time = (int) time;
			s.send(new DeviceSession.Packet().add(99, fi.toBytes()).add(key ? 100 : 101, data));

			short[] pcm = new short[samples];
			for (int i = 0; i < samples; i++) {
				// the tone sounds for 3/4 of each packet: the pause lets a decoder that joins late match its ADPCM step
				pcm[i] = (short) (i < samples * 3 / 4 ? 8000 * Math.sin(2 * Math.PI * TONE * (n * samples + i) / 8000) : 0);
			}
			byte[] audio = encode(format, pcm, g726, adpcm, speex);
			if (audio != null) {
				AudioInfo ah = new AudioInfo();
				ah.channel = (byte) channel;
				ah.time = (int) time;
				s.send(new DeviceSession.Packet().add(97, ah.toBytes()).add(98, audio));
			}
			long wait = start + (n + 1) * 1000L / FPS - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static byte[] encode(int format, short[] pcm, endecode.State g726, adpcmAudio.State adpcm,
			org.xiph.speex.SpeexEncoder speex) {
		int n = pcm.length;
		if (format == A_LAW) {
			ByteBuffer in = ByteBuffer.allocate(2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			in.asShortBuffer().put(pcm);
			ByteBuffer out = ByteBuffer.allocate(n);
			g711adec.EncodeOneFrame(0L, in, out);
			return out.array();
		} else if (format == MU_LAW) {
			byte[] out = new byte[n];
			G711.linear2ulaw(pcm, 0, out, n);
			return out;
		} else if (format == G726) {
			byte[] out = new byte[n / 4];
			g726.encode(out, pcm, n);
			return out;
		} else if (format == ADPCM) {
			byte[] out = new byte[n / 2];
			adpcm.encode(pcm, out, n);
			return out;
		} else if (format == SPEEX) {
			int size = speex.getFrameSize();
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			for (int i = 0; i + size <= n; i += size) {
				speex.processData(pcm, i, size);
				byte[] b = new byte[speex.getProcessedDataByteSize()];
				speex.getProcessedData(b, 0);
				out.write(b, 0, b.length);
			}
			return out.toByteArray();
		}
		return null;
	}

	/** 0xRRGGBB pixels as a JPEG picture. */
	static byte[] jpeg(int[] p, int w, int h) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, p, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", out);
		return out.toByteArray();
	}

	/** 0xRRGGBB pixels into the YUV 4:2:0 (full range) picture the encoder takes. */
	static Picture yuv(int[] p, int w, int h) {
		Picture rgb = Picture.create(w, h, ColorSpace.RGB);
		byte[] d = rgb.getPlaneData(0);
		for (int i = 0; i < p.length; i++) {
			d[3 * i] = (byte) ((p[i] >> 16 & 0xFF) - 128);
			d[3 * i + 1] = (byte) ((p[i] >> 8 & 0xFF) - 128);
			d[3 * i + 2] = (byte) ((p[i] & 0xFF) - 128);
		}
		Picture out = Picture.create(w, h, ColorSpace.YUV420J);
		ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(rgb, out);
		return out;
	}
}
