/*
 * Unbounded first-in, first-out queue of DataPacket objects built from byte arrays, with or
 * without a timestamp.
 */
package unnamed;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class PacketQueue
{
    private LinkedList packets = null;
    private int count = 0;

    public PacketQueue()
    {
    	packets = new LinkedList();
    }

    /**
     * Returns the oldest packet, or null when the queue is empty, because removeFirst's
     * NoSuchElementException is caught here.
     */
    public DataPacket take()
    {
        DataPacket de = null;

        try
        {
            de = (DataPacket) packets.removeFirst();
        }
        catch (NoSuchElementException e)
        {
            de = null;
        }

        return de;
    }

    public void add(byte[] de)
    {
        // Null arrays are ignored and add nothing.
        if (de != null)
        {
            DataPacket data = new DataPacket(de);
            packets.add(data);
        }
    }

    public void add(byte[] de, long time)
    {
        if (de != null)
        {
            DataPacket data = new DataPacket(de, time);
            packets.add(data);
        }
    }

    public void clear()
    {
        packets.clear();
    }

    public int size()
    {
        return packets.size();
    }

}
