package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RegisterPacket {
    public byte[] name = new byte[32];
    public byte[] password = new byte[16];
    public byte[] account = new byte[16];

    public int seq;
    public short deviceIndex;
    public short deviceMode;

    public static int getSize() {
        return 32 + 4 + 16 + 16 + 2 + 2;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        ByteConverter cnv = new ByteConverter();
        d.write(this.name, 0, 32);
        d.write(cnv.reverseBytes(cnv.intToBytes(this.seq), 4), 0, 4);
        d.write(this.password, 0, 16);
        d.write(this.account, 0, 16);
        d.write(cnv.reverseBytes(cnv.shortToBytes(this.deviceIndex), 2), 0, 2);
        d.write(cnv.reverseBytes(cnv.shortToBytes(this.deviceMode), 2), 0, 2);
        b.close();
        d.close();
        return b.toByteArray();
    }
}
