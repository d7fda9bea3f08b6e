/*
 * Reads one 4-byte int found offset bytes into data, passing the raw bytes to bytesToInt; there is
 * no writer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class IntRecord {
    public int value;

    public static IntRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        IntRecord result = new IntRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.value = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
