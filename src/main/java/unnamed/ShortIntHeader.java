/*
 * Reads and writes the 4-byte header in front of each TLV value, with both fields passed through
 * ByteConverter. The type stays signed in shortValue, while the length is read unsigned into
 * intValue, so lengths from 32768 to 65535 stay positive.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV header: u16 type, u16 length of the value (read unsigned)
public class ShortIntHeader {
    public short shortValue;
    public int intValue;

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
        result.shortValue = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.intValue = codec.bytesToUnsignedShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortValue), 2), 0, 2);
        // Only the low 16 bits of intValue are written, so 70000 goes out as 4464.
        dataOut.write(codec.reverseBytes(codec.shortToBytes((short) this.intValue), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
