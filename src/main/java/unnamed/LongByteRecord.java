package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 352 channel add: u32 channel mask, u8 group index, u8[3]
public class LongByteRecord {
    public long channelMask;
    public byte groupIndex;

    public static int size() {
        return 8;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes((int) this.channelMask), 4), 0, 4);
        dataOut.writeByte(this.groupIndex);
        dataOut.write(new byte[3], 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
