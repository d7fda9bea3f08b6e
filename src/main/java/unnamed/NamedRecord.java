/*
 * Parses, with no writer, a 44-byte record found offset bytes into data: a 4-byte id decoded by
 * bytesToInt, a raw 32-byte name, five single flag bytes and 3 extra raw bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class NamedRecord {
    public int id;
    public byte[] name;
    public byte flagC;
    public byte flagD;
    public byte flagE;
    public byte flagF;
    public byte flagG;
    public byte[] extra;

    /**
     * The arrays match the bulk reads below: 32 bytes of name and 3 bytes of extra.
     */
    public NamedRecord() {
        this.name = new byte[32];
        this.extra = new byte[3];
    }

    public static NamedRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        NamedRecord result = new NamedRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.id = codec.bytesToInt(buffer);
        dataIn.read(result.name, 0, 32);
        result.flagC = dataIn.readByte();
        result.flagD = dataIn.readByte();
        result.flagE = dataIn.readByte();
        result.flagF = dataIn.readByte();
        result.flagG = dataIn.readByte();
        dataIn.read(result.extra, 0, 3);
        input.close();
        dataIn.close();
        return result;
    }
}
