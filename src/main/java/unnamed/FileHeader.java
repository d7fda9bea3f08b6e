/*
 * Parses, with no matching writer, a 72-byte header found offset bytes into data. Fields are read
 * in wire order, which differs from declaration order: version, signature, description, offsetA to
 * offsetD, flags, count, width, height, reserved, then typeCode and subType.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FileHeader {
    public int version;
    public short flags;
    public short count;
    public short width;
    public short height;
    public byte typeCode;
    public byte subType;
    public byte[] signature;
    public byte[] description;
    public byte[] offsetA;
    public byte[] offsetB;
    public byte[] offsetC;
    public byte[] offsetD;
    public byte[] reserved;

    /**
     * The arrays are sized so each bulk read below fills a whole array: 4 + 32 + 4×4 + 6 bytes.
     */
    public FileHeader() {
        this.signature = new byte[4];
        this.description = new byte[32];
        this.offsetA = new byte[4];
        this.offsetB = new byte[4];
        this.offsetC = new byte[4];
        this.offsetD = new byte[4];
        this.reserved = new byte[6];
    }

    public static FileHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        FileHeader result = new FileHeader();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.version = codec.bytesToInt(buffer);
        dataIn.read(result.signature, 0, 4);
        dataIn.read(result.description, 0, 32);
        dataIn.read(result.offsetA, 0, 4);
        dataIn.read(result.offsetB, 0, 4);
        dataIn.read(result.offsetC, 0, 4);
        dataIn.read(result.offsetD, 0, 4);
        dataIn.read(buffer, 0, 2);
        result.flags = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.count = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.width = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.height = codec.bytesToShort(buffer);
        dataIn.read(result.reserved, 0, 6);
        // typeCode and subType sit 70 and 71 bytes past offset; readByte throws EOFException if
        // data ends before them.
        result.typeCode = dataIn.readByte();
        result.subType = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }
}
