package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TableRecord {
    public int id;
    public byte typeA;
    public byte fps;
    public byte quality;
    public byte audio;
    public byte[][] schedule;
    public byte mode;
    public byte resolution;
    public byte bitrate;
    public byte typeJ;

    public TableRecord() {
        this.schedule = new byte[7][24];
    }

    public static TableRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        TableRecord result = new TableRecord();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.id = codec.bytesToInt(buffer);
        result.typeA = dataIn.readByte();
        result.fps = dataIn.readByte();
        result.quality = dataIn.readByte();
        result.audio = dataIn.readByte();
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 24; col++) {
                result.schedule[row][col] = dataIn.readByte();
            }
        }
        result.mode = dataIn.readByte();
        result.resolution = dataIn.readByte();
        result.bitrate = dataIn.readByte();
        result.typeJ = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }
}
