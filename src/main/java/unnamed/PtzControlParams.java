package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PtzControlParams {
    public int deviceId;
    public byte channel;
    public byte code;
    public short sequence;

    public PtzControlParams() {
    }

    public static int getSize() {
        return 8;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.channel);
        dataOut.writeByte(this.code);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.sequence), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }

    public static PtzControlParams parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        PtzControlParams result = new PtzControlParams();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        result.code = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.sequence = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
