package standin;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ByteArrayRecord;
import unnamed.RecordOpenResult;
import unnamed.ByteShortRecord;
import unnamed.ChunkRecord;
import unnamed.ExtendedRecord;
import unnamed.FileEndRecord;
import unnamed.FileEntry;
import unnamed.IntTableRecord;
import unnamed.LargeRecord;
import unnamed.FrameInfo;

/**
 * Stand-in device, its recordings. The record search (TLV 333) is answered from its own list, filtered by the asked
 * channel masks, type mask and time range: [334 {1, N}] then N x [335 FileEntry]. A recording is played on a playback
 * session (TLV 336): [337 {1}] and [1000 {duration ms, stream format}], then its frames, the camera's picture
 * ({@link Camera#draw}) as H.264 from jcodec's H264Encoder, stamped in ms from the file's start, in real time times the
 * speed, as far as the app has asked. Each control (TLV 1001: 1 start, 2 pause, 3 resume, 4 up to the end, 5 faster,
 * 6 slower, 7 jump, 8 next range) is applied, kept ({@link #getControls}) and answered with [1002 {1, cmd}]. After the
 * last frame it sends the file end [354 {duration, 1}].
 */
public class Recordings {
	public static final int FPS = Camera.FPS;
	public static final int WIDTH = Camera.SIZES[1][0], HEIGHT = Camera.SIZES[1][1];

	/** One recorded file: its channel (1 based), type bit (1, 2, 4, 8), start and length in ms. */
	public static class Recording {
		public final String name;
		public final int channel;
		public final int type;
		public final LocalDateTime start;
		public final int duration;

		Recording(String name, int channel, int type, LocalDateTime start, int duration) {
			this.name = name;
			this.channel = channel;
			this.type = type;
			this.start = start;
			this.duration = duration;
		}

		LocalDateTime end() {
			return start.plusNanos(duration * 1000000L);
		}
	}

	/** The state of one playback session. */
	private static class Player {
		final Recording recording;
		int cursor;
		int end;
		boolean paused;
		boolean restart = true;
		boolean started;
		float speed = 1;

		Player(Recording recording) {
			this.recording = recording;
		}
	}

	private final Device device;
	private final List<Recording> list = new CopyOnWriteArrayList<Recording>();
	private final List<int[]> controls = new CopyOnWriteArrayList<int[]>();
	private final Map<DeviceSession, Player> players = new ConcurrentHashMap<DeviceSession, Player>();
	private volatile int position = -1;

	Recordings(Device device) {
		this.device = device;
		device.on(333, (s, data, offset, length) -> search(s, IntTableRecord.parse(data, offset)));
		device.on(336, (s, data, offset, length) -> open(s, LargeRecord.parse(data, offset)));
		device.on(1001, (s, data, offset, length) -> control(s, ChunkRecord.parse(data, offset)));
	}

	/** Adds a recording to the device's list. */
	public Recording add(String name, int channel, int type, LocalDateTime start, int durationMs) {
		Recording r = new Recording(name, channel, type, start, durationMs);
		list.add(r);
		return r;
	}

	/** The controls applied so far, in order: {cmd, value, start ms, end ms}. */
	public List<int[]> getControls() {
		return controls;
	}

	/** Time in the file (ms) of the last frame sent, -1 before any. */
	public int getPosition() {
		return position;
	}

	/** The speed of the playback under way (1 normal). */
	public float getSpeed() {
		for (Player p : players.values()) {
			return p.speed;
		}
		return 1;
	}

	/**
	 * TLV 333: start and end time; channels 1-32 in channelMask, 33-64 in upperChannelMask; the type mask (the type the
	 * user picked: 0xFF all, 1, 2, 4, 8) in typeMask.
	 */
	private void search(DeviceSession s, IntTableRecord r) throws IOException {
		LocalDateTime from = LocalDateTime.of(r.startYear, r.startMonth, r.startDay, r.startHour, r.startMinute, r.startSecond);
		LocalDateTime to = LocalDateTime.of(r.endYear, r.endMonth, r.endDay, r.endHour, r.endMinute, r.endSecond);
		List<Recording> found = new ArrayList<Recording>();
		for (Recording rec : list) {
			int mask = rec.channel <= 32 ? r.channelMask : r.upperChannelMask;
			boolean channel = (mask >>> ((rec.channel - 1) % 32) & 1) != 0;
			if (channel && (rec.type & r.typeMask) != 0 && !rec.start.isAfter(to) && !rec.end().isBefore(from)
					&& found.size() < 0xFE) {
				found.add(rec);
			}
		}
		ByteShortRecord result = new ByteShortRecord();
		result.result = 1;
		result.count = (byte) found.size();
		DeviceSession.Packet p = new DeviceSession.Packet().add(334, result.toBytes());
		for (Recording rec : found) {
			p.add(335, entry(rec).toBytes());
		}
		s.send(p);
	}

