package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import unnamed.PacketHeader;
import unnamed.ShortIntHeader;

/**
 * One TCP session of the stand-in device: reads the app's packets ([PacketHeader][TLV...], the app's own record
 * classes) and hands each TLV to the device's handler for its type; answers go out with {@link #send}.
 */
public class DeviceSession {
	public final Device device;
	/** The device port the session came in on (getPort() or getRelayPort()). */
	public final int localPort;
	public volatile boolean loggedIn;
	/** From the login: 0 main stream, 1 sub stream, 2 playback, 3 search/settings. */
	public volatile int streamMode;
	public volatile long channelMask;
	/** The sequence of the packet being handled. */
	public volatile int inSequence;
	private final Socket socket;
	private int sequence;

	DeviceSession(Device device, Socket socket) {
		this.device = device;
		this.socket = socket;
		this.localPort = socket.getLocalPort();
	}

	void run() throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] head = new byte[PacketHeader.size()];
		while (true) {
			in.readFully(head);
			PacketHeader header = PacketHeader.parse(head, 0);
			int length = header.packetLength;
			inSequence = header.sequence;
			if (length < 4 || length > 600000) {
				return;
			}
			byte[] data = new byte[length - 4];
			in.readFully(data);
			for (int off = 0; off + ShortIntHeader.size() <= data.length;) {
				ShortIntHeader tlv = ShortIntHeader.parse(data, off);
				off += ShortIntHeader.size();
				int len = Math.min(tlv.length, data.length - off);
				Device.TlvHandler h = device.handler(tlv.type & 0xFFFF);
				if (h != null) {
					h.handle(this, data, off, len);
				}
				off += len;
			}
		}
	}

	/** Writes one packet; the sequence counts up per session. */
	public synchronized void send(Packet p) throws IOException {
		socket.getOutputStream().write(p.toBytes(++sequence));
	}

	public void close() {
		StandInServers.close(socket);
	}

	/** A device packet: TLVs added in order, framed by PacketHeader (length of what follows it) on sending. */
	public static class Packet {
		private final ByteArrayOutputStream tlvs = new ByteArrayOutputStream();

		public Packet add(int type, byte[] value) throws IOException {
			ShortIntHeader h = new ShortIntHeader();
			h.type = (short) type;
			h.length = value.length;
			tlvs.write(h.toBytes());
			tlvs.write(value);
			return this;
		}

		byte[] toBytes(int sequence) throws IOException {
			PacketHeader h = new PacketHeader();
			h.packetLength = 4 + tlvs.size();
			h.sequence = sequence;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(h.toBytes());
			tlvs.writeTo(out);
			return out.toByteArray();
		}
	}
}
