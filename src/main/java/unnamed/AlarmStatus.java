package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 432, the answer to the stream switch (431): u8 result, u8 state, u8[2]
public class AlarmStatus {
    public byte result;
    public byte state;

    public static AlarmStatus parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        AlarmStatus result = new AlarmStatus();
        result.result = dataIn.readByte();
        result.state = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        return new byte[]{this.result, this.state, 0, 0};
    }
}
