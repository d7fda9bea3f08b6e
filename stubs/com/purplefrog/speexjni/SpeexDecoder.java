/*
 * Stand-in for the Speex JNI wrapper's decoder (com.purplefrog.speexjni.SpeexDecoder): hands on to the
 * pure-Java Speex of javasound-speex (org.xiph.speex). One encoded frame in, its samples out.
 */
package com.purplefrog.speexjni;

import java.io.StreamCorruptedException;

public class SpeexDecoder {
    private static org.xiph.speex.SpeexDecoder decoder;
    private static short[] samples;

    public static synchronized void init(FrequencyBand band) {
        decoder = new org.xiph.speex.SpeexDecoder();
        decoder.init(band.ordinal(), 8000, 1, false);
        samples = new short[640];
    }

    /** Decodes one frame (38 bytes at quality 8); returns its 160 samples, or null when it cannot be decoded. */
    public static synchronized short[] decode(byte[] frame) {
        if (decoder == null)
            return null;
        try {
            decoder.processData(frame, 0, frame.length);
        } catch (StreamCorruptedException e) {
            return null;
        }
        int n = decoder.getProcessedData(samples, 0);
        if (n <= 0)
            return null;
        short[] out = new short[n];
        System.arraycopy(samples, 0, out, 0, n);
        return out;
    }
}
