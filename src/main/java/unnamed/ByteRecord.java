/*
 * Decodes a twelve-byte record starting at a given offset: the four-byte id and the two-byte
 * padding go through ByteConverter, and the six single-byte fields are read in order between them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 402 colour setting: u32 device id, u8 channel, contrast, brightness, hue, saturation, sharpness, u16 reserve
public class ByteRecord {
    public int id;
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public byte flagD;
    public byte flagE;
    public byte flagF;
    public short padding;

    public static ByteRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ByteRecord result = new ByteRecord();
        ByteConverter codec = new ByteConverter();
        // One four-byte buffer serves both multi-byte fields; the later read fills only its first
        // two bytes.
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.id = codec.bytesToInt(buffer);
        // Each readByte throws EOFException if the data runs out.
        result.flagA = dataIn.readByte();
        result.flagB = dataIn.readByte();
        result.flagC = dataIn.readByte();
        result.flagD = dataIn.readByte();
        result.flagE = dataIn.readByte();
        result.flagF = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.padding = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
