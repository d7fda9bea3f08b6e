package com.udp.test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native UDP library (libudp): int handles over java.net.DatagramSocket on this machine. The
 * handle table is shared with the UDT stand-in {@code com.udt.sudt}, whose bindUdt takes a handle made here.
 */
public class udp {
	private static final Map<Integer, Object> handles = new ConcurrentHashMap<Integer, Object>();
	private static final AtomicInteger lastHandle = new AtomicInteger();

	/** Stand-in only: enters a socket into the shared table and returns its handle (never 0). */
	public static int addHandle(Object socket) {
		int h = lastHandle.incrementAndGet();
		handles.put(h, socket);
		return h;
	}

	/** Stand-in only: the socket of a handle, or null. */
	public static Object handleOf(int h) {
		return handles.get(h);
	}

	/** Stand-in only: forgets a handle and returns its socket, or null. */
	public static Object removeHandle(int h) {
		return handles.remove(h);
	}

	/** Stand-in only: every socket in the table. */
	public static Iterable<Object> allHandles() {
		return handles.values();
	}

	public static DatagramSocket socketOf(int h) {
		Object s = handles.get(h);
		return s instanceof DatagramSocket ? (DatagramSocket) s : null;
	}

	public int SockInit() {
		return 0;
	}

	public int SockExit() {
		return 0;
	}

	public int UdpOpen(int localPort) {
		try {
			return addHandle(new DatagramSocket(localPort));
		} catch (Exception e) {
			return 0;
		}
	}

	public int UdpSendto(int h, String ip, int port, byte[] data, int len) {
		DatagramSocket s = socketOf(h);
		if (s == null) {
			return -1;
		}
		try {
			s.send(new DatagramPacket(data, len, InetAddress.getByName(ip), port));
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	public int UdpRecvfromTimeOut(int h, String ip, int port, byte[] buf, int len, int timeoutMs,
			recvAddressOut from, int flags) {
		DatagramSocket s = socketOf(h);
		if (s == null) {
			return -1;
		}
		try {
			DatagramPacket p = new DatagramPacket(buf, len);
			s.setSoTimeout(timeoutMs);
			s.receive(p);
			if (from != null) {
				from.setHost(p.getAddress().getHostAddress());
				from.setPort(p.getPort());
			}
			return p.getLength();
		} catch (SocketTimeoutException e) {
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int UdpClose(int h) {
		Object s = removeHandle(h);
		if (s instanceof DatagramSocket) {
			((DatagramSocket) s).close();
			return 0;
		}
		return -1;
	}
}
