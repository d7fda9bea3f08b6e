package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ChallengePacket {
    public byte[] nonce = new byte[32];
    public byte[] signature = new byte[32];
    public int sequence;
    public int status;

    public static ChallengePacket parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        ChallengePacket dst = new ChallengePacket();
        ByteConverter cnv = new ByteConverter();

        din.read(data, 0, offset);
        byte[] array = new byte[2];

        din.read(dst.nonce, 0, 32);
        din.read(array, 0, 2);
        dst.sequence = cnv.bytesToUnsignedShort(array);
        din.read(array, 0, 2);
        dst.status = cnv.bytesToUnsignedShort(array);
        din.read(dst.signature, 0, 32);
        in.close();
        din.close();
        return dst;
    }
}
