/*
 * Asks a location server which host serves each device and records the answer on the DeviceInfo.
 * One lazily created instance holds a single socket and its streams, shared by connect,
 * sendQueryInfo, receiveInfo and close. Calls must therefore go connect, then send and receive
 * pairs, then close, and queryDevice and queryAllDevices both open, query and close in that order.
 * Each request is a length-prefixed packet transformed with EncryptUtil and built from
 * little-endian fields, and each reply is read the same way, decrypted and parsed as
 * colon-separated text.
 */
package com.sydefen.comm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import unnamed.AppConfig2;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.EncryptUtil;
import unnamed.HostList;
import unnamed.Logger;

public class LBSConnect {
	public static enum LBSState { NONE, CONNECT_SUCC, CONNECT_FAIL }

	private static final String TAG = LBSConnect.class.getSimpleName();
    /**
     * Static, and reassigned to the fallback address only when the lookup fails; it is used to
     * connect only when no InetAddress was resolved.
     */
    private static String serverHost = AppConfig2.lbsHost;
    private final int port = 48500;
    private final String key = "LBS_SECRET_KEY";
    private Socket socket = null;
    private InputStream input;
    private OutputStream output;
    private static LBSConnect instance = null;

    public static LBSConnect getInstance(Context con) {
        if (instance != null) {
            return instance;
        }
        instance = new LBSConnect();
        return instance;
    }

