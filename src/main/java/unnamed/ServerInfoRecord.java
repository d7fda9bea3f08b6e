/*
 * Decodes the same 80-byte layout as ServerInfoPacket, with package-private fields and a getSize
 * method; ServerConnection reads it from the payload after a PortInfo header and uses name,
 * passBytes, port, groupId and userId.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ServerInfoRecord
{
    byte[] nameBytes = new byte[32];
    byte[] passBytes = new byte[32];
    int userId;
    int groupId;
    int flags;
    int port;
    short level;

    public static int getSize()
    {
        // Adds up to 80, the number of bytes parse reads after the offset.
        return 4 + 4 + 32 + 32 + 4 + 2 + 2;
    }

    public static ServerInfoRecord parse(byte[] b, int len)
            throws IOException
    {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream din = new DataInputStream(in);
        ServerInfoRecord dst = new ServerInfoRecord();
        ByteConverter cnv = new ByteConverter();

        // len is an offset, because this read only skips len bytes of b; if fewer than 80 bytes
        // follow, the later fields are not fully filled.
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
        din.read(array, 0, 2);
        dst.port = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.level = cnv.bytesToShort(array);
        in.close();
        din.close();
        return dst;
    }
}
