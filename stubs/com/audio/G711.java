/*
 * Stand-in for the device maker's native G.711 library (JNI class com.audio.G711): ITU-T G.711 mu-law,
 * one byte a sample, written out in Java.
 */
package com.audio;

public class G711 {
    private static final int BIAS = 0x84;
    private static final int CLIP = 8159;

    /** Encodes n samples of in, from off, into mu-law codes at out[0..n). */
    public static void linear2ulaw(short[] in, int off, byte[] out, int n) {
        for (int i = 0; i < n; i++)
            out[i] = linear2ulaw(in[off + i]);
    }

    /** Decodes the first n mu-law codes of in. */
    public static short[] ulaw2linear(byte[] in, int n) {
        short[] out = new short[n];
        for (int i = 0; i < n; i++)
            out[i] = ulaw2linear(in[i]);
        return out;
    }

    private static byte linear2ulaw(short sample) {
        int pcm = sample >> 2; // 14-bit magnitude range
        int mask = 0xFF;
        if (pcm < 0) {
            pcm = -pcm;
            mask = 0x7F;
        }
        if (pcm > CLIP)
            pcm = CLIP;
        pcm += BIAS >> 2;
        int seg = 0;
        while (seg < 8 && pcm > (0x40 << seg) - 1)
            seg++;
        if (seg == 8)
            return (byte) (0x7F ^ mask);
        return (byte) (((seg << 4) | ((pcm >> (seg + 1)) & 0xF)) ^ mask);
    }

    private static short ulaw2linear(byte code) {
        int u = ~code & 0xFF;
        int t = (((u & 0x0F) << 3) + BIAS) << ((u & 0x70) >> 4);
        return (short) ((u & 0x80) != 0 ? BIAS - t : t - BIAS);
    }
}
