package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.EncryptUtil;

/**
 * Stand-in for the hosts the app talks to, which cannot be had here; loopback only. It serves the LAN search answer
 * (UDP 1500), the LBS (TCP 48500), the query server (TCP 28622), the punch server (UDP 28678), the public-address
 * lookup page (HTTP 28080), the alarm push server (TCP 28700, {@link PushServer}) and the camera/DVR devices added
 * with {@link #addDevice}. Each answer is computed from the request and the state of the devices. Byte layouts are
 * the app's (SydeFenPack, LBSConnect, ServerConnection).
 * <p>
 * By hand: {@code java -cp <app classes> standin.StandInServers [UID[:user[:password[:mode[:port]]]] ...]}; each
 * argument adds a device (mode 0 direct, 1 relay, 2 P2P); "-" as UID adds a device reached by IP and port only.
 */
public class StandInServers {
	public static final String HOST = "127.0.0.1";
	public static final int LAN_PORT = 1500;
	public static final int LBS_PORT = 48500;
	public static final int QUERY_PORT = 28622;
	public static final int PUNCH_PORT = 28678;
	public static final int PAGE_PORT = 28080;
	/** Alarm push server; AppConfig2.pushPort names the same port. */
	public static final int PUSH_PORT = 28700;
	/** The page that answers the public-address lookup (AppConfig2.publicAddressUrl). */
	public static final String PAGE_URL = "http://" + HOST + ":" + PAGE_PORT + "/ips1388.asp";
	static final String LBS_KEY = "LBS_SECRET_KEY";

	/** The LBS sends a reply's length and its rest as two TCP segments, 100 ms apart. */
	public volatile boolean lbsSplitsReplies;

	private final List<Device> devices = new CopyOnWriteArrayList<Device>();
	private final List<Closeable> sockets = new CopyOnWriteArrayList<Closeable>();
	private HttpServer page;
	private PushServer push;

	public static void main(String[] args) throws Exception {
		StandInServers servers = start();
		if (args.length == 0) {
			args = new String[] { "DEMO0001:admin::0:34567", "-:admin::0:34568" };
		}
		for (String arg : args) {
			String[] f = (arg + "::::").split(":", -1);
			Device d = new Device(f[0].equals("-") ? "" : f[0], f[1].isEmpty() ? "admin" : f[1], f[2]);
			d.mode = f[3].isEmpty() ? 0 : Integer.parseInt(f[3]);
			d.requestedPort = f[4].isEmpty() ? 0 : Integer.parseInt(f[4]);
			servers.addDevice(d);
			System.out.println("device " + (d.uid.isEmpty() ? "(by IP)" : d.uid) + " user " + d.user + " at " + HOST
					+ ":" + d.getPort() + ", relay port " + d.getRelayPort() + ", mode " + d.mode);
		}
		System.out.println("LAN search UDP " + LAN_PORT + ", LBS TCP " + LBS_PORT + ", query TCP " + QUERY_PORT
				+ ", punch UDP " + PUNCH_PORT + ", lookup page " + PAGE_URL + ", push TCP " + PUSH_PORT
				+ "; \"alarm UID CHANNEL TEXT\" raises an alarm (Ctrl-C stops)");
		servers.push.readCommands(servers, System.in);
		Thread.currentThread().join();
	}

