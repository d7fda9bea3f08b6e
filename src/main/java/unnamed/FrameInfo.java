package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 99 frame info, sent before each frame: u8 channel, u8 reserve, u16 checksum, u32 frame index, u32 time in ms
public class FrameInfo {
    public int channel;
    public int frameIndex;
    public int time;

    public static FrameInfo parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FrameInfo result = new FrameInfo();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.channel = dataIn.readByte();
        dataIn.read(buffer, 0, 3);
        dataIn.read(buffer, 0, 4);
        result.frameIndex = codec.bytesToInt(buffer);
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
        dataOut.write(new byte[3], 0, 3);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.frameIndex), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.time), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
