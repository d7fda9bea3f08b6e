package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 70/71 device info: company id[16] (device name), equipment id[16] (model), equipment name[16] (serial),
// version[16], u16 year, u8 month, u8 day, u8 channel count, u8[3]
public class OctetBlockRecord {
    public byte[] companyId;
    public byte[] equipmentId;
    public byte[] equipmentName;
    public byte channelCount;

    public OctetBlockRecord() {
        this.companyId = new byte[16];
        this.equipmentId = new byte[16];
        this.equipmentName = new byte[16];
    }

    public static OctetBlockRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        OctetBlockRecord result = new OctetBlockRecord();
        dataIn.read(result.companyId, 0, 16);
        dataIn.read(result.equipmentId, 0, 16);
        dataIn.read(result.equipmentName, 0, 16);
        dataIn.read(new byte[20], 0, 20);
        result.channelCount = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(this.companyId, 0, 16);
        dataOut.write(this.equipmentId, 0, 16);
        dataOut.write(this.equipmentName, 0, 16);
        dataOut.write(new byte[20], 0, 20);
        dataOut.writeByte(this.channelCount);
        dataOut.write(new byte[3], 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
