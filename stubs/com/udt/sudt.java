package com.udt;

import com.udp.test.udp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the native UDT library (libudt, reliable streams over UDP): a UDT connection here is a TCP
 * connection to the same host and port on this machine, so it reaches only the project's device stand-in, which
 * listens on TCP at each port it gives for UDP. Handles live in the table shared with {@code com.udp.test.udp};
 * bindUdt, the connection over a punched UDP socket, needs that socket's handle to be open.
 */
public class sudt {
	public static int startupAll(int flags) {
		return 0;
	}

	/** Closes every UDT connection. */
	public static int cleanupAll(int flags) {
		for (Object s : udp.allHandles()) {
			if (s instanceof Connection) {
				((Connection) s).close();
			}
		}
		return 0;
	}

	public int startup(int flags) {
		return 0;
	}

	public int cleanup(int flags) {
		return 0;
	}

	public int init(int timeoutMs) {
		return udp.addHandle(new Connection(timeoutMs));
	}

	public int initUdp(int timeoutMs) {
		return udp.addHandle(new Connection(timeoutMs));
	}

	public int connectUdt(int h, String host, int port) {
		Object c = udp.handleOf(h);
		return c instanceof Connection && ((Connection) c).connect(host, port) ? 0 : -1;
	}

	public int bindUdt(int h, String host, int port, int udpHandle) {
		if (udp.socketOf(udpHandle) == null) {
			return -1;
		}
		return connectUdt(h, host, port);
	}

	public int udtRead(int h, byte[] b, int off, int len) {
		Object c = udp.handleOf(h);
		if (!(c instanceof Connection) || ((Connection) c).in == null) {
			return -1;
		}
		try {
			return ((Connection) c).in.read(b, off, len);
		} catch (Exception e) {
			return -2;
		}
	}

	public int udtWrite(int h, byte[] b, int off, int len) {
		Object c = udp.handleOf(h);
		if (!(c instanceof Connection) || ((Connection) c).out == null) {
			return -1;
		}
		try {
			((Connection) c).out.write(b, off, len);
			((Connection) c).out.flush();
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	public int udtClose(int h) {
		Object c = udp.removeHandle(h);
		if (c instanceof Connection) {
			((Connection) c).close();
			return 0;
		}
		return -1;
	}

	private static class Connection {
		final int timeoutMs;
		final Socket socket = new Socket();
		InputStream in;
		OutputStream out;

		Connection(int timeoutMs) {
			this.timeoutMs = timeoutMs;
		}

		boolean connect(String host, int port) {
			try {
				socket.connect(new InetSocketAddress(host, port), timeoutMs);
				in = socket.getInputStream();
				out = socket.getOutputStream();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
