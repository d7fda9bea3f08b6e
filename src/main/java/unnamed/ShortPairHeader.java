/*
 * Reads and writes a 4-byte pair of shorts. parse starts at data[offset] and decodes each 2-byte
 * slice with bytesToShort. toBytes encodes each short with shortToBytes then reverseBytes, keeping
 * first at bytes 0-1 and second at 2-3.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortPairHeader {
    public short first;
    public short second;

    public static ShortPairHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortPairHeader result = new ShortPairHeader();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[2];
        // If fewer than 2 bytes remain, read copies what it can and the buffer keeps its earlier
        // content, so no exception marks a short input.
        dataIn.read(buffer, 0, 2);
        result.first = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.second = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.first), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.second), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
