/*
 * Parses the 80-byte server record that ServerConnection reads after each frame header. Its fields
 * are read little-endian in order: result, connectMode, a 32-byte uid, a 32-byte address,
 * connectionId, an unsigned port and a signed level. They are package-private and read directly by
 * ServerConnection.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ServerInfoRecord
{
    byte[] uidBytes = new byte[32];
    byte[] addressBytes = new byte[32];
    int result;
    int connectMode;
    int connectionId;
    int port;
    short level;

    public static int getSize()
    {
        // 80 bytes, the exact width consumed by parse.
        return 4 + 4 + 32 + 32 + 4 + 2 + 2;
    }

    public static ServerInfoRecord parse(byte[] data, int offset)
            throws IOException
    {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        ServerInfoRecord dst = new ServerInfoRecord();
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
        din.read(array, 0, 2);
        // Only the first two array bytes are refreshed and used; {0x50,0x00} yields port 80.
        dst.port = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.level = cnv.bytesToShort(array);
        in.close();
        din.close();
        return dst;
    }
}
