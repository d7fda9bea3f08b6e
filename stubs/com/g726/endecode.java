/*
 * Stand-in for the device maker's native G.726 codec (JNI class com.g726.endecode): ITU-T G.726 ADPCM at
 * 16 kbit/s (2-bit codes, four to a byte, first sample in the low bits as RFC 3551 packs them), written out
 * in Java. g726Init sets up the encoder, g726Init2 the decoder; each keeps its own state.
 */
package com.g726;

public class endecode {
    private static State encoder = new State();
    private static State decoder = new State();

    public static void g726Init(int bitrate) {
        encoder = new State();
    }

    public static void g726Init2(int bitrate) {
        decoder = new State();
    }

    /** Encodes n samples of pcm into n/4 bytes of out; returns the byte count. */
    public static int g726Encode(byte[] out, short[] pcm, int n) {
        return encoder.encode(out, pcm, n);
    }

    /** Decodes n bytes of in into 4n samples of out; returns the sample count. */
    public static int g726Decode(short[] out, byte[] in, int n) {
        return decoder.decode(out, in, n);
    }

    /** The state of one direction (encoder or decoder) of a G.726 16 kbit/s channel. */
    public static final class State {
        // code -> reconstructed log magnitude (DQLN), scale factor multiplier (W) and F, 16 kbit/s tables
        private static final int[] DQLN = { 116, 365, 365, 116 };
        private static final int[] W = { -704, 14048, 14048, -704 };
        private static final int[] F = { 0, 0xE00, 0xE00, 0 };
        private static final int DECISION = 261;

        private int yl = 34816; // locked quantizer scale factor
        private int yu = 544; // unlocked quantizer scale factor
        private int dms, dml; // short and long term averages of F
        private int ap; // speed control
        private final int[] a = new int[2]; // pole predictor coefficients
        private final int[] b = new int[6]; // zero predictor coefficients
        private final int[] pk = new int[2]; // signs of the last partial reconstructions
        private final int[] dq = { 32, 32, 32, 32, 32, 32 }; // last quantized differences, floating format
        private final int[] sr = { 32, 32 }; // last reconstructed signals, floating format
        private int td; // tone detected

        public int encode(byte[] out, short[] pcm, int n) {
            int bytes = n / 4;
            for (int i = 0; i < bytes; i++) {
                int v = 0;
                for (int k = 0; k < 4; k++)
                    v |= encodeSample(pcm[i * 4 + k]) << (2 * k);
                out[i] = (byte) v;
            }
            return bytes;
        }

        public int decode(short[] out, byte[] in, int n) {
            for (int i = 0; i < n; i++)
                for (int k = 0; k < 4; k++)
                    out[i * 4 + k] = decodeSample((in[i] >> (2 * k)) & 3);
            return n * 4;
        }

        private int encodeSample(short sample) {
            int sl = sample >> 2; // 14-bit range
            int sezi = predictZero();
            int sez = sezi >> 1;
            int se = (sezi + predictPole()) >> 1;
            int d = sl - se;
            int y = stepSize();
            int code = quantize(d, y);
            int dqv = reconstruct((code & 2) != 0, DQLN[code], y);
            int srv = dqv < 0 ? se - (dqv & 0x3FFF) : se + dqv;
            update(y, W[code], F[code], dqv, srv, srv + sez - se);
            return code;
        }

        private short decodeSample(int code) {
            int sezi = predictZero();
            int sez = sezi >> 1;
            int se = (sezi + predictPole()) >> 1;
            int y = stepSize();
            int dqv = reconstruct((code & 2) != 0, DQLN[code], y);
            int srv = dqv < 0 ? se - (dqv & 0x3FFF) : se + dqv;
            update(y, W[code], F[code], dqv, srv, srv - se + sez);
            int s = srv << 2;
            return (short) (s > 32767 ? 32767 : (s < -32768 ? -32768 : s));
        }

        /** Number of significant bits of a non-negative value (0 for 0). */
        private static int bits(int v) {
            return 32 - Integer.numberOfLeadingZeros(v);
        }

        /** Multiplies a predictor coefficient by a signal held in the 4-bit exponent, 6-bit mantissa format. */
        private static int fmult(int an, int srn) {
            int anmag = an > 0 ? an : ((-an) & 0x1FFF);
            int anexp = bits(anmag) - 6;
            int anmant = anmag == 0 ? 32 : (anexp >= 0 ? anmag >> anexp : anmag << -anexp);
            int wanexp = anexp + ((srn >> 6) & 0xF) - 13;
            int wanmant = (anmant * (srn & 0x3F) + 0x30) >> 4;
            int r = wanexp >= 0 ? (wanmant << wanexp) & 0x7FFF : wanmant >> -wanexp;
            return (an ^ srn) < 0 ? -r : r;
        }

        private int predictZero() {
            int s = 0;
            for (int i = 0; i < 6; i++)
                s += fmult(b[i] >> 2, dq[i]);
            return s;
        }

