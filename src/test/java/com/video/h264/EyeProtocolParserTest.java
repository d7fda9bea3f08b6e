package com.video.h264;

import static org.junit.Assert.assertEquals;


import com.dorberio.adapter.EyeFrameData;
import com.video.h264.EyeProtocolParser.ParserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import unnamed.ComplexRecord;
import unnamed.ExtendedRecord;
import unnamed.FileEndRecord;
import unnamed.FrameSizeInfo;
import unnamed.LoginHeader;
import unnamed.OctetBlockRecord;
import unnamed.PacketBuffer;
import unnamed.PacketHeader;
import unnamed.ParsedFrame;
import unnamed.ProtocolBuffer;
import unnamed.RecordHeader;
import unnamed.RecordRequest;
import unnamed.FrameInfo;
import unnamed.ShortIntHeader;
import unnamed.ShortPairHeader;
import unnamed.AudioInfo;
import unnamed.VideoFrameListener;

// A device byte stream, built with the record classes, read through ProtocolBuffer, PacketBuffer and the parser
@RunWith(RobolectricTestRunner.class)
public class EyeProtocolParserTest {

	private final List<String> calls = new ArrayList<String>();
	private final ProtocolBuffer buffer = new ProtocolBuffer(128 * 1024);
	private final PacketBuffer window = new PacketBuffer();
	private final EyeProtocolParser parser = new EyeProtocolParser(new Recorder());

	private static String bytes(byte[] data, int offset, int length) {
		return length + "/" + Arrays.hashCode(Arrays.copyOfRange(data, offset, offset + length));
	}

	private static String text(byte[] b) {
		String s = new String(b);
		return s.indexOf(0) < 0 ? s : s.substring(0, s.indexOf(0));
	}

	private class Recorder implements VideoFrameListener {
		public void onFrameData(byte[] data, EyeFrameData.FrameType type) { calls.add(type + " " + bytes(data, 0, data.length)); }
		public void onTalkResponse(byte[] data, int offset) { calls.add("talk"); }
		public void onAudioFrame(byte[] data, int offset, int length) { calls.add("audio " + bytes(data, offset, length)); }
		public void onParsedFrame(ParsedFrame f) {
			calls.add("format " + Integer.toHexString(f.width) + " " + f.originX + "x" + f.originY + " fps " + f.mode + " wave " + f.quality);
		}
		public void onAudioData(byte[] data, int offset) {
			try {
				LoginHeader v = LoginHeader.parse(data, offset);
				calls.add("version " + v.major + "." + v.minor);
			} catch (Exception e) {
				calls.add("version ?");
			}
		}
		public void onAudioRange(byte[] data, int offset, int length) { calls.add("I " + bytes(data, offset, length)); }
		public void onRawData(byte[] data, int offset, int length) { calls.add("P " + bytes(data, offset, length)); }
		public void onSwitch(boolean enabled) { calls.add("switch"); }
		public void onStatus(int status) { calls.add("status " + status); }
		public void onError(int error) { calls.add("file end " + error); }
		public void onEnd() {
			calls.add("end");
			parser.resume();
			buffer.release();
		}
		public void onSize(int width, int height) { calls.add("size " + width + " " + height); }
		public void onFrameInfo(int channel, RecordHeader header) { calls.add("frame info"); }
		public void onYuvPlanes(int count, byte[] a, byte[] b, byte[] c) { calls.add("device " + count + " " + text(a) + "|" + text(b) + "|" + text(c)); }
		public void onTimestamp(long timestamp, byte value) { calls.add("time " + timestamp + " " + value); }
		public void onAudioTime(long sequence, byte value) { calls.add("audio time " + sequence + " " + value); }
		public void onFlag(boolean flag, byte value) { calls.add("flag"); }
		public void onPacket(RecordRequest request, int value) { calls.add("record"); }
		public void onCode(short code) { calls.add("code " + code); }
	}

