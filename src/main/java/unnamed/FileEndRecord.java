/*
 * Converts the end-of-file TLV body between bytes and a timestamp plus a result code. parse reads
 * six bytes and ignores the two reserve bytes; toBytes writes all eight, with the reserve as
 * zeros.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 354 end of the played file: u32 time in ms, u16 result, u16 reserve
public class FileEndRecord {
    public int timestamp;
    public int result;

    public static FileEndRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FileEndRecord result = new FileEndRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.timestamp = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        // A negative value from bytesToShort stays negative once widened into the int field.
        result.result = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.timestamp), 4), 0, 4);
        // Values above 65535 lose their upper bits in the short cast.
        dataOut.write(codec.reverseBytes(codec.shortToBytes((short) this.result), 2), 0, 2);
        dataOut.write(new byte[2], 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
