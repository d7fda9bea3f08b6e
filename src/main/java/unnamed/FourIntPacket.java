/*
 * Converts the 16-byte PTZ argument block that follows the PTZ header between bytes and three int
 * fields. parse reads the first twelve bytes and ignores the fourth u32. toBytes always writes
 * that u32 as zero, so only first, second and third carry data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// PTZ arguments after the PTZ header: 4 x u32 (direction: third = speed; lens: first = speed; the fourth is 0)
public class FourIntPacket {
    public int first;
    public int second;
    public int third;

    public static int size() {
        // Four u32 values of four bytes each, matching the length of toBytes' output.
        return 16;
    }

    public static FourIntPacket parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FourIntPacket result = new FourIntPacket();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.first = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.second = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.third = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        // The three fields go out in declaration order, each through intToBytes and then
        // reverseBytes, which is the order parse reads them in.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.first), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.second), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.third), 4), 0, 4);
        dataOut.write(new byte[4], 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
