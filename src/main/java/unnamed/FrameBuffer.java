/*
 * Buffers video frames in arrival order and hands them out one at a time, dropping old frames when
 * the backlog grows too large. Each added frame is wrapped with its type, while firstIFrame and
 * lastIFrame track the oldest and newest I-frames still queued. When the queue is over
 * maxFrameCount, nextFrame discards everything up to an I-frame instead of cutting into a run of
 * frames. The limit and frame rate are static, so every buffer shares them, and the limit is two
 * or four seconds of frames at the current rate, depending on the mode.
 */
package unnamed;

import android.util.Log;

import com.dorberio.adapter.EyeFrameData;

import java.util.Iterator;
import java.util.LinkedList;

public class FrameBuffer
{
    private static String tag = FrameBuffer.class.getSimpleName();
    /**
     * This starting limit holds until setModeOne, setModeTwo or setFrameRate recomputes it from
     * the rate.
     */
    private static int maxFrameCount = 80;
    private static int frameRate = 15;
    private static int frameMode = 1;
    private LinkedList frames = null;
    /**
     * Oldest I-frame still in the queue, or null when none is known.
     */
    private EyeFrameData firstIFrame = null;
    /**
     * Newest I-frame added; once it is taken out, both markers are cleared.
     */
    private EyeFrameData lastIFrame = null;
    private int counter = 0;
    /**
     * When true, nextFrame never drops frames, however long the queue gets.
     */
    private boolean keepAll = false;

    public FrameBuffer()
    {
        frames = new LinkedList();       
    }

    
    public static void setModeOne()
	{
	    // At the default 15 fps this gives 30 frames, about two seconds of video.
	    maxFrameCount = frameRate * 2;
	    frameMode = 1;
	}
    
    public static void setModeTwo()
	{
	    maxFrameCount = frameRate * 4;
	    frameMode = 2;
	}
  
    //返回起始的关键帧在缓冲区里的位置 同时并更新firstIFrame起始关键帧
    private int findFirstIFrame()
    {
        // Starts at -1 so the first element gets index 0. If no I-frame is found, the loop ends
        // with i at size-1 (or -1 when the list is empty) and firstIFrame stays null.
        int i = -1;
        firstIFrame = null;

        Iterator iterFrames = frames.iterator();

        while (iterFrames.hasNext())
        {
            i++;

            EyeFrameData frame = (EyeFrameData) iterFrames.next();

            if (frame.getFrameType() == EyeFrameData.FrameType.FrameI)
            {
                firstIFrame = frame;
                break;
            }
        }

        return i;
    }

    public void setFrameRate(int fps)
	{		
    	// Clamps the rate to 1..30, replacing non-positive values with 15, then recomputes the
    	// limit for the current mode; for example, fps 40 becomes 30, which gives a limit of 120
    	// in mode two.
    	frameRate = fps;
		if (frameRate <= 0)
		{
		    frameRate = 15;
		}
		if (frameRate > 30)
		{
		    frameRate = 30;
		}
		if (frameMode == 1)
		{
		    maxFrameCount = frameRate * 2;
		}
		else if (frameMode == 2)
		{
		    maxFrameCount = frameRate * 4;
		}
	    Log.e("", "MaxFrameCount:" + maxFrameCount);
	}
    
    public void addFrame(EyeFrameData.FrameType type, byte[] data)
    {
        EyeFrameData frame = new EyeFrameData(type, data);
        frames.add(frame);

        // Only the first I-frame seen since the markers were cleared becomes firstIFrame, while
        // every I-frame becomes lastIFrame.
        if (type == EyeFrameData.FrameType.FrameI)
        {
            if (firstIFrame == null)
            {
                firstIFrame = frame;
            }

            lastIFrame = frame;
        }
    }

    public void addFrame(EyeFrameData.FrameType type, byte[] data, long time)
    {
        EyeFrameData frame = new EyeFrameData(type, data, time);
        frames.add(frame);

        if (type == EyeFrameData.FrameType.FrameI)
        {
            if (firstIFrame == null)
            {
                firstIFrame = frame;
            }

            lastIFrame = frame;
        }
    }

    public void setKeepAll(boolean flag)
    {
        keepAll = flag;
    }

    public EyeFrameData nextFrame()
    {
        EyeFrameData eyeframedata = null;

        try
        {
            int count = frames.size();

            if (count > 0)
            {
                // Keeps dropping leading frames up to an I-frame until the queue fits the limit,
                // and stops once dropToFirstIFrame returns 0, so the loop cannot spin when the
                // only I-frame left is at the head.
                while (!keepAll && count > maxFrameCount)
                {
                    Log.w(tag, "out of frameBuffer  MAX " + maxFrameCount + " now " + count);

                    int ind = dropToFirstIFrame();

                    if (ind > 0)
                    {
                        count = frames.size();
                        Log.w(tag, "dropFrame " + ind + "left " + count);
                    }
                    else
                    {
                        break;
                    }
                }

                eyeframedata = (EyeFrameData) frames.removeFirst();
                // Identity comparison: once the newest I-frame leaves, no I-frame remains queued,
                // so both markers reset; if only the oldest one left, the next is searched for.
                if (eyeframedata == lastIFrame)  //已取出最后一个关键帧 则清空标志
                {
                    lastIFrame = null;
                    firstIFrame = null;                   
                }
                else if (eyeframedata == firstIFrame)
                {
                    findFirstIFrame();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is printed and gives null, the same result as an empty queue.
            eyeframedata = null;
            e.printStackTrace();
        }

        return eyeframedata;
    }

    public void reset()
    {
        lastIFrame = null;
        firstIFrame = null;
        frames.clear();
        // maxFrameCount is not restored here, so the limit keeps its last computed value until the
        // rate or mode is set again.
        frameRate = 15;
    }
     
    //丢补帧缓冲区里面起始关键帧到缓冲区开始位置的所有帧
    public int dropToFirstIFrame()
    {
        int index = 0;

        // With no I-frame known, nothing is removed and 0 is returned.
        if (firstIFrame == null)
        {
            index = 0;
        }
        else
        {
            // Example: with the first I-frame at index 3, the three frames before it are removed
            // and 3 is returned. A later call finds it at index 0, discards it too, then removes
            // everything up to the next I-frame.
            index = frames.indexOf(firstIFrame);

            if (index == 0) //在最前面的关键帧为起始关键帧 丢掉并重新定位第一个关键帧
            {
                // The only I-frame left is at the head, so nothing is dropped, and the 0 ends the
                // caller's loop.
                if (firstIFrame == lastIFrame) //仅剩最后一个关键帧 不处理
                {
                    return 0;
                }
                else								//在关键帧缓冲的最前面 则丢掉这个关键帧
                {
                    frames.removeFirst();
                }

                index = findFirstIFrame();
            }

            for (int i = 0; i < index; ++i)
            {
                frames.removeFirst();
            }
        }

        return index;
    }

    public int frameCount()
    {
        return frames.size();
    }
}
