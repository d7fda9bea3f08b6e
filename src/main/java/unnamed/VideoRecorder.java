/*
 * Writes incoming H.264 NAL units to an MP4 file through the jcodec muxer. Calls go open, then
 * optionally configure, start, a series of writeFrame calls, stop and close. start needs an open
 * channel; stop finishes the muxer, while close only releases the file. The methods that touch the
 * channel, muxer or frame buffer are synchronized, so the stream thread and the UI can call them
 * concurrently.
 */
package unnamed;

import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the live H.264 stream into an MP4 file: the NAL units of a frame (each with its start code) are
 * collected until the last one, then written as one sample. Samples before the first key frame are dropped.
 */
public class VideoRecorder {
    private SeekableByteChannel channel;
    private MP4Muxer muxer;
    private MuxerTrack track;
    /**
     * Default timing is 66 ticks of a 1000-tick second per sample, about 15 samples a second.
     */
    private int timescale = 1000;
    private int frameDuration = 66;
    private int width;
    private int height;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private long frameCount;
    private volatile boolean recording;

    /** @return 0 when the file is open for writing */
    public synchronized int open(String path) {
        // Reopening ends any recording in progress without finishing its muxer.
        close();
        if (path == null)
            return -1;
        try {
            channel = NIOUtils.writableChannel(new File(path));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * New values take effect at the next start, which builds the track from width and height.
     */
    public synchronized void configure(int timescale, int frameDuration, short width, short height, byte flags) {
        this.timescale = timescale;
        this.frameDuration = frameDuration;
        this.width = width;
        this.height = height;
    }

    public synchronized void start() {
        if (channel == null)
            return;
        try {
            muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            track = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
            frame.reset();
            frameCount = 0;
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeFrame(byte[] buf, int off, int len, long pts, boolean keyFrame, boolean endOfFrame,
            int scale) {
        // frameCount stays 0 until a sample is written, so every unit is skipped until a key frame
        // begins the file.
        if (!recording || (frameCount == 0 && !keyFrame))
            return;
        frame.write(buf, off, len);
        if (!endOfFrame)
            return;
        try {
            // Timestamps come from the sample count, not from pts: the third sample (frameCount 2)
            // starts at 132 of 1000 ticks, which is 0.132 s.
            track.addFrame(Packet.createPacket(ByteBuffer.wrap(frame.toByteArray()), frameCount * frameDuration,
                    timescale, frameDuration, frameCount, keyFrame ? Packet.FrameType.KEY : Packet.FrameType.INTER,
                    null));
            frameCount++;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The buffer is cleared even when adding failed, so the next sample never carries this
        // one's units.
        frame.reset();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording and writes the MP4 header. */
    public synchronized void stop() {
        if (!recording)
            return;
        recording = false;
        try {
            muxer.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No finish happens here, so a file closed without a prior stop gets no MP4 header.
     */
    public synchronized void close() {
        recording = false;
        NIOUtils.closeQuietly(channel);
        channel = null;
        muxer = null;
        track = null;
    }
}
