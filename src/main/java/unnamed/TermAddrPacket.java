/*
 * Parses a 110-byte record starting at offset: a 32-byte name, then three 16-byte address fields,
 * then three unsigned little-endian 16-bit ports and a signed 16-bit crc. The ports use
 * bytesToUnsignedShort, so they range from 0 to 65535.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TermAddrPacket
{
    public byte[] name = new byte[32];
    public byte[] localExtAddr = new byte[16];
    public byte[] peerExtAddr = new byte[16];
    public byte[] peerIntAddr = new byte[16];
    public int localExtPort;
    public int peerExtPort;
    public int peerIntPort;
    short crc;

    public static TermAddrPacket parse(byte[] data, int offset)
            throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        TermAddrPacket dst = new TermAddrPacket();

        ByteConverter cnv = new ByteConverter();

        // Skips offset bytes by reading them back onto the same positions of data, leaving the
        // stream at offset.
        din.read(data, 0, offset);

        // Sized 4, but each port read fills and uses only the first two bytes.
        byte[] array = new byte[4];
        din.read(dst.name, 0, 32);
        din.read(dst.localExtAddr, 0, 16);
        din.read(dst.peerExtAddr, 0, 16);
        din.read(dst.peerIntAddr, 0, 16);

        din.read(array, 0, 2);
        // {0x50,0x00} yields 80, and {0xFF,0xFF} yields 65535 rather than -1.
        dst.localExtPort = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.peerExtPort = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.peerIntPort = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        // The crc is read as a signed value, so {0xFF,0xFF} gives -1.
        dst.crc = cnv.bytesToShort(array);

        in.close();
        din.close();
        return dst;
    }
}
