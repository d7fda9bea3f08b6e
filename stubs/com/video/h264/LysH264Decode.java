/*
 * Stand-in for the device maker's native H.264 decoder library (JNI class com.video.h264.LysH264Decode).
 * It decodes for real by handing on to jcodec's pure-Java H264Decoder and converts the picture to RGB565.
 */
package com.video.h264;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

public class LysH264Decode {
    private H264Decoder decoder;
    private byte[][] planes;
    private Picture picture;

    public void init() {
        decoder = new H264Decoder();
        planes = null;
        picture = null;
    }

    public void destroy() {
        decoder = null;
        planes = null;
        picture = null;
    }

    /**
     * Decodes one access unit (Annex-B NAL units with start codes).
     * @return 1 when a picture came out, 0 when there is none (no SPS/PPS yet), -1 on error
     */
    public int DecodeOneFrameEx(byte[] data, int len) {
        if (decoder == null)
            return -1;
        ByteBuffer frame = ByteBuffer.wrap(data, 0, len);
        sizePlanes(frame.duplicate());
        if (planes == null)
            return 0;
        try {
            Picture out = decoder.decodeFrame(frame, planes);
            if (out == null)
                return 0;
            picture = out;
            return 1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Sizes the picture planes from the first SPS of the frame, if it has one. */
    private void sizePlanes(ByteBuffer frame) {
        ByteBuffer nal;
        while ((nal = H264Utils.nextNALUnit(frame)) != null) {
            if (NALUnit.read(nal).type != NALUnitType.SPS)
                continue;
            SeqParameterSet sps = H264Utils.readSPS(nal);
            int size = ((sps.picWidthInMbsMinus1 + 1) << 4) * (SeqParameterSet.getPicHeightInMbs(sps) << 4);
            if (planes == null || planes[0].length != size)
                planes = new byte[][] { new byte[size], new byte[size >> 2], new byte[size >> 2] };
            return;
        }
    }

    public int GetPictureWidth() {
        return picture == null ? 0 : picture.getCroppedWidth();
    }

    public int GetPictureHeight() {
        return picture == null ? 0 : picture.getCroppedHeight();
    }

    /**
     * Writes the last picture as RGB565 (little-endian, as Android's RGB_565 bitmap holds it), rows of the
     * picture's width from index 0, and leaves the buffer's position at 0.
     */
    public void Yuv2Rgb2(ByteBuffer dst) {
        if (picture == null)
            return;
        byte[] out = dst.array();
        int base = dst.arrayOffset();
        byte[] py = picture.getPlaneData(0), pu = picture.getPlaneData(1), pv = picture.getPlaneData(2);
        int stride = picture.getPlaneWidth(0), cstride = picture.getPlaneWidth(1);
        int x0 = picture.getStartX(), y0 = picture.getStartY();
        int w = picture.getCroppedWidth(), h = picture.getCroppedHeight();
        int o = base;
        for (int j = 0; j < h; j++) {
            int row = (y0 + j) * stride + x0;
            int crow = ((y0 + j) >> 1) * cstride;
            for (int i = 0; i < w; i++) {
                // jcodec keeps samples as signed bytes (value - 128); full-range BT.601 (JPEG) conversion
                int y = (py[row + i] + 128) << 10;
                int c = crow + ((x0 + i) >> 1);
                int u = pu[c], v = pv[c];
                int r = clip((y + 1436 * v + 512) >> 10);
                int g = clip((y - 352 * u - 731 * v + 512) >> 10);
                int b = clip((y + 1815 * u + 512) >> 10);
                int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                out[o++] = (byte) p;
                out[o++] = (byte) (p >> 8);
            }
        }
        dst.position(0);
    }

    private static int clip(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
