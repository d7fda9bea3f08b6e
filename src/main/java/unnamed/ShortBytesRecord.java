package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 65 channel answer: u16 result, u8 current channel, u8 reserve
public class ShortBytesRecord {
    public short code;
    public byte channel;

    public static ShortBytesRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ShortBytesRecord result = new ShortBytesRecord();
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.code = new ByteConverter().bytesToShort(buffer);
        result.channel = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }
}
