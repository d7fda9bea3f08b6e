package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TimeSyncParams;
import unnamed.FixedRecord;
import unnamed.LoginHeader;
import unnamed.LongRecord;
import unnamed.ShortPairHeader;

/**
 * Stand-in for a camera/DVR on loopback. It listens on TCP at {@link #getPort()} (direct, LAN and, since the UDT
 * stand-in is TCP underneath, its P2P/UDT address) and at {@link #getRelayPort()} (the relay the query server
 * names), and sends its punch datagrams from UDP at the same port number. Each TCP connection is a
 * {@link DeviceSession}; every TLV the app sends goes to the handler registered for its type ({@link #on}).
 */
public class Device {
	/** Handles one TLV of a session: its value is data[offset, offset + length). */
	public interface TlvHandler {
		void handle(DeviceSession session, byte[] data, int offset, int length) throws IOException;
	}

	/** Cloud ID; empty for a device reached by IP and port only. */
	public final String uid;
	public final String user;
	public final String password;
	/** Connect mode the query server gives for it: 0 direct, 1 relay, 2 P2P over UDP. */
	public volatile int mode = 0;
	/** Answers the LAN search. */
	public volatile boolean lan = true;
	/** Known to the LBS and the query server. */
	public volatile boolean registered = true;
	/** Registered with the punch server. */
	public volatile boolean p2p = true;
	/** TCP/UDP port to listen on; 0 = a free one. */
	public volatile int requestedPort = 0;
	/** Channel count, sent in its device info after a live login. */
	public volatile int channels = 4;
	/** Alarm push on (turned on and off by the app, TLV 1008). */
	public volatile boolean alarm = false;
	/** Refuses the time sync: keeps its clock and answers 1006 with result 2. */
	public volatile boolean refuseTimeSync = false;
	/** Its camera: the live stream, PTZ, talk and the main/sub switch. */
	public final Camera camera;

	private final Map<Integer, TlvHandler> handlers = new ConcurrentHashMap<Integer, TlvHandler>();
	/** Its recordings: the record search and playback. */
	public final Recordings recordings = new Recordings(this);
	private final List<DeviceSession> sessions = new CopyOnWriteArrayList<DeviceSession>();
	private final Map<Integer, Integer> logins = new ConcurrentHashMap<Integer, Integer>();
	private ServerSocket server;
	private ServerSocket relay;
	private DatagramSocket udp;

	// clock, set by the time sync
	private volatile long clockSeconds = System.currentTimeMillis() / 1000;
	private volatile long clockSetAt = System.currentTimeMillis();
	private volatile int clockMillis;
	private volatile int timeZone;
	private volatile int hourFormat;

	public Device(String uid, String user, String password) {
		this.uid = uid;
		this.user = user;
		this.password = password;
		on(41, (s, data, offset, length) -> login(s, data, offset, length));
		on(49, (s, data, offset, length) -> s.send(new DeviceSession.Packet().add(57, new byte[4])));
		on(1007, (s, data, offset, length) -> timeSync(s, TimeSyncParams.parse(data, offset)));
		on(1008, (s, data, offset, length) -> DeviceSetup.alarm(s, unnamed.ShortVectorHeader.parse(data, offset)));
		camera = new Camera(this);
	}

	/** Sets the handler of a TLV type (replacing the one there); returns this device. */
	public Device on(int type, TlvHandler handler) {
		handlers.put(type, handler);
		return this;
	}

