/*
 * Stand-in for the device maker's native ADPCM codec (JNI class com.audio.adpcm.adpcmAudio): IMA/DVI ADPCM,
 * 4 bits a sample, two samples to a byte with the first in the high nibble, written out in Java. The decoder keeps
 * its state from call to call; State also encodes.
 */
package com.audio.adpcm;

public class adpcmAudio {
    private static State decoder = new State();

    public static void decodeInit() {
        decoder = new State();
    }

    /** Nothing to set up: the app sends no ADPCM, and a stream that encodes keeps its own State. */
    public static void encodeInit() {
    }

    /** Decodes n bytes of in into 2n samples of out; returns the sample count. */
    public static int adpcm_decoder2(byte[] in, short[] out, int n) {
        return decoder.decode(in, out, n);
    }

    /** The predictor and step index of one IMA ADPCM stream. */
    public static final class State {
        private static final int[] INDEX = { -1, -1, -1, -1, 2, 4, 6, 8 };
        private static final int[] STEP = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

        private int predicted;
        private int index;

        /** Decodes n bytes of in into 2n samples of out; returns the sample count. */
        public int decode(byte[] in, short[] out, int n) {
            for (int i = 0; i < n; i++) {
                out[2 * i] = decodeNibble((in[i] >> 4) & 0xF);
                out[2 * i + 1] = decodeNibble(in[i] & 0xF);
            }
            return n * 2;
        }

        /** Encodes n samples of in (n even) into n/2 bytes of out; returns the byte count. */
        public int encode(short[] in, byte[] out, int n) {
            for (int i = 0; i < n / 2; i++)
                out[i] = (byte) ((encodeSample(in[2 * i]) << 4) | encodeSample(in[2 * i + 1]));
            return n / 2;
        }

        private short decodeNibble(int code) {
            int step = STEP[index];
            int diff = step >> 3;
            if ((code & 4) != 0)
                diff += step;
            if ((code & 2) != 0)
                diff += step >> 1;
            if ((code & 1) != 0)
                diff += step >> 2;
            predicted += (code & 8) != 0 ? -diff : diff;
            if (predicted > 32767)
                predicted = 32767;
            else if (predicted < -32768)
                predicted = -32768;
            index += INDEX[code & 7];
            if (index < 0)
                index = 0;
            else if (index > 88)
                index = 88;
            return (short) predicted;
        }

        private int encodeSample(short sample) {
            int diff = sample - predicted;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            int step = STEP[index];
            if (diff >= step) {
                code |= 4;
                diff -= step;
            }
            step >>= 1;
            if (diff >= step) {
                code |= 2;
                diff -= step;
            }
            step >>= 1;
            if (diff >= step)
                code |= 1;
            // the encoder tracks the decoder's reconstruction so that both stay in step
            decodeNibble(code);
            return code;
        }
    }
}
