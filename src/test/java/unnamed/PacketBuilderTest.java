package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import com.dorberio.adapter.OWSP_DateTime;
import com.sydefen.comm.EyeRemoteCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Requests built by PacketBuilder, read back with the record classes a device reads them with
@RunWith(RobolectricTestRunner.class)
public class PacketBuilderTest {

	// Checks the packet header and returns the offset of the first TLV header
	private static int checkHeader(byte[] packet, int sequence) throws Exception {
		PacketHeader header = PacketHeader.parse(packet, 0);
		assertEquals(packet.length - 4, header.packetLength);
		assertEquals(sequence, header.sequence);
		return PacketHeader.size();
	}

	private static ShortIntHeader tlv(byte[] packet, int offset, int type, int length) throws Exception {
		ShortIntHeader tlv = ShortIntHeader.parse(packet, offset);
		assertEquals(type, tlv.type);
		assertEquals(length, tlv.length);
		return tlv;
	}

	private static String text(byte[] b) {
		String s = new String(b);
		return s.substring(0, s.indexOf(0));
	}

	// A fixed text field holds the text's bytes, cut at the field's end, then zeros
	private static void assertField(String expected, byte[] field) {
		assertArrayEquals(Arrays.copyOf(expected.getBytes(), field.length), field);
	}

	private static OWSP_DateTime time(int y, int mo, int d, int h, int mi, int s, int ms) {
		OWSP_DateTime t = new OWSP_DateTime();
		t.m_year = y; t.m_month = mo; t.m_day = d; t.m_hour = h; t.m_minute = mi; t.m_second = s; t.m_microsecond = ms;
		return t;
	}

	@Test
	public void loginPacketsCarryVersionUserDeviceIdChannelAndStreamMode() throws Exception {
		byte[] packet = PacketBuilder.buildLoginPacket("a|1234|b", "admin", "secret", new byte[] { 3 }, 1, 2, 7);
		int p = checkHeader(packet, 7);
		tlv(packet, p, 40, 4);
		LoginHeader version = LoginHeader.parse(packet, p + 4);
		assertEquals(5, version.major);
		assertEquals(0, version.minor);
		p += 8;
		tlv(packet, p, 41, LongRecord.size());
		LongRecord login = LongRecord.parse(packet, p + 4);
		assertEquals("admin", text(login.name));
		assertEquals("secret", text(login.password));
		assertEquals(1234, login.deviceId);
		assertEquals(4, login.channelMask);
		assertEquals(0, login.channelFlag);
		assertEquals(1, login.streamMode);
		assertEquals(2, login.dataType);
		assertEquals(packet.length, p + 4 + LongRecord.size());

		// a channel above 32 goes into the channel flag
		login = LongRecord.parse(PacketBuilder.buildLoginPacket("x", "u", "p", new byte[] { 35 }, 0, 2, 1), 20);
		assertEquals(1, login.deviceId);
		assertEquals(4, login.channelFlag);
		assertEquals(0, login.channelMask);

		// devices before version 5
		packet = PacketBuilder.buildLoginPacketOld("a|99|b", "user", "pw", (byte) 2, 3);
		p = checkHeader(packet, 3);
		version = LoginHeader.parse(packet, p + 4);
		assertEquals(3, version.major);
		assertEquals(7, version.minor);
		tlv(packet, p + 8, 41, FixedRecord.getSize());
		FixedRecord old = FixedRecord.parse(packet, p + 12);
		assertEquals("user", text(old.name));
		assertEquals("pw", text(old.password));
		assertEquals(99, old.deviceId);
		assertEquals(2, old.channel);
		assertEquals(packet.length, p + 12 + FixedRecord.getSize());
	}

	@Test
	public void loginsCarryNonAsciiAndLongCredentialsByTheByte() throws Exception {
		String user = "J\u00fcrgen", pwd = "p\u00e4ss", longPwd = "correct-horse-battery";
		LongRecord login = LongRecord.parse(PacketBuilder.buildLoginPacket("a|1|b", user, pwd, new byte[] { 1 }, 0, 0, 1), 20);
		assertField(user, login.name);
		assertField(pwd, login.password);
		byte[] packet = PacketBuilder.buildLoginPacketOld("a|99|b", user, longPwd, (byte) 2, 3);
		checkHeader(packet, 3);
		FixedRecord old = FixedRecord.parse(packet, 20);
		assertField(user, old.name);
		assertField(longPwd, old.password);
		old = FixedRecord.parse(PacketBuilder.buildLoginFragments(user, longPwd, (byte) 2, 0, 0, 4)[3], 4);
		assertField(user, old.name);
		assertField(longPwd, old.password);
		login = LongRecord.parse(PacketBuilder.buildLoginFragmentsWithMask(user, pwd, new byte[] { 1 }, 0, 0, 5)[3], 4);
		assertField(user, login.name);
		assertField(pwd, login.password);
	}

	@Test
	public void lockPacketCarriesTheWholePassword() throws Exception {
		String pwd = "Passw\u00f6rt";
		byte[] packet = PacketBuilder.buildLockPacket(pwd, (byte) 2, (byte) 1, 15);
		int p = checkHeader(packet, 15);
		tlv(packet, p, 425, LockParams.size());
		LockParams lock = LockParams.parse(packet, p + 4);
		assertField(pwd, lock.password);
		assertEquals(2, lock.lockType);
		assertEquals(1, lock.action);
	}

