/*
 * Converts the 4-byte protocol version, a major and a minor u16, between bytes and two short
 * fields. major comes first in both parse and toBytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 39/40 protocol version: u16 major, u16 minor
public class LoginHeader {
    public short major;
    public short minor;

    public static int size() {
        // Two u16 values, matching the length toBytes writes.
        return 4;
    }

    public static LoginHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        LoginHeader result = new LoginHeader();
        ByteConverter codec = new ByteConverter();
        // A two-byte buffer is enough here because no u32 is read.
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.major = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.minor = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.major), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.minor), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
