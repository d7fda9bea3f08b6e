package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 425 lock (string) command: u32 device id, password[32], u16 delay, u8 lock type (channel), u8 action, u8[2]
public class LockParams {
    public int deviceId;
    public byte[] password;
    public byte lockType;
    public byte action;

    public LockParams() {
        this.password = new byte[32];
    }

    public static int size() {
        return 42;
    }

    public static LockParams parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        LockParams result = new LockParams();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        dataIn.read(result.password, 0, 32);
        dataIn.read(buffer, 0, 2);
        result.lockType = dataIn.readByte();
        result.action = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.write(this.password, 0, 32);
        dataOut.write(new byte[2], 0, 2);
        dataOut.writeByte(this.lockType);
        dataOut.writeByte(this.action);
        dataOut.write(new byte[2], 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
