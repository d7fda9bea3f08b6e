/*
 * Converts the talk answer between its byte form and named fields. parse reads the fields in
 * header order from an offset into a received buffer, and toBytes writes them back in the same
 * order. Multi-byte values pass through ByteConverter both ways, and the reserve fields are
 * skipped on reading and written as zeros.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 332 talk answer: u16 result (1 = ok), u16 reserve, then the talk audio format:
// u32 samples per second, u32 bitrate, u16 wave format, u16 channels, u16 block align, u16 bits per sample, u16 frame interval, u16 reserve
public class TalkResponse {
    /**
     * Kept as an int but written as a 16-bit value, so only its low 16 bits survive toBytes; 1
     * means success.
     */
    public int result;
    public int samplesPerSecond;
    public int audioBitrate;
    public short waveFormat;
    public short channelNumber;
    public short blockAlign;
    public short bitsPerSample;
    public short frameInterval;

    /**
     * offset is where the answer starts inside data; only the bytes from there to the end are
     * readable, and 22 of them are consumed.
     */
    public static TalkResponse parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        TalkResponse result = new TalkResponse();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        // The first four bytes, the result and the reserve after it, are read together and
        // converted with bytesToShort, so the reserve needs no separate skip.
        dataIn.read(buffer, 0, 4);
        result.result = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 4);
        result.samplesPerSecond = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.audioBitrate = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.waveFormat = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.channelNumber = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.blockAlign = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.bitsPerSample = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.frameInterval = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    /**
     * Produces 24 bytes: 2 for the result, 2 reserve, 4 each for rate and bitrate, five 2-byte
     * fields and a final 2-byte reserve.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        // Each value is passed through reverseBytes after conversion, so its bytes go out in the
        // opposite order to what shortToBytes or intToBytes return.
        dataOut.write(codec.reverseBytes(codec.shortToBytes((short) this.result), 2), 0, 2);
        dataOut.write(new byte[2], 0, 2);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.samplesPerSecond), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.audioBitrate), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.waveFormat), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.channelNumber), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.blockAlign), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.bitsPerSample), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.frameInterval), 2), 0, 2);
        dataOut.write(new byte[2], 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
