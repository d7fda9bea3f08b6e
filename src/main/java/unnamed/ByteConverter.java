/*
 * Converts between Java integers and raw byte arrays for the packet classes. The decoders read
 * little-endian input, while intToBytes and shortToBytes produce big-endian bytes that callers
 * flip with reverseBytes before writing.
 */
package unnamed;

public class ByteConverter
{
    ByteConverter()
    {
    }

    /**
     * Reads bytes[0..3] as little-endian, so {1,0,0,0} gives 1; masking with 255 stops a byte such
     * as 0xFF from sign-extending to -1.
     */
    public int bytesToInt(byte bytes[])
    {
        int i = 0;
        for(int j = 0; j < 4; j++)
        {
            int k = 255 & bytes[3 - j];
            i = i << 8 | k;
        }

        return i;
    }

    /**
     * Big-endian: result[0] holds the top byte, so 0x01020304 gives {1,2,3,4}.
     */
    public byte[] intToBytes(int value)
    {
        byte[] result = new byte[4];
        for(int i = 0; i < 4; i++)
        {
            int j = -1 + (4 - i);
            byte b = (byte)(value >>> 8 * j);
            result[i] = b;
        }

        return result;
    }

    public byte[] shortToBytes(short value)
    {
        byte[] result = new byte[2];
        byte b = (byte)((0xFF00 & value) >> 8);
        result[0] = b;
        byte b2 = (byte) (0xFF & value);
        result[1] = b2;
        return result;
    }

    /**
     * Returns the first length bytes in reverse order; a length beyond bytes.length throws.
     */
    public byte[] reverseBytes(byte[] bytes, int length)
    {
        byte[] result = new byte[length];
        for(int i = 0; i < length; i++)
        {
            int j = bytes[(-1 + (length - i))];
            result[i] = (byte) j;
        }

        return result;
    }

    /**
     * Little-endian and signed: {0x34,0x12} gives 0x1234 and {0xFE,0xFF} gives -2.
     */
    public short bytesToShort(byte[] bytes)
    {
        short s = 0;
        for(int i = 0; i < 2; i++)
        {
            int j = 255 & bytes[(1 - i)];
            short shifted = (short)(s << 8);
            s = (short)(shifted | (short) j);
        }

        return s;
    }

    /**
     * Uses the same byte order as bytesToShort but is unsigned, so {0xFE,0xFF} gives 65534; only
     * indices 0 and 1 are read, so 4-byte arrays work too.
     */
    public int bytesToUnsignedShort(byte bytes[])
    {
        int i = 0;
        for(int j = 0; j < 2; j++)
        {
            int k = 255 & bytes[1 - j];
            i = i << 8 | k;
        }

        return i;
    }
}
