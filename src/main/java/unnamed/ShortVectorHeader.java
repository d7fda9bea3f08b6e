package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 1008, the answer to the time sync (1007): u16 result, u16 reserve
public class ShortVectorHeader {
    public short head;

    public static ShortVectorHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortVectorHeader result = new ShortVectorHeader();
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.head = new ByteConverter().bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteConverter codec = new ByteConverter();
        byte[] value = codec.reverseBytes(codec.shortToBytes(this.head), 2);
        return new byte[]{value[0], value[1], 0, 0};
    }
}