    private boolean connect() {
        //resolve dns
        boolean flag=true;
        InetAddress addr =null;
        // Makes up to three lookups of AppConfig2.lbsHost and sleeps one second after each
        // failure, so a failing lookup adds about three seconds before the fallback is tried.
        int i=3;
        while (i >0) {
        	try {
        		addr = InetAddress.getByName(AppConfig2.lbsHost);
        		flag=true;
        		break;
        	} catch (UnknownHostException e) {
        		flag = false;
        		e.printStackTrace();
        		try {
        			Thread.sleep(1000);
        		} catch (InterruptedException e2) {
        			e2.printStackTrace();
        		}
        	} catch (Exception e)
        	{
        		flag = false;
        		e.printStackTrace();
        		try {
        			Thread.sleep(1000);
        		} catch (InterruptedException e2) {
        			e2.printStackTrace();
        		}
        	}
        	i--;	
        	Logger.debug(TAG, "connectServer"+i);
        }
       
    	if (!flag || addr==null)
        {
    		Logger.error(TAG, "connectServer NOresolve");
    		serverHost=AppConfig2.lbsFallbackAddress;
        }
        // From here on, flag reports only whether the socket connected, so a failed lookup
        // followed by a working fallback still returns true.
        flag=true;
        try {
        	socket = new Socket();
        	// With no resolved address, InetSocketAddress tries to resolve the fallback name
        	// itself; if that fails too, connect throws and false is returned.
        	InetSocketAddress socketAddr = addr != null ? new InetSocketAddress(addr, port):new InetSocketAddress(serverHost, port);
        	// Uses a ten-second connect timeout; the ten-second read timeout makes a stalled reply
        	// end receiveInfo with a SocketTimeoutException instead of blocking.
        	socket.connect(socketAddr, 10*1000);
        	socket.setKeepAlive(true);
            socket.setSoTimeout(10000);
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private boolean sendQueryInfo(DeviceInfo deviceinfo) {
    	
    	boolean flag = false;
        ByteArrayOutputStream innerOut = new ByteArrayOutputStream();
        DataOutputStream innerWriter = new DataOutputStream(innerOut);
        
        String id_str =  deviceinfo.getDeviceId();
        
		// When stripUidSuffix is set, only the part before the first "|" is sent, as in the other
		// three id checks; "ABC|2" becomes "ABC".
		if (AppConfig2.stripUidSuffix)
		{ 
			int index = id_str.indexOf("|");
			if (index != -1)
				id_str = id_str.substring(0, index);
		}
		byte[] uid = id_str.getBytes();
        byte[] proto = shortToBytes((short)1);
        // The inner block is a 2-byte length, a 2-byte protocol 1, then the id bytes in the
        // platform default charset. The length counts the protocol and id but not itself: for id
        // "ABC" it is 5, and the block is 7 bytes.
        byte[] length = shortToBytes((short)(proto.length + uid.length));
        try {
            innerWriter.write(length);
            innerWriter.write(proto);
            innerWriter.write(uid);
            innerOut.close();
            innerWriter.close();
        } catch (IOException e) {
            return flag;
        }
        byte[] innerbytes = innerOut.toByteArray();
        byte[] padding = new byte[] {0,0};
        byte[] protoId = shortToBytes((short)3);
        // The outer length counts the whole packet, including its own 4 bytes: for the 7-byte
        // inner block above it is 4 + 2 + 2 + 7 = 15. Only the body after it goes through
        // EncryptUtil.transform.
        byte[] packetLength = intToBytes(4 + protoId.length + padding.length + innerbytes.length);
        ByteArrayOutputStream bodyOut = new ByteArrayOutputStream();
        DataOutputStream bodyWriter = new DataOutputStream(bodyOut);
        try {
            bodyWriter.write(protoId);
            bodyWriter.write(padding);
            bodyWriter.write(innerbytes);
            bodyOut.close();
            bodyWriter.close();
        } catch (IOException e) {
            return flag;
        }
        byte[] encrypted = EncryptUtil.transform(bodyOut.toByteArray(), key);
        ByteArrayOutputStream packetOut = new ByteArrayOutputStream();
        DataOutputStream packetWriter = new DataOutputStream(packetOut);
        try {
            packetWriter.write(packetLength);
            packetWriter.write(encrypted);
            packetOut.close();
            packetWriter.close();
        } catch (IOException e) {
            return flag;
        }
        byte[] packet = packetOut.toByteArray();
        try {
            output.write(packet, 0, packet.length);
            output.flush();
            flag = true;
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    private boolean parseResponse(byte[] responsebytes, int length, DeviceInfo deviceinfo) throws IOException {
        boolean flag = false;
        ByteArrayInputStream packetIn = new ByteArrayInputStream(responsebytes, 0, length);
        DataInputStream packetReader = new DataInputStream(packetIn);
        byte[] lengthBytes = new byte[4];
        // After the 4-byte little-endian length come the protocol id, padding, channel and state
        // code as 2-byte values, then headlength - 12 bytes of text; only the text is used below.
        packetReader.read(lengthBytes, 0, 4);
        int headlength = bytesToInt(lengthBytes);
        byte[] datas = new byte[(headlength -4)];
        packetReader.read(datas, 0, headlength-4);
        byte[] decrypted = EncryptUtil.transform(datas, key);
        packetIn.close();
        packetReader.close();
        ByteArrayInputStream bodyIn = new ByteArrayInputStream(decrypted, 0, headlength-4);
        DataInputStream bodyReader = new DataInputStream(bodyIn);
        byte[] shortBytes = new byte[2];
        bodyReader.read(shortBytes, 0, 2);
        short protoId = bytesToShort(shortBytes);
        bodyReader.read(shortBytes, 0, 2);
        short padding = bytesToShort(shortBytes);
        bodyReader.read(shortBytes, 0, 2);
        short channel = bytesToShort(shortBytes);
        bodyReader.read(shortBytes, 0, 2);
        short statecode = bytesToShort(shortBytes);
        byte[] strInfo = new byte[headlength - 12];
        bodyReader.read(strInfo, 0, headlength - 12);
        String info = new String(strInfo);
        bodyIn.close();
        bodyReader.close();
        if (info != null && info.length() > 0) {
            String[] infos = info.split(":");
            Logger.info(TAG, "serverInfo:"+Arrays.toString(infos));
            // The reply is accepted only with at least three colon-separated parts whose first
            // equals the stripped id and whose second and third are non-empty. For example, with
            // "ABC:host1:x" and id "ABC", host1 becomes the host name.
            if (infos.length >= 3) {
                String id_str = deviceinfo.getDeviceId();
				if (AppConfig2.stripUidSuffix)
				{ 
					int index = id_str.indexOf("|");
					if (index != -1)
						id_str = id_str.substring(0, index);
				}
                if (id_str.equals(infos[0]) && infos[1].length() > 0 && infos[2].length() > 0) {
                	deviceinfo.setHostName(infos[1]);
                	
					DeviceManager deviceManager = DeviceManager.getInstance();
					// The assert checks only when assertions are enabled, so saveDevice runs
					// whether or not the manager is loaded.
					assert deviceManager.isLoaded();
					deviceManager.saveDevice(deviceinfo.getDeviceName());
                	
                    // The stored index is one more than the value HostList.indexOfHost returns for
                    // the host name.
                    deviceinfo.setHostIndex(HostList.indexOfHost(infos[1])+1);
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Queries one device on a fresh connection; the result shows only as changes to deviceinfo,
     * and the socket is closed whether or not any step succeeded.
     */
    public void queryDevice(DeviceInfo deviceinfo) {
        Logger.error("LBSConnect","queryDevice");

        if (connect()) {
        	String id_str = deviceinfo.getDeviceId();
			if (AppConfig2.stripUidSuffix)
			{ 
				int index = id_str.indexOf("|");
				if (index != -1)
					id_str = id_str.substring(0, index);
			}
            	if (id_str != null && id_str.length() > 0 && sendQueryInfo(deviceinfo)) {
            		
                receiveInfo(deviceinfo);
            }
        }
        close();
    }

    private void close() {
        input = null;
        output = null;
        if (socket != null) {
            try {
            	// Each shutdown and close step has its own try, so a failure in one, such as on an
            	// already closed socket, does not skip the rest.
            	socket.shutdownInput();
            } catch (Exception e) {
            }
            try {
            	socket.shutdownOutput();
            } catch (Exception e) {
            }
            try {
            	socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Little-endian: bytes[k] holds bits 8k to 8k+7, so 15 becomes {15, 0, 0, 0}; shortToBytes and
     * the two readers below use the same order.
     */
    private byte[] intToBytes(int tNumber) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            bytes[(bytes.length - 1) - i] = (byte) (tNumber >>> (((bytes.length - 1) - i) * 8));
        }
        return bytes;
    }

    private byte[] shortToBytes(short s) {
        byte[] result = new byte[2];
        result[1] = (byte) ((65280 & s) >> 8);
        result[0] = (byte) (255 & s);
        return result;
    }

    private int bytesToInt(byte[] bytes) {
        int intValue = 0;
        for (int i = 0; i < 4; i++) {
            intValue = (intValue << 8) | (bytes[3 - i] & 255);
        }
        return intValue;
    }

    private short bytesToShort(byte[] bytes) {
        short result = 0;
        for (int i = 0; i < 2; i++) {
            result = (short) ((short) (result << 8) | (short) (bytes[1 - i] & 255));
        }
        return result;
    }

    private boolean receiveInfo(DeviceInfo deviceinfo) {
        boolean flag = false;
        byte[] responsebytes = new byte[1024];
        try {
            DataInputStream in = new DataInputStream(input);
            // The first 4 bytes give the whole reply length, including themselves. The 1024-byte
            // buffer grows to that length when needed, then readFully blocks for the rest; an
            // early end or a read timeout surfaces as an IOException and gives false.
            in.readFully(responsebytes, 0, 4);
            int len = bytesToInt(responsebytes);
            if (len > responsebytes.length) {
                responsebytes = Arrays.copyOf(responsebytes, len);
            }
            in.readFully(responsebytes, 4, len - 4);
            flag = parseResponse(responsebytes, len, deviceinfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    private LBSConnect() {
    }

    /**
     * Returns CONNECT_SUCC without any network access when no device has an id; otherwise it
     * reports only whether the server connection opened, not whether each query succeeded.
     */
    public LBSState queryAllDevices() {
    	
    	LBSState state;
		DeviceManager deviceManager = DeviceManager.getInstance();
		assert deviceManager.isLoaded();
		deviceManager.refreshDevices();
        LinkedList<DeviceInfo> devices = deviceManager.getDevices();
        ArrayList<DeviceInfo> lbss = new ArrayList<DeviceInfo>();
        
        // 过滤没有Id的设备
        if (devices != null && !devices.isEmpty())
        {
			for (int i=0; i<devices.size(); i++)
			{
				DeviceInfo info = devices.get(i);
				String id_str = info.getDeviceId();
				if (AppConfig2.stripUidSuffix)
				{ 
					int index = id_str.indexOf("|");
					if (index != -1)
						id_str = id_str.substring(0, index);
				}
				if (id_str != null && !id_str.equals(""))
					lbss.add(info);
			}
        }
        int size = lbss.size();
        Logger.debug(TAG, "LBS queryAllDevice uidList "+lbss.size());
        if (size == 0)
            state = LBSState.CONNECT_SUCC;
        else {
            state = LBSState.CONNECT_FAIL;
            if (connect()) {
                state = LBSState.CONNECT_SUCC;
                Logger.debug(TAG, "LBS connectServer success");
                // All devices are queried in order over the one connection. A failed reply sets
                // that device's status to 0, while a failed send is only logged and the loop goes
                // on.
                for(int i=0; i<size; i++){
                	DeviceInfo  devInfo = lbss.get(i);
                    
                	if(sendQueryInfo(devInfo)){
                        if (!receiveInfo(devInfo) && devInfo!=null) {
                            Logger.error(TAG,devInfo.getDeviceId()+" LBS receivce Fail!! ");
                            devInfo.setStatus(0);
                        }
                    }else{
                    	if(devInfo!=null){
                    		Logger.error(TAG,devInfo.getDeviceId()+" LBS sendQueryInfo Fail!! ");
                    	}  	
                    }
                    
                }
            } else {
                Logger.error(TAG,"LBS connectServer Fail!!!!!");
            }
            close();
        }
        return state;
    }

}
