/*
 * Parses two consecutive shorts from data starting offset bytes in, each through bytesToShort on a
 * reused 2-byte buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ShortPairEntry {
    public short first;
    public short second;

    public static ShortPairEntry parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        ShortPairEntry result = new ShortPairEntry();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.first = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.second = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
