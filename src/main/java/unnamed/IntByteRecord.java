package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 78 audio request answer: u32 device id, u8 result (1 = ok), u8[3]
public class IntByteRecord {
    public byte result;
    public byte[] reserved;

    public IntByteRecord() {
        this.reserved = new byte[3];
    }

    public static IntByteRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        IntByteRecord result = new IntByteRecord();
        dataIn.read(new byte[4], 0, 4);
        result.result = dataIn.readByte();
        dataIn.read(result.reserved, 0, 3);
        input.close();
        dataIn.close();
        return result;
    }
}
