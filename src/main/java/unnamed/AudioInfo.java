package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 97 audio info: u8 channel, u8 reserve, u16 checksum, u32 time
public class AudioInfo {
    public byte channel;
    public byte reserve;
    public short checksum;
    public int time;

    public static int size() {
        return 8;
    }

    public static AudioInfo parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        AudioInfo result = new AudioInfo();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.channel = dataIn.readByte();
        result.reserve = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.checksum = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 4);
        result.time = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.channel);
        dataOut.writeByte(this.reserve);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.checksum), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.time), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
