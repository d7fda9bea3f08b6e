/*
 * Reads and writes a 4-byte pair of shorts, left then right. parse reads past the leading offset
 * bytes of a stream over the whole array, then decodes two 2-byte slices with bytesToShort.
 * toBytes writes each short as shortToBytes followed by reverseBytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortPairRecord {
    public short left;
    public short right;

    public static ShortPairRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        ShortPairRecord result = new ShortPairRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.left = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.right = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        // left fills bytes 0-1 and right fills bytes 2-3 of the result.
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.left), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.right), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
