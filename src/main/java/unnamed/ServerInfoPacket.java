/*
 * Parses an 80-byte server record starting at offset: a result code and a connection mode, a
 * 32-byte uid, a 32-byte address, a connection id, an unsigned port and a signed level. Every
 * numeric field is read little-endian through ByteConverter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ServerInfoPacket
{
    public byte[] uidBytes = new byte[32];
    public byte[] addressBytes = new byte[32];
    public int result;
    public int connectMode;
    public int connectionId;
    public int port;
    short level;

    /**
     * Package-private, so code outside this package gets instances only through parse.
     */
    ServerInfoPacket()
    {
    }

    public static ServerInfoPacket parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        ServerInfoPacket dst = new ServerInfoPacket();
        ByteConverter cnv = new ByteConverter();

        // Skips offset bytes by reading them back onto the same positions of data, leaving the
        // stream at offset.
        din.read(data, 0, offset);

        byte[] array = new byte[4];

        din.read(array, 0, 4);
        dst.result = cnv.bytesToInt(array);
        din.read(array, 0, 4);
        dst.connectMode = cnv.bytesToInt(array);
        din.read(dst.uidBytes, 0, 32);
        din.read(dst.addressBytes, 0, 32);
        din.read(array, 0, 4);
        dst.connectionId = cnv.bytesToInt(array);
        // Only the first two bytes of the 4-byte array are refreshed; bytesToUnsignedShort reads
        // just those two.
        din.read(array, 0, 2);

        dst.port = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.level = cnv.bytesToShort(array);
        in.close();
        din.close();
        return dst;
    }
}
