package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 1008, alarm push on/off: u16 head, u16 reserve. The app's request carries the action (2 on, 1 off), the
// device's answer the result (2 on, 4 off, 1 already on, 3 / 5 on / off failed).
public class ShortVectorHeader {
    public short head;

    public static ShortVectorHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortVectorHeader result = new ShortVectorHeader();
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.head = new ByteConverter().bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteConverter codec = new ByteConverter();
        byte[] value = codec.reverseBytes(codec.shortToBytes(this.head), 2);
        return new byte[]{value[0], value[1], 0, 0};
    }

    /** The request as one packet: [PacketHeader][TLV 1008 this]. */
    public byte[] toPacket(int sequence) throws IOException {
        ShortIntHeader tlv = new ShortIntHeader();
        tlv.type = 1008;
        tlv.length = 4;
        PacketHeader header = new PacketHeader();
        header.packetLength = 4 + ShortIntHeader.size() + tlv.length;
        header.sequence = sequence;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.toBytes());
        out.write(tlv.toBytes());
        out.write(toBytes());
        return out.toByteArray();
    }
}
