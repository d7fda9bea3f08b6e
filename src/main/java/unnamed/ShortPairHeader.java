package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ShortPairHeader {
    public short first;
    public short second;

    public static ShortPairHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortPairHeader result = new ShortPairHeader();
        ByteCodec codec = new ByteCodec();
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
