package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV header: u16 type, u16 length of the value (read unsigned)
public class ShortIntHeader {
    public short type;
    public int length;

    public static int size() {
        return 4;
    }

    public static ShortIntHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortIntHeader result = new ShortIntHeader();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.type = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.length = codec.bytesToUnsignedShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.type), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes((short) this.length), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
