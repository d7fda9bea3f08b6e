package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TaggedRecord {
    public int tag;
    public byte kind;
    public byte[] data;

    public TaggedRecord() {
        this.data = new byte[3];
    }

    public static int getSize() {
        return 8;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteCodec codec = new ByteCodec();
        dataOut.write(codec.fitToLength(codec.intToBytes(this.tag), 4), 0, 4);
        dataOut.writeByte(this.kind);
        dataOut.write(this.data, 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