	@Test
	public void talkRequestCarriesDeviceActionAndValue() throws Exception {
		byte[] packet = PacketBuilder.buildConfigPacket(41154, (byte) 1, new byte[] { 1, 2, 3 }, 8000, 64000,
				(short) 1, (short) 1, (short) 2, (short) 16, (short) 100, (short) 0, 16);
		int p = checkHeader(packet, 16);
		tlv(packet, p, 331, TaggedRecord.getSize());
		TaggedRecord talk = TaggedRecord.parse(packet, p + 4);
		assertEquals(41154, talk.tag);
		assertEquals(1, talk.kind);
		assertArrayEquals(new byte[] { 1, 2, 3 }, talk.data);
		assertEquals(packet.length, p + 4 + TaggedRecord.getSize());
	}

	@Test
	public void ptzPacketCarriesDeviceChannelCodeAndSpeed() throws Exception {
		byte[] packet = PacketBuilder.buildPtzPacket(EyeRemoteCommand.DirectLeft, "a|77|b", (byte) 2, 1, 9);
		int p = checkHeader(packet, 9);
		tlv(packet, p, 51, PtzControlParams.getSize() + FourIntPacket.size());
		PtzControlParams ptz = PtzControlParams.parse(packet, p + 4);
		assertEquals(77, ptz.deviceId);
		assertEquals(2, ptz.channel);
		assertEquals(11, ptz.code);
		assertEquals(16, ptz.sequence);
		FourIntPacket args = FourIntPacket.parse(packet, p + 4 + PtzControlParams.getSize());
		assertEquals(0, args.first);
		assertEquals(PtzDefaults.speed, args.third);

		// lens commands carry the speed first
		packet = PacketBuilder.buildPtzPacket(EyeRemoteCommand.ZoomIn, "a|77|b", (byte) 2, 2, 10);
		assertEquals(6, PtzControlParams.parse(packet, p + 4).code);
		args = FourIntPacket.parse(packet, p + 4 + PtzControlParams.getSize());
		assertEquals(PtzDefaults.speed, args.first);
		assertEquals(0, args.third);

		assertNull(PacketBuilder.buildPtzPacket(EyeRemoteCommand.Unknown, "a|77|b", (byte) 2, 1, 11));
	}

	@Test
	public void recordSearchCarriesRangeChannelAndCount() throws Exception {
		byte[] packet = PacketBuilder.buildTimeRangePacket(0, 4, 255, 0, 1,
				time(2024, 5, 6, 7, 8, 9, 10), time(2024, 5, 6, 23, 59, 58, 999), 0, 12);
		int p = checkHeader(packet, 12);
		tlv(packet, p, 333, IntTableRecord.getSize());
		IntTableRecord search = IntTableRecord.parse(packet, p + 4);
		assertEquals(4, search.channelMask);
		assertEquals(255, search.typeMask);
		assertEquals(1, search.recordType);
		int[] begin = { search.startYear, search.startMonth, search.startDay, search.startHour, search.startMinute, search.startSecond, search.startMicrosecond };
		int[] end = { search.endYear, search.endMonth, search.endDay, search.endHour, search.endMinute, search.endSecond, search.endMicrosecond };
		assertArrayEquals(new int[] { 2024, 5, 6, 7, 8, 9, 10 }, begin);
		assertArrayEquals(new int[] { 2024, 5, 6, 23, 59, 58, 999 }, end);
		assertEquals(packet.length, p + 4 + IntTableRecord.getSize());

		// channels 2, 7, 8, 14 and 16
		packet = PacketBuilder.buildTimeRangePacket(0, 0xA0C2, 255, 0, 1,
				time(2024, 5, 6, 0, 0, 0, 0), time(2024, 5, 6, 23, 59, 59, 0), 0, 17);
		checkHeader(packet, 17);
		assertEquals(0xA0C2, IntTableRecord.parse(packet, p + 4).channelMask);
	}

	@Test
	public void playbackRequestsCarryFileStartChannelAndRange() throws Exception {
		byte[] packet = PacketBuilder.buildChannelRequestPacket(5, "ch02_0506.264", time(2024, 5, 6, 7, 8, 9, 0),
				(byte) 2, (byte) 1, (byte) 1, "0".getBytes(), 13);
		int p = checkHeader(packet, 13);
		tlv(packet, p, 336, LargeRecord.getSize());
		LargeRecord play = LargeRecord.parse(packet, p + 4);
		assertEquals(5, play.deviceId);
		assertEquals("ch02_0506.264", text(play.fileName));
		assertArrayEquals(new int[] { 2024, 5, 6, 7, 8, 9, 0 },
				new int[] { play.year, play.month, play.day, play.hour, play.minute, play.second, play.microsecond });
		assertEquals(2, play.channelId);
		assertEquals(1, play.mode);
		assertEquals(1, play.command);
		assertEquals(packet.length, p + 4 + LargeRecord.getSize());

		packet = PacketBuilder.buildChannelPacket(7, 2, 0, new byte[5], 1000, 6000, 14);
		p = checkHeader(packet, 14);
		tlv(packet, p, 1001, ChunkRecord.getSize());
		ChunkRecord control = ChunkRecord.parse(packet, p + 4);
		assertEquals(7, control.command);
		assertEquals(2, control.mode);
		assertEquals(1000, control.start);
		assertEquals(6000, control.end);
	}
}