	private static FileEntry entry(Recording rec) {
		FileEntry e = new FileEntry();
		byte[] name = rec.name.getBytes();
		System.arraycopy(name, 0, e.name, 0, Math.min(name.length, e.name.length - 1));
		e.length = rec.duration;
		e.frames = rec.duration * FPS / 1000;
		LocalDateTime a = rec.start, b = rec.end();
		e.startYear = a.getYear();
		e.startMonth = a.getMonthValue();
		e.startDay = a.getDayOfMonth();
		e.startHour = a.getHour();
		e.startMinute = a.getMinute();
		e.startSecond = a.getSecond();
		e.endYear = b.getYear();
		e.endMonth = b.getMonthValue();
		e.endDay = b.getDayOfMonth();
		e.endHour = b.getHour();
		e.endMinute = b.getMinute();
		e.endSecond = b.getSecond();
		e.channel = (byte) rec.channel;
		return e;
	}

	/** TLV 336 (file name, channelId): [337 {result}], and when found [1000 {duration, format}]. */
	private void open(DeviceSession s, LargeRecord r) throws IOException {
		String name = StandInServers.text(r.fileName, 0, r.fileName.length);
		Recording found = null;
		for (Recording rec : list) {
			if (rec.name.equals(name) && rec.channel == r.channelId) {
				found = rec;
			}
		}
		RecordOpenResult result = new RecordOpenResult();
		result.result = (byte) (found == null ? 0 : 1);
		DeviceSession.Packet p = new DeviceSession.Packet().add(337, result.toBytes());
		if (found != null) {
			ExtendedRecord info = new ExtendedRecord();
			info.byteA = (byte) found.channel;
			info.intD = found.duration;
			info.intF = 0x34363248;
			info.intG = 256000;
			info.shortH = (short) WIDTH;
			info.shortI = (short) HEIGHT;
			info.byteJ = (byte) FPS;
			info.byteK = 24;
			p.add(1000, info.toBytes());
			players.put(s, new Player(found));
		}
		s.send(p);
	}

	/** TLV 1001 {cmd, mode, value, start ms, end ms}: applied, then answered [1002 {1, cmd}]. */
	private void control(DeviceSession s, ChunkRecord c) throws IOException {
		final Player p = players.get(s);
		if (p == null) {
			return;
		}
		int cmd = c.command, value = c.value & 0xFF;
		boolean start;
		synchronized (p) {
			start = !p.started;
			p.started = true;
			switch (cmd) {
			case 1:
			case 7:
				p.cursor = c.start / (1000 / FPS) * (1000 / FPS);
				p.end = c.end;
				p.paused = false;
				p.restart = true;
				break;
			case 2:
				p.paused = true;
				break;
			case 3:
				p.paused = false;
				break;
			case 4:
				p.end = p.recording.duration;
				break;
			case 5:
				p.speed = value;
				break;
			case 6:
				p.speed = 1f / value;
				break;
			}
			if (cmd != 1 && cmd != 7) {
				p.end = Math.max(p.end, c.end);
			}
			controls.add(new int[] { cmd, value, c.start, c.end });
			ByteArrayRecord answer = new ByteArrayRecord();
			answer.ack = 1;
			answer.command = (byte) cmd;
			s.send(new DeviceSession.Packet().add(1002, answer.toBytes()));
			p.notifyAll();
		}
		if (start) {
			StandInServers.thread("playback " + s.localPort, () -> {
				try {
					play(s, p);
				} finally {
					players.remove(s);
				}
			});
		}
	}

	/** Sends the frames the app has asked for, in real time times the speed; the file end after the last one. */
	private void play(DeviceSession s, Player p) throws IOException {
		int step = 1000 / FPS;
		int channel = p.recording.channel;
		H264Encoder encoder = null;
		while (device.getSessions().contains(s)) {
			float speed;
			synchronized (p) {
				if (p.paused || p.cursor > p.end && p.cursor <= p.recording.duration) {
					try {
						p.wait(500);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				if (p.cursor > p.recording.duration) {
					FileEndRecord end = new FileEndRecord();
					end.timestamp = p.recording.duration;
					end.result = 1;
					s.send(new DeviceSession.Packet().add(354, end.toBytes()));
					return;
				}
				if (p.restart) {
					// a new start or a jump begins with a key frame
					encoder = H264Encoder.createH264Encoder();
					encoder.setKeyInterval(2 * FPS);
					p.restart = false;
				}
				int t = p.cursor;
				int n = t / step;
				VideoEncoder.EncodedFrame frame = encoder.encodeFrame(
						Camera.yuv(Camera.draw(n, channel, 8 + n % (WIDTH - 24), 40, WIDTH, HEIGHT), WIDTH, HEIGHT),
						ByteBuffer.allocate(WIDTH * HEIGHT * 3));
				byte[] data = new byte[frame.getData().remaining()];
				frame.getData().get(data);
				FrameInfo fi = new FrameInfo();
				fi.channel = channel;
				fi.frameIndex = n;
				fi.time = t;
				s.send(new DeviceSession.Packet().add(99, fi.toBytes()).add(frame.isKeyFrame() ? 100 : 101, data));
				position = t;
				p.cursor += step;
				speed = p.speed;
			}
			try {
				Thread.sleep((long) (step / speed));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