        private int predictPole() {
            return fmult(a[1] >> 2, sr[1]) + fmult(a[0] >> 2, sr[0]);
        }

        private int stepSize() {
            if (ap >= 256)
                return yu;
            int y = yl >> 6;
            int dif = yu - y;
            int al = ap >> 2;
            if (dif > 0)
                y += (dif * al) >> 6;
            else if (dif < 0)
                y += (dif * al + 0x3F) >> 6;
            return y;
        }

        /** Log-domain quantizer of the difference d with step size y: codes 0/1 positive, 2/3 negative. */
        private static int quantize(int d, int y) {
            int dqm = Math.abs(d);
            int exp = bits(dqm >> 1);
            int mant = ((dqm << 7) >> exp) & 0x7F;
            int dln = (exp << 7) + mant - (y >> 2);
            int i = dln < DECISION ? 0 : 1;
            return d < 0 ? 3 - i : i;
        }

        /** Quantized difference in sign-magnitude form (negative values have 0x8000 taken off). */
        private static int reconstruct(boolean negative, int dqln, int y) {
            int dql = dqln + (y >> 2);
            if (dql < 0)
                return negative ? -0x8000 : 0;
            int dex = (dql >> 7) & 15;
            int dqt = 128 + (dql & 127);
            int v = (dqt << 7) >> (14 - dex);
            return negative ? v - 0x8000 : v;
        }

        /** Floating format of the encoder: 4-bit exponent, 6-bit mantissa, negative values less 0x400. */
        private static int toFloat(int mag, boolean negative) {
            int exp = bits(mag);
            int v = (exp << 6) + ((mag << 6) >> exp);
            return negative ? v - 0x400 : v;
        }

        private void update(int y, int wi, int fi, int dqv, int srv, int dqsez) {
            int pk0 = dqsez < 0 ? 1 : 0;
            int mag = dqv & 0x7FFF;

            // transition detector
            int ylint = yl >> 15;
            int ylfrac = (yl >> 10) & 0x1F;
            int thr1 = (32 + ylfrac) << ylint;
            int thr2 = ylint > 9 ? 31 << 10 : thr1;
            int dqthr = (thr2 + (thr2 >> 1)) >> 1;
            boolean tr = td != 0 && mag > dqthr;

            // quantizer scale factor adaptation
            yu = y + ((wi - y) >> 5);
            if (yu < 544)
                yu = 544;
            else if (yu > 5120)
                yu = 5120;
            yl += yu + ((-yl) >> 6);

            // adaptive predictor coefficients
            int a2p = 0;
            if (tr) {
                a[0] = a[1] = 0;
                for (int i = 0; i < 6; i++)
                    b[i] = 0;
            } else {
                int pks1 = pk0 ^ pk[0];
                a2p = a[1] - (a[1] >> 7);
                if (dqsez != 0) {
                    int fa1 = pks1 != 0 ? a[0] : -a[0];
                    if (fa1 < -8191)
                        a2p -= 0x100;
                    else if (fa1 > 8191)
                        a2p += 0xFF;
                    else
                        a2p += fa1 >> 5;
                    if ((pk0 ^ pk[1]) != 0) {
                        if (a2p <= -12160)
                            a2p = -12288;
                        else if (a2p >= 12416)
                            a2p = 12288;
                        else
                            a2p -= 0x80;
                    } else if (a2p <= -12416)
                        a2p = -12288;
                    else if (a2p >= 12160)
                        a2p = 12288;
                    else
                        a2p += 0x80;
                }
                a[1] = a2p;
                a[0] -= a[0] >> 8;
                if (dqsez != 0)
                    a[0] += pks1 == 0 ? 192 : -192;
                int a1ul = 15360 - a2p;
                if (a[0] < -a1ul)
                    a[0] = -a1ul;
                else if (a[0] > a1ul)
                    a[0] = a1ul;
                for (int i = 0; i < 6; i++) {
                    b[i] -= b[i] >> 8;
                    if (mag != 0)
                        b[i] += (dqv ^ dq[i]) >= 0 ? 128 : -128;
                }
            }

            for (int i = 5; i > 0; i--)
                dq[i] = dq[i - 1];
            dq[0] = mag == 0 ? (dqv >= 0 ? 0x20 : 0x20 - 0x400) : toFloat(mag, dqv < 0);

            sr[1] = sr[0];
            if (srv == 0)
                sr[0] = 0x20;
            else if (srv > -32768)
                sr[0] = toFloat(Math.abs(srv), srv < 0);
            else
                sr[0] = 0x20 - 0x400;

            pk[1] = pk[0];
            pk[0] = pk0;

            // tone detector
            td = !tr && a2p < -11776 ? 1 : 0;

            // adaptation speed control
            dms += (fi - dms) >> 5;
            dml += ((fi << 2) - dml) >> 7;
            if (tr)
                ap = 256;
            else if (y < 1536 || td == 1 || Math.abs((dms << 2) - dml) >= (dml >> 3))
                ap += (0x200 - ap) >> 4;
            else
                ap += (-ap) >> 4;
        }
    }
}
