/*
 * Converts the 332-byte record of one recorded file between bytes and fields: 260 name bytes,
 * seventeen u32 values, one channel byte and three reserve bytes. The u32 fields follow the layout
 * in order. valueB is the device id, valueC the length and valueD the frame count. valueE to
 * valueK hold the start time and valueL to valueR the end time, each running from year down to
 * milliseconds. parse and toBytes walk the same order, so a field added to one must go in at the
 * same place in the other.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 335 one record file: name[260] (NUL-terminated), u32 device id, u32 length, u32 frames,
// 7 x u32 start (year, month, day, hour, minute, second, ms), 7 x u32 end, u8 channel, u8[3]
public class FileEntry {
    /**
     * toBytes writes exactly 260 bytes from this array, so a replacement must be at least that
     * long; a shorter name needs its NUL terminator and zero padding supplied by the caller.
     */
    public byte[] name;
    public int valueB;
    public int valueC;
    public int valueD;
    public int valueE;
    public int valueF;
    public int valueG;
    public int valueH;
    public int valueI;
    public int valueJ;
    public int valueK;
    public int valueL;
    public int valueM;
    public int valueN;
    public int valueO;
    public int valueP;
    public int valueQ;
    public int valueR;
    /**
     * Holds the channel, per the layout.
     */
    public byte flag;
    /**
     * Carried through both ways unchanged; a replacement array needs at least three bytes for
     * toBytes.
     */
    public byte[] reserved;

    public FileEntry() {
        this.name = new byte[260];
        this.reserved = new byte[3];
    }

    public static FileEntry parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FileEntry result = new FileEntry();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        // The whole 260-byte field is read, terminator and padding included, so name also keeps
        // whatever follows the NUL.
        dataIn.read(result.name, 0, 260);
        dataIn.read(buffer, 0, 4);
        // The same four-byte buffer is reused for each u32, and each value is decoded before the
        // next read overwrites it.
        result.valueB = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueC = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueD = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueF = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueG = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueH = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueI = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueJ = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueK = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueL = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueM = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueN = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueO = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueP = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueQ = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.valueR = codec.bytesToInt(buffer);
        // readByte throws EOFException when the data ends before this byte, so a record truncated
        // this far fails here.
        result.flag = dataIn.readByte();
        dataIn.read(result.reserved, 0, 3);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(this.name, 0, 260);
        // Each int goes through intToBytes and then reverseBytes, while parse decodes with
        // bytesToInt alone, so those helpers between them fix the wire byte order.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueB), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueC), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueD), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueF), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueG), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueH), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueI), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueJ), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueK), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueL), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueM), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueN), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueO), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueP), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueQ), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.valueR), 4), 0, 4);
        dataOut.writeByte(this.flag);
        dataOut.write(this.reserved, 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
