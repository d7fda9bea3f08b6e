/*
 * Holds a 32-byte login reply payload and serializes it unchanged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginReply
{
    public byte[] data = new byte[32];

    public static int getSize()
    {
        return 32;
    }

    public byte[] toBytes()
            throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // Writes exactly 32 bytes; data shorter than that makes the write throw.
        d.write(this.data, 0, 32);
        b.close();
        d.close();
        return b.toByteArray();
    }
}
