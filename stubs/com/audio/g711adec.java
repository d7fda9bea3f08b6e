/*
 * Stand-in for the device maker's native G.711 A-law codec (JNI class com.audio.g711adec): ITU-T G.711 A-law,
 * one byte a sample, written out in Java. The codec has no state, so the handle is not used.
 */
package com.audio;

import java.nio.ByteBuffer;

public class g711adec {

    /**
     * Encodes the remaining 16-bit little-endian PCM of pcm into out, which is cleared first and flipped after,
     * so that its codes start at position 0.
     * @return the number of codes written
     */
    public static int EncodeOneFrame(long handle, ByteBuffer pcm, ByteBuffer out) {
        int n = pcm.remaining() / 2;
        out.clear();
        for (int i = 0; i < n; i++) {
            int lo = pcm.get() & 0xFF;
            out.put(linear2alaw((short) ((pcm.get() << 8) | lo)));
        }
        out.flip();
        return n;
    }

    /**
     * Decodes the remaining A-law codes of alaw into 16-bit little-endian PCM from index 0 of out's array.
     * @return the number of PCM bytes written (two a code)
     */
    public static int DecodeOneFrame(long handle, ByteBuffer alaw, ByteBuffer out) {
        int n = alaw.remaining();
        out.clear();
        for (int i = 0; i < n; i++) {
            short s = alaw2linear(alaw.get());
            out.put((byte) s);
            out.put((byte) (s >> 8));
        }
        out.flip();
        return n * 2;
    }

    private static byte linear2alaw(short sample) {
        int pcm = sample >> 3; // 13-bit range
        int mask = 0xD5;
        if (pcm < 0) {
            pcm = -pcm - 1;
            mask = 0x55;
        }
        int seg = 0;
        while (seg < 8 && pcm > (0x20 << seg) - 1)
            seg++;
        if (seg == 8)
            return (byte) (0x7F ^ mask);
        int mant = seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (byte) (((seg << 4) | mant) ^ mask);
    }

    private static short alaw2linear(byte code) {
        int a = (code ^ 0x55) & 0xFF;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0)
            t += 8;
        else
            t = (t + 0x108) << (seg - 1);
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
