/*
 * Stand-in for the Speex JNI wrapper's encoder (com.purplefrog.speexjni.SpeexEncoder): hands on to the
 * pure-Java Speex of javasound-speex (org.xiph.speex). One frame of samples in, its encoded bytes out.
 */
package com.purplefrog.speexjni;

public class SpeexEncoder {
    private static org.xiph.speex.SpeexEncoder encoder;

    public static synchronized void init(FrequencyBand band, int quality) {
        encoder = new org.xiph.speex.SpeexEncoder();
        encoder.init(band.ordinal(), quality, 8000, 1);
    }

    /** Encodes one frame of 160 samples (38 bytes at quality 8); returns null when not set up. */
    public static synchronized byte[] encode(short[] pcm) {
        if (encoder == null || !encoder.processData(pcm, 0, encoder.getFrameSize()))
            return null;
        byte[] out = new byte[encoder.getProcessedDataByteSize()];
        encoder.getProcessedData(out, 0);
        return out;
    }
}