	TlvHandler handler(int type) {
		return handlers.get(type);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public int getRelayPort() {
		return relay.getLocalPort();
	}

	/** The device's clock in seconds (1970 based), as the last time sync set it. */
	public long getClockSeconds() {
		return clockSeconds + (System.currentTimeMillis() - clockSetAt) / 1000;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public int getHourFormat() {
		return hourFormat;
	}

	/** Number of accepted logins on a port (getPort() or getRelayPort()). */
	public int getLogins(int port) {
		Integer n = logins.get(port);
		return n == null ? 0 : n;
	}

	public List<DeviceSession> getSessions() {
		return sessions;
	}

	/** Ends every open session, as a device that drops its links. */
	public void dropSessions() {
		for (DeviceSession s : sessions) {
			s.close();
		}
	}

	/** TLV 40 version + 41 login (LongRecord, or FixedRecord from old clients): [40 {5,0}][42 {result, 0}], 1 = ok, 2 = wrong user or password. */
	private void login(DeviceSession s, byte[] data, int offset, int length) throws IOException {
		String name;
		String pass;
		if (length >= LongRecord.size()) {
			LongRecord r = LongRecord.parse(data, offset);
			name = StandInServers.text(r.name, 0, r.name.length);
			pass = StandInServers.text(r.password, 0, r.password.length);
			s.streamMode = r.streamMode;
			s.channelMask = r.channelMask;
		} else {
			FixedRecord r = FixedRecord.parse(data, offset);
			name = StandInServers.text(r.name, 0, r.name.length);
			pass = StandInServers.text(r.password, 0, r.password.length);
		}
		s.loggedIn = name.equals(user) && pass.equals(password);
		if (s.loggedIn) {
			logins.merge(s.localPort, 1, Integer::sum);
		}
		LoginHeader version = new LoginHeader();
		version.major = 5;
		ShortPairHeader answer = new ShortPairHeader();
		answer.first = (short) (s.loggedIn ? 1 : 2);
		s.send(new DeviceSession.Packet().add(40, version.toBytes()).add(42, answer.toBytes()));
		if (s.loggedIn && s.streamMode < 2) {
			s.send(new DeviceSession.Packet().add(71, DeviceSetup.info(this)));
			camera.start(s);
		}
	}

	/** TLV 1007 {hour format, time zone, seconds, microseconds}: sets the clock, answers [1006 {1, 0}] ({2, 0} when refused). */
	private void timeSync(DeviceSession s, TimeSyncParams p) throws IOException {
		ShortPairHeader answer = new ShortPairHeader();
		answer.first = 2;
		if (!refuseTimeSync) {
			hourFormat = p.hourFormat;
			timeZone = p.timeZone;
			clockSeconds = p.seconds & 0xFFFFFFFFL;
			clockMillis = p.microseconds / 1000;
			clockSetAt = System.currentTimeMillis();
			answer.first = 1;
		}
		s.send(new DeviceSession.Packet().add(1006, answer.toBytes()));
	}

	/** Sends the device's punch (0x1008 "android_punch_test") from its UDP port to the address the punch server names. */
	void punch(SocketAddress to) throws IOException {
		byte[] a = StandInServers.le(java.nio.ByteBuffer.allocate(36)).putShort((short) 0x1008).putShort((short) 32)
				.put(StandInServers.fixed("android_punch_test", 32)).array();
		udp.send(new DatagramPacket(a, a.length, to));
	}

	void open() throws IOException {
		while (true) {
			server = new ServerSocket(requestedPort, 50, java.net.InetAddress.getByName(StandInServers.HOST));
			try {
				udp = new DatagramSocket(new InetSocketAddress(StandInServers.HOST, server.getLocalPort()));
				break;
			} catch (IOException e) {
				server.close();
				if (requestedPort != 0) {
					throw e;
				}
			}
		}
		relay = new ServerSocket(0, 50, java.net.InetAddress.getByName(StandInServers.HOST));
		accept(server);
		accept(relay);
	}

	private void accept(final ServerSocket listener) {
		StandInServers.thread("device " + uid + " " + listener.getLocalPort(), () -> {
			while (true) {
				Socket c = listener.accept();
				final DeviceSession s = new DeviceSession(this, c);
				sessions.add(s);
				StandInServers.thread("device session " + s.localPort, () -> {
					try {
						s.run();
					} finally {
						s.close();
						sessions.remove(s);
					}
				});
			}
		});
	}

	void close() {
		StandInServers.close(server);
		StandInServers.close(relay);
		udp.close();
		dropSessions();
	}
}
