package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ShortPairRecord {
    public short left;
    public short right;

    public static ShortPairRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        ShortPairRecord result = new ShortPairRecord();
        ByteCodec codec = new ByteCodec();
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
}
