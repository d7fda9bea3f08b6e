/*
 * Reads and writes the 8-byte header in front of each packet. packetLength uses DataInputStream's
 * big-endian readInt and writeInt, while sequence goes through ByteConverter, so the two fields
 * can differ in byte order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Packet header: u32 big-endian length of what follows it (sequence and TLVs), u32 little-endian sequence
public class PacketHeader {
    /**
     * Counts the 4-byte sequence plus all TLVs. ShortVectorHeader.toPacket sets 4 + 4 + 4 = 12 for
     * one TLV with a 4-byte value, so 16 bytes go on the wire.
     */
    public int packetLength;
    public int sequence;

    public static int size() {
        return 8;
    }

    public static PacketHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        PacketHeader result = new PacketHeader();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.packetLength = dataIn.readInt();
        dataIn.read(buffer, 0, 4);
        result.sequence = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeInt(this.packetLength);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.sequence), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
