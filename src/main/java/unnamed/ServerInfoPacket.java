/*
 * Decodes an 80-byte server record from b, starting at offset len: little-endian ints userId and
 * groupId, 32-byte nameBytes and passBytes, int flags, an unsigned short port and a signed short
 * level.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ServerInfoPacket
{
    public byte[] nameBytes = new byte[32];
    public byte[] passBytes = new byte[32];
    public int userId;
    public int groupId;
    public int flags;
    public int port;
    short level;

    ServerInfoPacket()
    {
    }

    public static ServerInfoPacket parse(byte[] b, int len) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream din = new DataInputStream(in);
        ServerInfoPacket dst = new ServerInfoPacket();
        ByteConverter cnv = new ByteConverter();

        // Skips len bytes, so the fields start at offset len.
        din.read(b, 0, len);

        byte[] array = new byte[4];

        din.read(array, 0, 4);
        dst.userId = cnv.bytesToInt(array);
        din.read(array, 0, 4);
        dst.groupId = cnv.bytesToInt(array);
        din.read(dst.nameBytes, 0, 32);
        din.read(dst.passBytes, 0, 32);
        din.read(array, 0, 4);
        dst.flags = cnv.bytesToInt(array);
        // Only the first two bytes of array are refilled for each of the shorts.
        din.read(array, 0, 2);

        dst.port = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.level = cnv.bytesToShort(array);
        in.close();
        din.close();
        return dst;
    }
}
