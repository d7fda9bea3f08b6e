/*
 * Parses a 68-byte record that starts at offset: a 32-byte uid, then a UDP port and a TCP port as
 * unsigned little-endian 16-bit values, then a 32-byte address.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ChallengePacket {
    public byte[] uidBytes = new byte[32];
    public byte[] addressBytes = new byte[32];
    public int udpPort;
    public int tcpPort;

    public static ChallengePacket parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        ChallengePacket dst = new ChallengePacket();
        ByteConverter cnv = new ByteConverter();

        // Skips offset bytes by reading them back onto the same positions of data, so data is
        // unchanged and the stream is left at offset.
        din.read(data, 0, offset);
        byte[] array = new byte[2];

        din.read(dst.uidBytes, 0, 32);
        din.read(array, 0, 2);
        dst.udpPort = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.tcpPort = cnv.bytesToUnsignedShort(array);
        din.read(dst.addressBytes, 0, 32);
        in.close();
        din.close();
        return dst;
    }
}
