package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 41 login request of devices before version 5: user[32], password[16], u32 device id, u8 flag, u8 channel, u8[2]
public class FixedRecord {
    public byte[] name;
    public byte[] password;
    public int deviceId;
    public byte flag;
    public byte channel;

    public FixedRecord() {
        this.name = new byte[32];
        this.password = new byte[16];
    }

    public static int getSize() {
        return 56;
    }

    public static FixedRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FixedRecord result = new FixedRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(result.name, 0, 32);
        dataIn.read(result.password, 0, 16);
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.flag = dataIn.readByte();
        result.channel = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(this.name, 0, 32);
        dataOut.write(this.password, 0, 16);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.flag);
        dataOut.writeByte(this.channel);
        dataOut.write(new byte[2], 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
