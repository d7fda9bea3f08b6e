package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LargeRecord {
    public int id;
    public byte[] payload;
    public int countC;
    public int countD;
    public int countE;
    public int countF;
    public int countG;
    public int countH;
    public int countI;
    public byte flagJ;
    public byte flagK;
    public byte flagL;
    public byte[] trailer;

    public LargeRecord() {
        this.payload = new byte[260];
        this.trailer = new byte[2];
    }

    public static int getSize() {
        return 297;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteCodec codec = new ByteCodec();
        dataOut.write(codec.fitToLength(codec.intToBytes(this.id), 4), 0, 4);
        dataOut.write(this.payload, 0, 260);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countI), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countC), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countD), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countE), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countF), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countG), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.countH), 4), 0, 4);
        dataOut.writeByte(this.flagJ);
        dataOut.writeByte(this.flagK);
        dataOut.writeByte(this.flagL);
        dataOut.write(this.trailer, 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
