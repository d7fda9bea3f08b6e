package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChunkRecord {
    public byte byteA;
    public byte byteB;
    public byte byteC;
    public int intE;
    public int intF;
    public byte[] data;

    public ChunkRecord() {
        this.data = new byte[5];
    }

    public static int getSize() {
        return 16;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteCodec codec = new ByteCodec();
        dataOut.write(this.byteA);
        dataOut.write(this.byteB);
        dataOut.write(this.byteC);
        dataOut.write(this.data, 0, 5);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.intE), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.intF), 4), 0, 4);
        return out.toByteArray();
    }
}
