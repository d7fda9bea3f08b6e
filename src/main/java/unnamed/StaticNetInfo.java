package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class StaticNetInfo {
    public int deviceId;
    public short tcpPort;
    public short udpPort;
    public short httpPort;
    public short mobilePort;
    public byte bitrate;
    public byte ipMode;
    public byte[] hostIp;
    public byte[] hostName;
    public byte[] gateway;
    public byte[] dnsServer;
    public byte[] dnsServer2;
    public byte[] subnetMask;
    public byte[] mac;

    public StaticNetInfo() {
        this.hostIp = new byte[4];
        this.hostName = new byte[32];
        this.gateway = new byte[4];
        this.dnsServer = new byte[4];
        this.dnsServer2 = new byte[4];
        this.subnetMask = new byte[4];
        this.mac = new byte[6];
    }

    public static StaticNetInfo parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        StaticNetInfo result = new StaticNetInfo();
        ByteConverter codec = new ByteConverter();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        dataIn.read(result.hostIp, 0, 4);
        dataIn.read(result.hostName, 0, 32);
        dataIn.read(result.gateway, 0, 4);
        dataIn.read(result.dnsServer, 0, 4);
        dataIn.read(result.dnsServer2, 0, 4);
        dataIn.read(result.subnetMask, 0, 4);
        dataIn.read(buffer, 0, 2);
        result.tcpPort = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.udpPort = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.httpPort = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.mobilePort = codec.bytesToShort(buffer);
        dataIn.read(result.mac, 0, 6);
        result.bitrate = dataIn.readByte();
        result.ipMode = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }
}
