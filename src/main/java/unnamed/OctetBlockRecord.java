/*
 * Parses and builds a 72-byte record: three 16-byte blocks, then 20 skipped bytes, one byte kept
 * in flagH and three reserved bytes. The skipped bytes are the version, year, month and day of the
 * layout above, so parse drops them and toBytes writes them as zeros. The three arrays must stay
 * 16 bytes long for toBytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 70/71 device info: company id[16] (device name), equipment id[16] (model), equipment name[16] (serial),
// version[16], u16 year, u8 month, u8 day, u8 channel count, u8[3]
public class OctetBlockRecord {
    public byte[] keyA;
    public byte[] keyB;
    public byte[] keyC;
    public byte flagH;

    public OctetBlockRecord() {
        this.keyA = new byte[16];
        this.keyB = new byte[16];
        this.keyC = new byte[16];
    }

    public static OctetBlockRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        OctetBlockRecord result = new OctetBlockRecord();
        dataIn.read(result.keyA, 0, 16);
        dataIn.read(result.keyB, 0, 16);
        dataIn.read(result.keyC, 0, 16);
        // Skips 16 + 2 + 1 + 1 = 20 bytes, so the next read lands on the channel count byte.
        dataIn.read(new byte[20], 0, 20);
        result.flagH = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(this.keyA, 0, 16);
        dataOut.write(this.keyB, 0, 16);
        dataOut.write(this.keyC, 0, 16);
        dataOut.write(new byte[20], 0, 20);
        dataOut.writeByte(this.flagH);
        dataOut.write(new byte[3], 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
