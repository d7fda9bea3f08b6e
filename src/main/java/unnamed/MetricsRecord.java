/*
 * Parses, with no writer, a 26-byte record found offset bytes into data: three ints decoded with
 * bytesToInt, then seven shorts decoded with bytesToShort.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MetricsRecord {
    public int intA;
    public int intB;
    public int intC;
    public short shortD;
    public short shortE;
    public short shortF;
    public short shortG;
    public short shortH;
    public short shortI;
    public short shortJ;

    public static MetricsRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        MetricsRecord result = new MetricsRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        // This 4-byte buffer is reused. After the three int reads, each 2-byte read replaces only
        // indices 0 and 1, so indices 2 and 3 keep the last two bytes of intC for every short.
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.intA = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intB = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intC = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortD = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortE = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortF = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortG = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortH = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortI = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortJ = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
