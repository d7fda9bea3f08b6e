package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketHeader2 {
    public int length;
    public byte kind;
    public byte channel;
    public short sequence;

    public PacketHeader2() {
    }

    public static int getSize() {
        return 8;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteCodec codec = new ByteCodec();
        dataOut.write(codec.fitToLength(codec.intToBytes(this.length), 4), 0, 4);
        dataOut.writeByte(this.kind);
        dataOut.writeByte(this.channel);
        dataOut.write(codec.fitToLength(codec.shortToBytes(this.sequence), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
