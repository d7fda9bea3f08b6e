package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MixedRecord {
    public short shortValue;
    public int currentMask;
    public int availableMask;

    public static MixedRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        MixedRecord result = new MixedRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 2);
        result.shortValue = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 4);
        result.currentMask = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.availableMask = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