	/** Binds every server on loopback; a fixed port still held by an earlier run is waited for (30 s at most). */
	public static StandInServers start() throws IOException {
		final StandInServers s = new StandInServers();
		final DatagramSocket lan = bind(new Opener<DatagramSocket>() {
			public DatagramSocket open() throws IOException {
				return new DatagramSocket(new InetSocketAddress(HOST, LAN_PORT));
			}
		});
		s.sockets.add(lan);
		final DatagramSocket punch = bind(new Opener<DatagramSocket>() {
			public DatagramSocket open() throws IOException {
				return new DatagramSocket(new InetSocketAddress(HOST, PUNCH_PORT));
			}
		});
		s.sockets.add(punch);
		final ServerSocket lbs = s.listen(LBS_PORT);
		final ServerSocket query = s.listen(QUERY_PORT);
		s.page = bind(new Opener<HttpServer>() {
			public HttpServer open() throws IOException {
				return HttpServer.create(new InetSocketAddress(HOST, PAGE_PORT), 0);
			}
		});
		s.page.createContext("/", exchange -> {
			String address = exchange.getRemoteAddress().getAddress().getHostAddress();
			byte[] body = ("<html><body><center>[" + address + "]</center></body></html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		s.page.start();
		thread("LAN search", () -> s.serveLan(lan));
		thread("punch server", () -> s.servePunch(punch));
		s.accept(lbs, "LBS", true);
		s.accept(query, "query server", false);
		s.push = new PushServer(s.listen(PUSH_PORT));
		s.sockets.add(s.push);
		return s;
	}

	/** Opens the device's ports and serves it; returns it. */
	public Device addDevice(Device d) throws IOException {
		d.open();
		devices.add(d);
		return d;
	}

	/** Closes the device's ports and forgets it, as a device that goes off line. */
	public void removeDevice(Device d) {
		devices.remove(d);
		d.close();
	}

	/** The alarm push server. */
	public PushServer getPushServer() {
		return push;
	}

	public void stop() {
		page.stop(0);
		for (Closeable c : sockets) {
			close(c);
		}
		for (Device d : devices) {
			d.close();
		}
		devices.clear();
	}

	/** The device with this ID; a "|..." suffix of the asked ID is left out. */
	Device findDevice(String uid) {
		int cut = uid.indexOf('|');
		String id = cut == -1 ? uid : uid.substring(0, cut);
		for (Device d : devices) {
			if (!d.uid.isEmpty() && d.uid.equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** 0xA007 {uid[32]} ("0" = every device) answered by 0xA008 {uid[32], u16 udp port, u16 tcp port, ip[32]}. */
	private void serveLan(DatagramSocket lan) throws IOException {
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			lan.receive(p);
			ByteBuffer in = le(ByteBuffer.wrap(buf, 0, p.getLength()));
			if (p.getLength() < 36 || in.getShort() != (short) 0xA007) {
				continue;
			}
			String uid = text(buf, 4, 32);
			for (Device d : devices) {
				if (d.lan && !d.uid.isEmpty() && (uid.equals("0") || d == findDevice(uid))) {
					ByteBuffer a = le(ByteBuffer.allocate(72)).putShort((short) 0xA008).putShort((short) 68)
							.put(fixed(d.uid, 32)).putShort((short) d.getPort()).putShort((short) d.getPort())
							.put(fixed(HOST, 32));
					lan.send(new DatagramPacket(a.array(), 72, p.getSocketAddress()));
				}
			}
		}
	}

	/**
	 * Frame [u32 length][RC4([u16 proto][u16 0][u16 n][u16 1][uid])], answered by [u32 length][RC4([u16 proto][u16 0]
	 * [u16 channel][u16 state]["uid:host:port"])] naming the query server for a registered device.
	 */
	private void serveLbs(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		while (true) {
			byte[] head = new byte[4];
			in.readFully(head);
			byte[] body = new byte[le(ByteBuffer.wrap(head)).getInt() - 4];
			in.readFully(body);
			body = EncryptUtil.transform(body, LBS_KEY);
			ByteBuffer b = le(ByteBuffer.wrap(body));
			short proto = b.getShort();
			b.getShort();
			String uid = new String(body, 8, (b.getShort() & 0xFFFF) - 2, "ISO-8859-1");
			Device d = findDevice(uid);
			boolean known = d != null && d.registered;
			byte[] info = (uid + ":" + (known ? HOST + ":" + QUERY_PORT : ":")).getBytes("ISO-8859-1");
			ByteBuffer a = le(ByteBuffer.allocate(8 + info.length)).putShort(proto).putShort((short) 0)
					.putShort((short) 0).putShort((short) (known ? 0 : 1)).put(info);
			byte[] enc = EncryptUtil.transform(a.array(), LBS_KEY);
			byte[] reply = le(ByteBuffer.allocate(4 + enc.length)).putInt(4 + enc.length).put(enc).array();
			out.write(reply, 0, lbsSplitsReplies ? 4 : reply.length);
			if (lbsSplitsReplies) {
				out.flush();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
				out.write(reply, 4, reply.length - 4);
			}
		}
	}

	/**
	 * [u16 type][u16 len] + uid[32] (...): 0xA017/0xA020 connect-mode query, 0xA013 relay request, 0xA019 request after
	 * a failed direct connect; each answered by 0xA002 {i32 result, i32 mode, uid[32], address[32], i32 id, u16 port,
	 * i16 level}. Result -2 for a device the servers do not know.
	 */
	private void serveQuery(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		while (true) {
			byte[] head = new byte[4];
			in.readFully(head);
			ByteBuffer h = le(ByteBuffer.wrap(head));
			short type = h.getShort();
			byte[] body = new byte[h.getShort() & 0xFFFF];
			in.readFully(body);
			String uid = text(body, 0, Math.min(32, body.length));
			Device d = findDevice(uid);
			int result = d != null && d.registered ? 0 : -2;
			int mode;
			if (type == (short) 0xA013) {
				mode = 1;
			} else if (type == (short) 0xA019) {
				mode = 0;
			} else if (type == (short) 0xA017 || type == (short) 0xA020) {
				mode = d == null ? 0 : d.mode;
			} else {
				continue;
			}
			int port = result != 0 ? 0 : mode == 1 ? d.getRelayPort() : d.getPort();
			ByteBuffer a = le(ByteBuffer.allocate(84)).putShort((short) 0xA002).putShort((short) 80).putInt(result)
					.putInt(mode).put(fixed(uid, 32)).put(fixed(result == 0 ? HOST : "", 32)).putInt(1)
					.putShort((short) port).putShort((short) 0);
			out.write(a.array());
			out.flush();
		}
	}

	/**
	 * 0x2010 {uid[32]} answered by 0x2011 {uid[32], asker's address[16], device external address[16], device internal
	 * address[16], u16 asker's port, u16 external port, u16 internal port, i16 crc}; 0x3001 register: the device sends
	 * its punch 0x1008 to the asker, then 0x3002 acknowledges.
	 */
	private void servePunch(DatagramSocket punch) throws IOException {
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			punch.receive(p);
			if (p.getLength() < 36) {
				continue;
			}
			short type = le(ByteBuffer.wrap(buf)).getShort();
			String uid = text(buf, 4, 32);
			Device d = findDevice(uid);
			boolean p2p = d != null && d.p2p;
			ByteBuffer a;
			if (type == (short) 0x2010) {
				String peer = p2p ? HOST : "";
				a = le(ByteBuffer.allocate(92)).putShort((short) 0x2011).putShort((short) 88).put(fixed(uid, 32))
						.put(fixed(p.getAddress().getHostAddress(), 16)).put(fixed(peer, 16)).put(fixed(peer, 16))
						.putShort((short) p.getPort()).putShort((short) (p2p ? d.getPort() : 0))
						.putShort((short) (p2p ? d.getPort() : 0)).putShort((short) 0);
			} else if (type == (short) 0x3001) {
				if (p2p) {
					d.punch(p.getSocketAddress());
				}
				a = le(ByteBuffer.allocate(4)).putShort((short) 0x3002).putShort((short) 0);
			} else {
				continue;
			}
			punch.send(new DatagramPacket(a.array(), a.capacity(), p.getSocketAddress()));
		}
	}

	private ServerSocket listen(final int port) throws IOException {
		ServerSocket s = bind(new Opener<ServerSocket>() {
			public ServerSocket open() throws IOException {
				ServerSocket s = new ServerSocket();
				s.setReuseAddress(true);
				s.bind(new InetSocketAddress(HOST, port));
				return s;
			}
		});
		sockets.add(s);
		return s;
	}

	private void accept(final ServerSocket server, final String name, final boolean lbs) {
		thread(name, () -> {
			while (true) {
				final Socket c = server.accept();
				sockets.add(c);
				thread(name + " session", () -> {
					try {
						if (lbs) {
							serveLbs(c);
						} else {
							serveQuery(c);
						}
					} finally {
						close(c);
						sockets.remove(c);
					}
				});
			}
		});
	}

	interface Opener<T> {
		T open() throws IOException;
	}

	interface Job {
		void run() throws IOException;
	}

	static <T> T bind(Opener<T> opener) throws IOException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				return opener.open();
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	/** Runs a serving loop on a daemon thread; it ends when its socket is closed. */
	static void thread(String name, final Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// socket closed
			}
		}, "stand-in " + name);
		t.setDaemon(true);
		t.start();
	}

	static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	static ByteBuffer le(ByteBuffer b) {
		return b.order(ByteOrder.LITTLE_ENDIAN);
	}

	/** A NUL-padded string field. */
	static byte[] fixed(String s, int size) {
		byte[] f = new byte[size];
		byte[] b = s.getBytes();
		System.arraycopy(b, 0, f, 0, Math.min(b.length, size));
		return f;
	}

	/** A NUL-terminated string field. */
	static String text(byte[] b, int offset, int size) {
		int end = offset;
		while (end < offset + size && b[end] != 0) {
			end++;
		}
		return new String(b, offset, end - offset);
	}
}