	// One device packet: type/value pairs behind a packet header
	private static byte[] packet(Object... tlvs) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < tlvs.length; i += 2) {
			byte[] value = (byte[]) tlvs[i + 1];
			ShortIntHeader tlv = new ShortIntHeader();
			tlv.type = (short) (int) (Integer) tlvs[i];
			tlv.length = value.length;
			body.write(tlv.toBytes());
			body.write(value);
		}
		PacketHeader header = new PacketHeader();
		header.packetLength = body.size() + 4;
		header.sequence = 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.toBytes());
		body.writeTo(out);
		return out.toByteArray();
	}

	private static byte[] frameInfo(int index, int timeMs) throws Exception {
		FrameInfo info = new FrameInfo();
		info.channel = 1;
		info.frameIndex = index;
		info.time = timeMs;
		return info.toBytes();
	}

	private static byte[] random(int length, int seed) {
		byte[] b = new byte[length];
		new Random(seed).nextBytes(b);
		return b;
	}

	// Writes the bytes in uneven pieces, reading after each piece as the video thread does
	private void feed(byte[] stream) {
		int[] pieces = { 1, 5, 17, 64, 3, 250, 2, 999, 4096 };
		for (int pos = 0, i = 0; pos < stream.length; i++) {
			int n = Math.min(pieces[i % pieces.length], stream.length - pos);
			assertEquals(true, buffer.write(stream, pos, n));
			pos += n;
			if (buffer.needsCompact()) {
				buffer.compact();
			}
			ParserState state = ParserState.ParserStateSuc;
			parser.resume();
			int end = buffer.getWritePos();
			while (state == ParserState.ParserStateSuc) {
				window.setInput(buffer.getBuffer(), buffer.getReadPos(), end);
				state = parser.parsePackets(window);
				buffer.consume(window.getConsumedLength());
			}
		}
	}

	private static byte[] loginAnswer() throws Exception {
		LoginHeader version = new LoginHeader();
		version.major = 5;
		ShortPairHeader result = new ShortPairHeader();
		result.first = 1;
		return packet(40, version.toBytes(), 42, result.toBytes());
	}

	@Test
	public void deviceStreamReachesTheListenerInOrder() throws Exception {
		parser.setAudioEnabled(true);
		OctetBlockRecord device = new OctetBlockRecord();
		System.arraycopy("DVR1".getBytes(), 0, device.companyId, 0, 4);
		System.arraycopy("M100".getBytes(), 0, device.equipmentId, 0, 4);
		System.arraycopy("SN9".getBytes(), 0, device.equipmentName, 0, 3);
		device.channelCount = 4;
		ComplexRecord format = new ComplexRecord();
		format.intE = 0x34363248;
		format.shortG = 320;
		format.shortH = 240;
		format.byteI = 25;
		format.intM = 8000;
		format.shortO = 31257;
		byte[] iFrame = random(70000, 1);
		byte[] pFrame = random(400, 2);
		byte[] bigFrame = random(900, 3);
		FrameSizeInfo size = new FrameSizeInfo();
		size.frameSize = bigFrame.length;
		AudioInfo audioInfo = new AudioInfo();
		audioInfo.channel = 1;
		audioInfo.time = 120;
		byte[] audio = random(160, 4);
		FileEndRecord fileEnd = new FileEndRecord();
		fileEnd.timestamp = 5000;
		fileEnd.result = 1;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(loginAnswer());
		stream.write(packet(71, device.toBytes()));
		stream.write(packet(200, format.toBytes()));
		// the I-frame is over 64 KB: its TLV length keeps the low 16 bits
		stream.write(packet(99, frameInfo(1, 40), 100, iFrame));
		stream.write(packet(99, frameInfo(2, 80), 101, pFrame));
		stream.write(packet(109, size.toBytes(), 103, Arrays.copyOfRange(bigFrame, 0, 300)));
		stream.write(packet(107, Arrays.copyOfRange(bigFrame, 300, 600)));
		stream.write(packet(108, Arrays.copyOfRange(bigFrame, 600, 900)));
		stream.write(packet(97, audioInfo.toBytes(), 98, audio));
		stream.write(packet(354, fileEnd.toBytes()));
		feed(stream.toByteArray());

		assertEquals(Arrays.asList(
				"version 5.0", "code 1",
				"device 4 DVR1|M100|SN9",
				"format 34363248 320x240 fps 25 wave 31257",
				"time 40 1", "I " + bytes(iFrame, 0, iFrame.length),
				"time 80 1", "P " + bytes(pFrame, 0, pFrame.length),
				"FrameI " + bytes(bigFrame, 0, bigFrame.length),
				"audio time 120 1", "audio " + bytes(audio, 0, audio.length),
				"file end 1"), calls);
	}

	@Test
	public void packetWithBadLengthIsDroppedAndParsingGoesOn() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(loginAnswer());
		stream.write(new byte[] { 0, 9, 39, -63, 1, 0, 0, 0, 40, 0, 4, 0 }); // length 600001
		feed(stream.toByteArray());
		FileEndRecord fileEnd = new FileEndRecord();
		fileEnd.result = 1;
		feed(packet(354, fileEnd.toBytes()));

		assertEquals(Arrays.asList("version 5.0", "code 1", "end", "file end 1"), calls);
		assertEquals(buffer.getWritePos(), buffer.getReadPos());
	}

	@Test
	public void playbackInfoKeepsItsLastFieldWhole() throws Exception {
		ExtendedRecord info = new ExtendedRecord();
		info.intD = 5000;
		info.intV = 100000;
		assertEquals(100000, ExtendedRecord.parse(info.toBytes(), 0).intV);
	}
}
