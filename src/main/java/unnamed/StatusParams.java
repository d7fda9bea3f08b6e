package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 431 stream switch: u32 device id, u8 channel, u8, u16 status, u32 stream (0 main, 1 sub)
public class StatusParams {
    public int deviceId;
    public byte channel;
    public short status;
    public int streamType;

    public static int size() {
        return 12;
    }

    public static StatusParams parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        StatusParams result = new StatusParams();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.status = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 4);
        result.streamType = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.channel);
        dataOut.writeByte(0);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.status), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.streamType), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
