/*
 * Parses two 2-byte shorts found offset bytes into data, decoding each with bytesToShort; there is
 * no writer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class OffsetPairRecord {
    public short offsetA;
    public short offsetB;

    public static OffsetPairRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        OffsetPairRecord result = new OffsetPairRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.offsetA = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.offsetB = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
