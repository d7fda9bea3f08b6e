package standin;

import java.io.IOException;

import unnamed.OctetBlockRecord;
import unnamed.ShortVectorHeader;

/**
 * Stand-in device, the part the app's add/edit screen talks to: the device info it sends after a live login (its
 * channel count) and the alarm push on/off.
 */
final class DeviceSetup {
	private DeviceSetup() {
	}

	/** TLV 71 device info: name (the ID), model, serial and the channel count. */
	static byte[] info(Device d) throws IOException {
		OctetBlockRecord r = new OctetBlockRecord();
		r.companyId = StandInServers.fixed(d.uid, 16);
		r.equipmentId = StandInServers.fixed("STANDIN", 16);
		r.equipmentName = StandInServers.fixed("0001", 16);
		r.channelCount = (byte) d.channels;
		return r.toBytes();
	}

	/** TLV 1008 {action: 2 on, 1 off}: sets the alarm, answers [1008 {2 turned on, 1 already on, 4 turned off}]. */
	static void alarm(DeviceSession s, ShortVectorHeader request) throws IOException {
		Device d = s.device;
		ShortVectorHeader answer = new ShortVectorHeader();
		answer.head = (short) (request.head != 2 ? 4 : d.alarm ? 1 : 2);
		d.alarm = request.head == 2;
		s.send(new DeviceSession.Packet().add(1008, answer.toBytes()));
	}
}
