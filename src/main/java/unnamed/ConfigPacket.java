package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ConfigPacket
{
    public byte[] name = new byte[32];
    public byte[] key = new byte[16];
    public byte[] iv = new byte[16];
    public byte[] token = new byte[16];
    public int sessionId;
    public int port;
    public int mode;
    short crc;

    public static ConfigPacket parse(byte[] data, int offset)
            throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        ConfigPacket dst = new ConfigPacket();

        ByteConverter cnv = new ByteConverter();

        din.read(data, 0, offset);

        byte[] array = new byte[4];
        din.read(dst.name, 0, 32);
        din.read(dst.key, 0, 16);
        din.read(dst.iv, 0, 16);
        din.read(dst.token, 0, 16);

        din.read(array, 0, 2);
        dst.sessionId = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.port = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.mode = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.crc = cnv.bytesToShort(array);

        in.close();
        din.close();
        return dst;
    }
}
