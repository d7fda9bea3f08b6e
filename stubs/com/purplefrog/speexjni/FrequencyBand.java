/*
 * Stand-in for the Speex JNI wrapper's band choice (com.purplefrog.speexjni.FrequencyBand); the ordinal is the
 * Speex mode number (0 = narrow band, 8 kHz).
 */
package com.purplefrog.speexjni;

public enum FrequencyBand {
    NARROW_BAND
}
