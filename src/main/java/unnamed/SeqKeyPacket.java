/*
 * Serializes a 32-byte payload followed by seq as four little-endian bytes, 36 bytes in all,
 * matching getSize.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SeqKeyPacket
{
    public byte[] data = new byte[32];
    public int seq;

    public static int getSize()
    {
        return 36;
    }

    public byte[] toBytes()
            throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);

        ByteConverter cnv = new ByteConverter();

        dataOut.write(this.data, 0, 32);

        // intToBytes is big-endian, so reversing gives little-endian; seq 1 becomes
        // {0x01,0x00,0x00,0x00}.
        dataOut.write(cnv.reverseBytes(cnv.intToBytes(this.seq), 4), 0, 4);

        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
