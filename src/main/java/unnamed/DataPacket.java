/*
 * Pairs a byte array with a timestamp; PacketQueue creates these and hands them out in order.
 */
package unnamed;

//消息包
public class DataPacket
{
    private byte[] data = null;
    private byte flag = 0;
    private long timestamp = 0;

    /**
     * The array is kept by reference, and the timestamp stays 0 with this constructor.
     */
    public DataPacket(byte[] de)
    {
        data = de;
    }

    public DataPacket(byte[] de, long time)
    {
        data = de;
        timestamp = time;
    }

    public byte[] getData()
    {
        return data;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

}
