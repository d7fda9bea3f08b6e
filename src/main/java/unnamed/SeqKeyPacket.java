/*
 * Serializes a 36-byte record: a 32-byte block followed by seq as a little-endian int.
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
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);

        ByteConverter cnv = new ByteConverter();

        d.write(this.data, 0, 32);

        // Reversing the big-endian bytes gives little-endian, so a seq of 1 is written as
        // {1,0,0,0}.
        d.write(cnv.reverseBytes(cnv.intToBytes(this.seq), 4), 0, 4);

        b.close();
        d.close();
        return b.toByteArray();
    }
}
