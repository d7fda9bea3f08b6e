/*
 * Decodes the two-byte result at the given offset through ByteConverter; nothing past those first
 * two bytes is read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 1006: u16 result, u16 reserve
public class ConfigResponse {
    public short result;

    public static ConfigResponse parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ConfigResponse result = new ConfigResponse();
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.result = new ByteConverter().bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
