/*
 * Reads and writes an 8-byte record: a 4-byte tag, one kind byte and 3 raw data bytes. toBytes
 * encodes the tag with intToBytes then reverseBytes, parse decodes it with bytesToInt, and getSize
 * reports the total.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TaggedRecord {
    public int tag;
    public byte kind;
    public byte[] data;

    /**
     * data starts as 3 zero bytes so toBytes can write it from a new record.
     */
    public TaggedRecord() {
        this.data = new byte[3];
    }

    /**
     * 8 = 4 (tag) + 1 (kind) + 3 (data).
     */
    public static int getSize() {
        return 8;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.tag), 4), 0, 4);
        dataOut.writeByte(this.kind);
        dataOut.write(this.data, 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }

    public static TaggedRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        TaggedRecord result = new TaggedRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.tag = codec.bytesToInt(buffer);
        result.kind = dataIn.readByte();
        // This fills the record's own 3-byte array, and any bytes missing from the input leave
        // zeros.
        dataIn.read(result.data, 0, 3);
        input.close();
        dataIn.close();
        return result;
    }
}
