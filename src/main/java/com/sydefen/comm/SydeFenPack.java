package com.sydefen.comm;

import com.udp.test.recvAddressOut;
import com.udp.test.udp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.LinkedList;

import unnamed.AppConfig2;
import unnamed.ChallengePacket;
import unnamed.TermAddrPacket;
import unnamed.ClickUtils;
import unnamed.ConnectResult;
import unnamed.DeviceInfo;
import unnamed.DeviceSearch;
import unnamed.HeartbeatReply;
import unnamed.HeartbeatRequest;
import unnamed.HostList;
import unnamed.LoginReply;
import unnamed.LoginRequest;
import unnamed.Logger;
import unnamed.PortInfo;
import unnamed.RegisterPacket;
import unnamed.SeqKeyPacket;
import unnamed.SeqKeyReplyPacket;
import unnamed.SessionKeyReply;
import unnamed.SessionKeyRequest;
import unnamed.ServerInfoPacket;

public class SydeFenPack
{
	public static enum NetMode {
		INTMODE, DIRECTMODE, FORWARDING_MODE, FORWARDING_BY_UDP, FORWARDING_BY_DS,
		TERMINA_INT, TERMINA_EXT, GUDP_HOLE_SUCC, GUDP_HOLE_FAIL, FAILMODE, DEVICE_OFFLINE
	}

	private static final String TAG = SydeFenPack.class.getSimpleName();
	private static final boolean debugEnabled = AppConfig2.debugEnabled;
	
	//udp regist
	private udp udpSocket1;
	private udp udpSocket2;
	private int udpHandle1;
	private int udpHandle2;
	
	private static DatagramSocket wlanSocket = null;
	
	private Socket tcpSocket = null;
	
	LinkedList  sockets;
	private  int punchMode;
	
	private static boolean isDifferentNetwork(DeviceInfo deviceInfo)
	{
		Logger.info(TAG, deviceInfo.getDeviceId() + " localAddress " +
				AppConfig2.localHost + " deviceAddress " + deviceInfo.getDeviceAddress());
		boolean diffNetwork = false;
		String deviceAddress = deviceInfo.getDeviceAddress();
		if (AppConfig2.localHost != null && deviceAddress != null && AppConfig2.localHost.length() > 0 && deviceAddress.length() > 0 && !AppConfig2.localHost.equals(deviceAddress)) 
		{
			diffNetwork = true;
			Logger.info("", "不在同一个局域网");
		}
		return diffNetwork;
	}
	
	/// <summary>
	/// 尝试局域网连接
	/// </summary>
	private static boolean tryWlanConnect(DeviceInfo deviceInfo) 
	{
		int netType = ClickUtils.getNetworkType();
		
		Logger.debug(TAG, deviceInfo.getDeviceId() + " WlanConnect " + " netType" + netType);
		
		boolean makeSucc = false;
		// 不在WIFI状态
		if (netType != 1)
		{
			return makeSucc;
		} 
		else
		{
			// 不在同一个局域网络
			if (isDifferentNetwork(deviceInfo)) 
			{
				Logger.debug(TAG, deviceInfo.getDeviceId() + " WlanConnect diffNetwork = yes return false");
				return makeSucc;
			}
		}
		
		if (AppConfig2.rememberIntranet)
		{
			String intIp = deviceInfo.getPeerIntAddr();
			int intPort = deviceInfo.getInitUdpPort();
			int initUdpPort = deviceInfo.getInitUdpPort();
			if( intIp != null && !intIp.equals("") && 
					( intPort > 0 || initUdpPort > 0))
			{
				deviceInfo.setServerHost(intIp);
				if (intPort > 0)
				{
					deviceInfo.setServerPort(intPort);
				}
				if (initUdpPort > 0)
				{
					deviceInfo.setServerPort(initUdpPort);
				}
				
				makeSucc = true;
				Logger.debug(TAG, deviceInfo.getDeviceId() + " has rember Intranet info");

				Logger.verbose(TAG, deviceInfo.getDeviceId() + " intIp " + intIp + " intPort " +
						intPort + " initUdpPort " + initUdpPort);
				return makeSucc;
			}
		}
		
				
		if (DeviceSearch.wlanSearching)
		{
			Logger.debug(TAG, deviceInfo.getDeviceId() + " the wlanSearch is using");
			
			long bt = System.currentTimeMillis();
			do
			{
				for (int i = 0; i < DeviceSearch.serverCount; i++)
				{
					if (DeviceSearch.serverNames[i].equals(deviceInfo.getDeviceId()))
					{
						deviceInfo.setServerHost(deviceInfo.getPeerIntAddr());
						deviceInfo.setServerPort(deviceInfo.getInitUdpPort());
						return true;
					}
				}    

				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}while (System.currentTimeMillis() - bt <= 5000L);
		} 
			
		Logger.debug(TAG, deviceInfo.getDeviceId() + " WlanConnect send DatagramPacket");
		
		AppConfig2.acquire();

		byte[] buf = new byte[1024];
		
		try
		{
			String UID = deviceInfo.getDeviceId();
			if (AppConfig2.stripUidSuffix)
			{
				int pipePos = UID.indexOf("|");
				if(pipePos != -1)
				{
					UID = UID.substring(0,pipePos);
				}
			}
			byte[] data = buildHeartbeatRequest(UID);
			DatagramPacket datagramPacket = new DatagramPacket(buf, 0, buf.length);
			wlanSocket = new DatagramSocket();
			wlanSocket.setSoTimeout(1000);

			InetAddress multicastAddress = InetAddress.getByName(AppConfig2.lanMulticastAddress);

			DatagramPacket multicastPacket = new DatagramPacket(data,
					data.length, multicastAddress, 1500);
			wlanSocket.send(multicastPacket);
			wlanSocket.send(multicastPacket);
			wlanSocket.send(multicastPacket);
			
			InetAddress broadcastAddress = InetAddress.getByName(AppConfig2.lanBroadcastAddress);
			DatagramPacket broadcastPacket = new DatagramPacket(data,
					data.length, broadcastAddress, 1500);
			
			wlanSocket.send(broadcastPacket);
			wlanSocket.send(broadcastPacket);
			wlanSocket.send(broadcastPacket);

			long btime = System.currentTimeMillis();
			
			do
			{
				long now = System.currentTimeMillis();

				long elapsed = now - btime;
				if (elapsed >= 6000L)
				{
					makeSucc = false;
					break;
				}

		        //需要超时机制
				try
		        {
		          wlanSocket.receive(datagramPacket);
		        }
		        catch (SocketTimeoutException e)
		        {
		          Logger.info(TAG, deviceInfo.getDeviceId() + " WlanConnect datagramSocket recv TimeOut Exception");
		          
		          wlanSocket.send(multicastPacket);
		          wlanSocket.send(broadcastPacket);
		          continue;
		        }

		        
				byte[] resultData = datagramPacket.getData();	
				if (resultData == null){
					continue;
				}
				resultData = findPacket(resultData, (short)(-24568));
				if (resultData == null){
					continue;
				}
				
				ChallengePacket simpleRecv = ChallengePacket.parse(resultData, 0);
				String foundUid = new String(simpleRecv.uidBytes);
				int pos = foundUid.indexOf(0);
				if (pos != -1)
				{
					foundUid = foundUid.substring(0,pos);
				}
				
				String host = new String(simpleRecv.addressBytes);
				pos = host.indexOf(0);
				if (pos != -1)
				{
					host = host.substring(0,pos);
				}
				
				int udpPort = simpleRecv.udpPort;
				int tcpPort = simpleRecv.tcpPort;

				String deviceUid = deviceInfo.getDeviceId();
				if (AppConfig2.stripUidSuffix)
				{
					int pipePos = deviceUid.indexOf("|");
					if(pipePos != -1)
					{
						deviceUid = deviceUid.substring(0,pipePos);
					}
				}
				
				//如果局域网uid是一样
				if (foundUid.equals(deviceUid)){

					
					if (!host.equals("")
							&& tcpPort > 0 && tcpPort < 65535)
					{
						if(AppConfig2.mangleAddress)
						{
							
							try
							{
								Enumeration en = NetworkInterface.getNetworkInterfaces();
								while (en.hasMoreElements()) {
									NetworkInterface intf = (NetworkInterface) en.nextElement();
									Enumeration enumIpAddr = intf.getInetAddresses();
									while (enumIpAddr.hasMoreElements()) {
										InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();	
										if (!inetAddress.isLoopbackAddress()) {
											host = inetAddress.getHostAddress().toString();
										}
									}
								}
							}
							catch (SocketException ex)
							{
								ex.printStackTrace();
							}
							

							String ipaddr = host.substring(0, host.lastIndexOf("."));
							ipaddr += AppConfig2.addressSuffix;
							host = ipaddr;
						}
						
						deviceInfo.setServerHost(host);
						deviceInfo.setServerPort(tcpPort);
						deviceInfo.setPeerIntAddr(host);
						deviceInfo.setDeviceTcpPort(tcpPort);
						makeSucc = true;
						
						Logger.verbose(TAG, deviceInfo.getDeviceId() + " WlanConnect " + " setHost " + host + " tcpPort " + tcpPort);
					}
					else
					{
						makeSucc = false;
					}
					if (!host.equals("") && udpPort > 0 && udpPort < 65535)
					{
						deviceInfo.setServerHost(host);
						deviceInfo.setServerPort(udpPort);
						deviceInfo.setPeerIntAddr(host);
						deviceInfo.setInitUdpPort(udpPort);
						makeSucc = true;
						Logger.verbose(TAG, deviceInfo.getDeviceId() + " WlanConnect " + " setHost " + host + " udpPort " + udpPort);
					}
					else
					{
						makeSucc = false;
					}
				
					Logger.verbose(TAG, "device info:\n\n device id:" + foundUid + "\n address:" + host
							+ "\n type:" + udpPort + "\n port:" + tcpPort);
					
					break;
				}
				
				
			} while (true);
			
			long spent = System.currentTimeMillis() - btime;
			Logger.verbose(TAG, "search time:" + spent);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (wlanSocket != null) {
			wlanSocket.disconnect();

			wlanSocket.close();
		}

		AppConfig2.release();
		
		return makeSucc;
	}
	
	
	
	
	public NetMode queryTerminalMode(DeviceInfo deviceInfo, int mode)
	{
		Logger.debug(TAG, "GooCUdpGetTermAddr2");
		int status = 0;
		int serverIndex = deviceInfo.getHostIndex();
		if (serverIndex == 0)
		{
			deviceInfo.setHostName(null);
			deviceInfo.setHostIndex(0);
			LBSConnect.getInstance(null).queryDevice(deviceInfo);
			serverIndex = deviceInfo.getHostIndex();
			Logger.debug(TAG, deviceInfo.getDeviceId() + " GooCUdpGetTermAddr2 new serverIndex is " + serverIndex);
		}
		serverIndex--;

		if(serverIndex < 0 ) serverIndex = 0;
		
		
		boolean doPunch1 = false, doPunch2 = false;
		if (mode == 1)
		{
			doPunch1 = doPunch2 = true;
		}
		else if (deviceInfo.getHoleMode() == 1)
		{
			doPunch1 = true;
		}
		else if (deviceInfo.getHoleMode() == 2)
		{
			doPunch2 = true;
		}
		else
		{
			return NetMode.FAILMODE;
		}
		
		AppConfig2.acquire();
		
		try
		{
			byte[] data = buildSessionKeyReply(deviceInfo.getDeviceId());

			recvAddressOut from = new recvAddressOut();

			if(doPunch1)
			{
				udpSocket1 = new udp();
				udpSocket1.SockInit();
				
				udpHandle1 =udpSocket1.UdpOpen(0);
				
				udpSocket1.UdpSendto(udpHandle1, resolveHost(HostList.getHostNames()[serverIndex]),
						HostList.getPortFlags()[serverIndex],data, data.length);
				
				byte[] buf = new byte[1024];
				udpSocket1.UdpRecvfromTimeOut(udpHandle1, resolveHost(HostList.getHostNames()[serverIndex]),
						HostList.getPortFlags()[serverIndex], buf, buf.length, 10000, from , 0);
				

				if (buf != null)
				{
					Logger.info(TAG, deviceInfo.getDeviceId()
							+ " GooCUdpGetTermAddr request return data");
					buf = findPacket(buf,(short) 0x2011);
					if(buf != null)
					{
						TermAddrPacket udpConfig = TermAddrPacket.parse(buf, 0);
						String devId = new String(udpConfig.name);
						{
							int pos = devId.indexOf(0);
							if (pos != -1)
							{
								devId = devId.substring(0,pos);
							}
						}
						String local_ext_addr = new String(udpConfig.localExtAddr);
						{
							int pos = local_ext_addr.indexOf(0);
							if (pos != -1)
							{
								local_ext_addr = local_ext_addr.substring(0,pos);
							}
						}
						String peer_ext_addr = new String(udpConfig.peerExtAddr);
						{
							int pos = peer_ext_addr.indexOf(0);
							if (pos != -1)
							{
								peer_ext_addr = peer_ext_addr.substring(0,pos);
							}
						}
						String peer_int_addr = new String(udpConfig.peerIntAddr);
						{
							int pos = peer_int_addr.indexOf(0);
							if (pos != -1)
							{
								peer_int_addr = peer_int_addr.substring(0,pos);
							}
						}
						
						int local_ext_port = udpConfig.localExtPort;
						int peer_ext_port = udpConfig.peerExtPort;
						int peer_int_port = udpConfig.peerIntPort;

						Logger.verbose(TAG, devId + " GetTermAddr Info 1 ");
						Logger.verbose(TAG, devId + " local_ext_addr "
								+ local_ext_addr + " local_ext_port "
								+ local_ext_port);
						Logger.verbose(TAG, devId + " peer_ext_addr "
								+ peer_ext_addr + " peer_ext_port "
								+ peer_ext_port);
						Logger.verbose(TAG, devId + " peer_int_addr "
								+ peer_int_addr + " peer_int_port "
								+ peer_int_port);

						if (devId.equals(deviceInfo.getDeviceId()))
						{
							deviceInfo.setPeerExtAddr(peer_ext_addr);
							deviceInfo.setPeerExtPort(peer_ext_port);
							deviceInfo.setPeerIntAddr(peer_int_addr);
							deviceInfo.setInitUdpPort(peer_int_port);

							deviceInfo.setLocalExtAddr(local_ext_addr);
							deviceInfo.setLocalExtPort(local_ext_port);

							if (peer_ext_addr.equals("") == false && peer_ext_port != 0)
							{
								if (local_ext_addr.equals(peer_ext_addr))
								{
									status = 1;
								}
								else
								{
									status = 2;
								}
							}
						}
					}
				}
			}
			//start udp data 
			if(doPunch2)
			{
				udpSocket2 = new udp();
				udpSocket2.SockInit();

				udpHandle2 = udpSocket2.UdpOpen(0);
				byte[] buf = new byte[1024];
				udpSocket2.UdpSendto(udpHandle2, resolveHost(HostList.getHostNames()[serverIndex]),
						HostList.getPortFlags()[serverIndex],data, data.length);
				
				udpSocket2.UdpRecvfromTimeOut(udpHandle2, resolveHost(HostList.getHostNames()[serverIndex]),
						HostList.getPortFlags()[serverIndex], buf, buf.length, 10000, from, 0);
				
				if (buf != null)
				{
					Logger.info(TAG, "GooCUdpGetTermAddr request return data");
					buf = findPacket(buf,(short) 0x2011);
					if(buf != null)
					{
						TermAddrPacket udpConfig = TermAddrPacket.parse(buf, 0);
						String devId = new String(udpConfig.name);
						{
							int pos = devId.indexOf(0);
							if (pos != -1)
							{
								devId = devId.substring(0,pos);
							}
						}
						String local_ext_addr = new String(udpConfig.localExtAddr);
						{
							int pos = local_ext_addr.indexOf(0);
							if (pos != -1)
							{
								local_ext_addr = local_ext_addr.substring(0,pos);
							}
						}
						String peer_ext_addr = new String(udpConfig.peerExtAddr);
						{
							int pos = peer_ext_addr.indexOf(0);
							if (pos != -1)
							{
								peer_ext_addr = peer_ext_addr.substring(0,pos);
							}
						}
						String peer_int_addr = new String(udpConfig.peerIntAddr);
						{
							int pos = peer_int_addr.indexOf(0);
							if (pos != -1)
							{
								peer_int_addr = peer_int_addr.substring(0,pos);
							}
						}
						
						int local_ext_port = udpConfig.localExtPort;
						int peer_ext_port = udpConfig.peerExtPort;
						int peer_int_port = udpConfig.peerIntPort;
						
						Logger.info(TAG, devId + " GetTermAddr Info 2 ");
						Logger.info(TAG, devId + " local_ext_addr "
								+ local_ext_addr + " local_ext_port "
								+ local_ext_port);
						Logger.info(TAG, devId + " peer_ext_addr "
								+ peer_ext_addr + " peer_ext_port "
								+ peer_ext_port);
						Logger.info(TAG, devId + " peer_int_addr "
								+ peer_int_addr + " peer_int_port "
								+ peer_int_port);
						
						if (devId.equals(deviceInfo.getDeviceId()))
						{
							deviceInfo.setPeerExtAddr(peer_ext_addr);
							deviceInfo.setPeerExtPort(peer_ext_port);
							deviceInfo.setPeerIntAddr(peer_int_addr);
							deviceInfo.setInitUdpPort(peer_int_port);

							deviceInfo.setLocalExtAddr(local_ext_addr);
							deviceInfo.setLocalExtPort(local_ext_port);

							if (!peer_ext_addr.equals("") && peer_ext_port != 0)
							{
								if (local_ext_addr.equals(peer_ext_addr))
								{
									status = 1;
								}
								else
								{
									status = 2;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if ((status != 1) && (status != 2))
		{
			if(udpSocket1 != null)
			{
				udpSocket1.UdpClose(udpHandle1);
				udpSocket1.SockExit();
			}	
			udpSocket1 = null;
			
			if(udpSocket2 != null)
			{
				udpSocket2.UdpClose(udpHandle2);
				udpSocket2.SockExit();
			}
			udpSocket2 = null;
		}
		AppConfig2.release();
		return status == 1 ? NetMode.TERMINA_INT : (status == 2 ? NetMode.TERMINA_EXT : NetMode.FAILMODE);
	
	}
	
	private String resolveHost(String host)
	{
		String address = "";
		try
		{
			InetAddress addr = InetAddress.getByName(host);
			address = addr.getHostAddress();
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		return address;
		
	}
	
	public NetMode testNetMode(DeviceInfo deviceInfo, int serverIndex,
			boolean needMode)
	{
		Logger.debug(TAG, deviceInfo.getDeviceId() + " queryNetAdd" + " serverIndex " + serverIndex + " needMode " + needMode);
		
		if(!AppConfig2.skipWlanConnect)
		{
			if (tryWlanConnect(deviceInfo))
			{
				return NetMode.INTMODE;
			}
		}
		
		if (!needMode)
		{
			Logger.debug(TAG, deviceInfo.getDeviceId() + " queryNetAdd" + " no need mode ");
			return NetMode.FAILMODE;
		}
		
		int connectMode = deviceInfo.getConnectMode();
		Logger.debug(TAG, deviceInfo.getDeviceId() + " queryNetAdd" + " getConnectMode " + connectMode
				+ " SydeFenIp " + deviceInfo.getDeviceAddress() + " SydeFenPort " + deviceInfo.getSydeFenPort());
		if ((connectMode == -1) || deviceInfo.getDeviceAddress() == null  ||
				deviceInfo.getDeviceAddress().equals("") ||
				deviceInfo.getSydeFenPort() == 0)
		{
			NetMode mode = NetMode.FAILMODE;
			
			if (serverIndex == 0)
			{
				deviceInfo.setHostName(null);
				deviceInfo.setHostIndex(0);
				LBSConnect.getInstance(null).queryDevice(deviceInfo);
				serverIndex = deviceInfo.getHostIndex();
				Logger.debug(TAG," new serverIndex is " + serverIndex);
				
			   if(serverIndex == 0) serverIndex = 1;
			}
			
			try
			{
				if (tcpSocket == null)
				{
					tcpSocket = new Socket();
				}
				InetSocketAddress socketAddress = new InetSocketAddress(HostList.getHosts()[serverIndex - 1], HostList.getPorts()[serverIndex - 1]);
				
				tcpSocket.connect(socketAddress,10000);
				tcpSocket.setKeepAlive(true);
				tcpSocket.setSoTimeout(10000);
				
				InputStream inputStream = tcpSocket.getInputStream();
				OutputStream outputStream = tcpSocket.getOutputStream();

				byte[] buf = new byte[1024];
				
				String UID = deviceInfo.getDeviceId();
				if (AppConfig2.stripUidSuffix)
				{
					int pipePos = UID.indexOf("|");
					if(pipePos != -1)
					{
						UID = UID.substring(0,pipePos);
					}
				}
				
				byte[] writerBuf;
				if(AppConfig2.useLoginReply)
				{
					writerBuf = packQueryAlt(UID);
				}
				else
				{
					writerBuf = packQuery(UID);
				}
				
				
				outputStream.write(writerBuf, 0, writerBuf.length);
				
				int readBytes = inputStream.read(buf, 0, buf.length);
				if(readBytes != -1)
				{
					Logger.debug(TAG, deviceInfo.getDeviceId() + " tcp connect request return data ");

					byte[] find = findPacket(buf, (short) 0xa002);
					if(find!= null)
					{
						ServerInfoPacket recv = ServerInfoPacket.parse(find, 0);
						Logger.debug(TAG, deviceInfo.getDeviceId() + " _GooResponseResult result "
								+ recv.result);
						
						
						if (recv.result == ConnectResult.RESULT_SUCCESS)
						{
							deviceInfo.setHostIndex(serverIndex);
							int type = recv.connectMode;
							String deviceUID = new String(recv.uidBytes);
							{
								int pos = deviceUID.indexOf(0);
								if (pos != -1)
								{
									deviceUID = deviceUID.substring(0,pos);
								}
							}
							String address = new String(recv.addressBytes);
							{
								int pos = address.indexOf(0);
								if (pos != -1)
								{
									address = address.substring(0,pos);
								}
							}
							int connectionId = recv.connectionId;
							int port = recv.port;

							Logger.info(TAG, "_GooResponseResult " + deviceUID
											+ " mode " + type + " connectionId "
											+  connectionId + " address " + address + " port " + port);
							if (deviceUID.equals(UID))
							{
								deviceInfo.setDeviceAddress(address);
								deviceInfo.setSydeFenPort(port);
								deviceInfo.setConnectMode(type);
								deviceInfo.setServerHost(address);
								deviceInfo.setServerPort(port);
								closeTcp();
								if(type == 0){
									return NetMode.DIRECTMODE;
								}
								if(type == 1){
									return NetMode.FORWARDING_MODE;
								}
								if (type == 2) {
									return NetMode.FORWARDING_BY_UDP;
								}
								if (type == 3) {
									return NetMode.FORWARDING_BY_DS;
								}
								return NetMode.FAILMODE;
							}
						}
						else if (recv.result == ConnectResult.RESULT_REDIRECT)
						{
							if ((deviceInfo.getHostIndex() == 0) && (serverIndex < HostList.getHosts().length))
							{
								Logger.debug(TAG,
										"GooHost.GSERVER_IP().length " + HostList.getHosts().length);
								closeTcp();
								Logger.debug(TAG, "offline1 queryNetAdd ");
								return testNetMode(deviceInfo, serverIndex + 1, needMode);
							}
						}
						else if (recv.result == ConnectResult.RESULT_RETRY)
						{
							deviceInfo.setHostName(null);
							deviceInfo.setHostIndex(0);
							LBSConnect.getInstance(null).queryDevice(deviceInfo);
						}
						else if ((deviceInfo.getHostIndex() == 0)
								&& (serverIndex < HostList.getHosts().length))
						{
							closeTcp();
							Logger.debug(TAG, "else queryNetAdd ");
							return testNetMode(deviceInfo, serverIndex + 1,
									needMode);
						}
					}
					
				}
				mode = NetMode.FAILMODE;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				mode = NetMode.FAILMODE;
			}
			closeTcp();
			return mode;
		}
		
		NetMode netMode = NetMode.FAILMODE;
		if (connectMode == 0)
		{
			deviceInfo.setServerHost(deviceInfo.getDeviceAddress());
			deviceInfo.setServerPort(deviceInfo.getSydeFenPort());
			netMode = NetMode.DIRECTMODE;
		}
		else if (connectMode == 1)
		{
			deviceInfo.setServerHost(deviceInfo.getDeviceAddress());
			deviceInfo.setServerPort(deviceInfo.getSydeFenPort());
			// 中转模式
			netMode = NetMode.FORWARDING_MODE;
		} else if (connectMode == 2) {
			deviceInfo.setServerHost(deviceInfo.getDeviceAddress());
			deviceInfo.setServerPort(deviceInfo.getSydeFenPort());
			netMode = NetMode.FORWARDING_BY_UDP;
		} else if (connectMode == 3) {
			deviceInfo.setServerHost(deviceInfo.getDeviceAddress());
			deviceInfo.setServerPort(deviceInfo.getSydeFenPort());
			return NetMode.FORWARDING_BY_DS;
		}
		Logger.debug(TAG, deviceInfo.getDeviceId() + " NetMode " + netMode + " ip " + deviceInfo.getServerHost()
				+ " port " + deviceInfo.getServerPort());
		
		return netMode;
	}
	
	public void closeTcp()
	{
		if (tcpSocket != null)
		{
			try
			{
				tcpSocket.shutdownInput();
			}
			catch (Exception e)
			{
			}
			try
			{
				tcpSocket.shutdownOutput();
			}
			catch (Exception e)
			{
			}
			try
			{
				tcpSocket.close();
			}
			catch (Exception e)
			{
			}
			tcpSocket = null;
		}
		
	}
	

	public void setOwner(EyeSocket eyeSocket)
	{
		 if(sockets == null)
		 {
			 sockets = new LinkedList();
		 }
		 else
		 {
			 sockets.clear();
		 }
		 sockets.add(eyeSocket);
	}
	
	/// <summary>
	/// 关闭socket
	/// </summary>
	/// <param name="eyeSocket"></param>
	public void releaseHole(DeviceInfo deviceInfo,EyeSocket eyeSocket)
	{
		if (sockets != null)
		{
			if (sockets.remove(eyeSocket)) 
			{
				if(sockets.size() <= 0)
				{
				     deviceInfo.setHolePack(null);
				     if(udpSocket1 != null)
				     {
				    	 udpSocket1.UdpClose(udpHandle1);
				    	 udpSocket1.SockExit();
				    	 udpSocket1 = null;
				     }
				     if(udpSocket2 != null)
				     {
				    	 udpSocket2.UdpClose(udpHandle2);
				    	 udpSocket2.SockExit();
				    	 udpSocket2 = null;
				     }
				     AppConfig2.release();
				     Logger.info(TAG, "close udtTest");
				}
			}
		}
	}
	
	public int getUdpSocketFd()
	{
		return (punchMode == 1 ? udpHandle1 : ((punchMode == 2) ? udpHandle2 : 0));
	}

	
	public void attachSocket(EyeSocket eyeSocket)
	{
		if(sockets == null)
		{
			sockets = new LinkedList ();
		}
		 sockets.add(eyeSocket);
	}
	public boolean requestForwarding(DeviceInfo deviceInfo)
	{
		
		if(AppConfig2.skipFailedOpenUdp)
		{
			return false;
		}
		
		Logger.info(TAG, deviceInfo.getDeviceId() + " FailedOpenUdp");
		int status = 0;
		try
		{
			int serverIndex = deviceInfo.getHostIndex();
			
			if (serverIndex == 0)
			{
				serverIndex = 1;
			}
			if (null == tcpSocket)
			{
				tcpSocket = new Socket();
			}

			InetSocketAddress socketAddress = new InetSocketAddress(
					HostList.getHosts()[serverIndex - 1],
					HostList.getPorts()[serverIndex - 1]);
			tcpSocket.connect(socketAddress, 10 * 1000);
			tcpSocket.setKeepAlive(true);
			tcpSocket.setSoTimeout(10000);
			
			InputStream inputStream = tcpSocket.getInputStream();
			OutputStream outputStream = tcpSocket.getOutputStream();
			
			byte[] buf = new byte[4096];

			Logger.verbose(TAG, deviceInfo.getDeviceId() + " FailedOpenUdp " + " serverIndex " + serverIndex 
					+ " GSERVER_IP " + HostList.getHosts()[serverIndex - 1] + " GSERVER_IP " + HostList.getPorts()[serverIndex - 1]);
			String UID = deviceInfo.getDeviceId();
			if (AppConfig2.stripUidSuffix)
			{
				int pipePos = UID.indexOf("|");
				if(pipePos != -1)
				{
					UID = UID.substring(0,pipePos);
				}
			}
			
			
			byte[] writeBuf = buildSeqKey(UID , 0);
			outputStream.write(writeBuf, 0, writeBuf.length);
			int readBytes = inputStream.read(buf, 0, buf.length);
			if(readBytes != -1)
			{
				Logger.verbose(TAG, deviceInfo.getDeviceId() + " FailedOpenUdp request return data");
				
				byte[] find = findPacket(buf, (short) 0xa002);
				if (find != null)
				{
					ServerInfoPacket recv = ServerInfoPacket.parse(find, 0);
					Logger.verbose(TAG, deviceInfo.getDeviceId() + " status:" + recv.result);

					if (recv.result == ConnectResult.RESULT_SUCCESS)
					{
						int type = recv.connectMode;
						String deviceUID = new String(recv.uidBytes);
						{
							int pos = deviceUID.indexOf(0);
							if (pos != -1)
							{
								deviceUID = deviceUID.substring(0,pos);
							}
						}
						String address = new String(recv.addressBytes);
						{
							int pos = address.indexOf(0);
							if (pos != -1)
							{
								address = address.substring(0,pos);
							}
						}
						int connectionId = recv.connectionId;
						int port = recv.port;

						Logger.verbose(TAG,
								deviceUID + " mode " + type + " address "
										+ address + " port " + port
										+ " connectionId " + connectionId);
						
						String uid = deviceInfo.getDeviceId();
						if (AppConfig2.stripUidSuffix)
						{
							int pipePos = uid.indexOf("|");
							if(pipePos != -1)
							{
								uid = uid.substring(0,pipePos);
							}
						}
						if (deviceUID.equals(uid))
						{
							deviceInfo.setServerHost(address);
							deviceInfo.setServerPort(port);
							
							status = 1;
						}
						else
						{
							Logger.info(TAG,
									" deviceId " + deviceUID
											+ " device.getUID() "
											+ deviceInfo.getDeviceId()
											+ " not the same!!!!!");
						}
					}
				}
			}
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		closeTcp();
		return (status == 1);
	}

	public boolean punchHole(DeviceInfo deviceInfo, int recvMode)
	{
		Logger.debug(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 " + " mode " + recvMode +  " holeMode " + deviceInfo.getHoleMode());
		boolean doPunch1 = false, doPunch2 = false;
		if (recvMode == 1)
		{
			doPunch1 = doPunch2 = true;
		}
		else if (deviceInfo.getHoleMode() == 1)
		{
			doPunch1 = true;
		}
		else if (deviceInfo.getHoleMode() == 2)
		{
			doPunch2 = true;
		}
		else
		{
			Logger.verbose(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 mode reason =========return false ============ " );
			return false;
		}
		int serverIndex = deviceInfo.getHostIndex() - 1;
		if(serverIndex < 0 ) serverIndex = 0;
		AppConfig2.acquire();
		boolean result = false;
		
		Logger.debug(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 " + "try");
		try
		{
			
			byte[] outPacket = new byte[1024];
			
			byte[] outData = buildHeartbeatReply("android_punch_test");
			byte[] data1 = buildRegister(deviceInfo.getDeviceId(),
					deviceInfo.getPeerExtAddr(), deviceInfo.getHostName(),
					deviceInfo.getPeerExtPort(), deviceInfo.getMinorVersion());

			byte[] data2 = buildRegister(deviceInfo.getDeviceId(),
					deviceInfo.getPeerExtAddr(), deviceInfo.getHostName(),
					deviceInfo.getPeerExtPort(), deviceInfo.getAltMinorVersion());
			
			recvAddressOut from = new recvAddressOut();
			
			String recvIp = resolveHost(deviceInfo.getPeerExtAddr());
			int devicePort = deviceInfo.getPeerExtPort();
			
			String punchIp = resolveHost(HostList.getHostNames()[serverIndex]);
			int punchPort = HostList.getPortFlags()[serverIndex];
					
			int sendKey1 = 1, sendKey2 = 1;
			int retries = 2;
			while (retries > 0)
			{
				retries--;
				if (doPunch1)
				{
					if (sendKey1 != 0)
					{
						
						udpSocket1.UdpSendto(udpHandle1, recvIp, devicePort, outData, outData.length);
						udpSocket1.UdpSendto(udpHandle1, punchIp, punchPort, data1, data1.length);
						udpSocket1.UdpSendto(udpHandle1, punchIp, punchPort, data1, data1.length);
					}

					int recvLen = udpSocket1.UdpRecvfromTimeOut(udpHandle1, recvIp, devicePort, outPacket, outPacket.length, 5 * 1000, from, 0);
					
					if (recvLen > 0)
					{
						if (recvLen > 0)
						{
							if (outPacket != null)
							{	
								byte[] find = findPacket(outPacket,(short)0x1008);
								if(find != null)
								{
									Logger.verbose(TAG, deviceInfo.getDeviceId() + " punch1 Success");
									recvIp = from.getHost();
									devicePort = from.getPort();
									Logger.verbose(TAG, deviceInfo.getDeviceId() + " punch1 recvIp:" + recvIp + " recvPort:" + devicePort);
									deviceInfo.setHoleHost(recvIp);
									deviceInfo.setHolePort(devicePort);
									result = true;
									punchMode = 1;
									deviceInfo.setHoleMode(1);

									if (udpSocket2 != null)
									{
										udpSocket2.UdpClose(udpHandle2);
										udpSocket2.SockExit();
									}
									udpSocket2 = null;
									break;
								}
								else
								{
									find = findPacket(outPacket,(short)0x3002);
									if (find != null)
									{
										sendKey1 = 0;
									}
								}
							}

						}
					}
				}
				
				if (doPunch2)
				{
					if (sendKey2 != 0)
					{
						udpSocket2.UdpSendto(udpHandle2, punchIp, punchPort, data2, data2.length);
					}

					int recvLen = udpSocket2.UdpRecvfromTimeOut(udpHandle2, recvIp, devicePort, outPacket, outPacket.length, 5 * 1000, from, 0);
					
					if (recvLen > 0)
					{

						if (recvLen > 0)
						{
							if (outPacket != null)
							{
								byte[] find = findPacket(outPacket,(short)0x1008);
								if(find != null)
								{	
									Logger.verbose(TAG, deviceInfo.getDeviceId() + " punch2 Success");
									recvIp = from.getHost();
									devicePort = from.getPort();
									
									Logger.verbose(TAG, deviceInfo.getDeviceId() + " punch2 recvIp:" + recvIp + " recvPort:" + devicePort);
									
									deviceInfo.setHoleHost(recvIp);
									deviceInfo.setHolePort(devicePort);
									result = true;
									punchMode = 2;
									deviceInfo.setHoleMode(2);
									if (udpSocket1 != null)
									{
										udpSocket1.UdpClose(udpHandle1);
										udpSocket1.SockExit();
									}
										
									udpSocket1 = null;
									break;
								}
								else
								{
									find = findPacket(outPacket, (short) 0x3002);
									if (find != null)
									{
										sendKey2 = 0;
									}
								}
							}
						}
					}
				}
			}
			
			if( (sendKey2 == 0) && (!result) && debugEnabled )
			{
				Logger.warn(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 get no punch2, but only server ");
				Logger.warn(TAG, deviceInfo.getDeviceId() + " punch2 ip " + recvIp + " devicePort " + devicePort);
				deviceInfo.setHoleHost(recvIp);
				deviceInfo.setHolePort(devicePort);
				result = true;
				punchMode = 2;
				deviceInfo.setHoleMode(2);
			
				if (udpSocket1 != null)
				{
					udpSocket1.UdpClose(udpHandle1);
					udpSocket1.SockExit();
				}
					
				udpSocket1 = null;
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if(!result)
		{
			Logger.info(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 fail punch ====END=== ");
			if (udpSocket1 != null)
			{
				udpSocket1.UdpClose(udpHandle1);
				udpSocket1.SockExit();
			}
				
			udpSocket1 = null;
			
			if(udpSocket2 != null)
			{
				udpSocket2.UdpClose(udpHandle2);
				udpSocket2.SockExit();
			}	
			udpSocket2 = null;
		}
		AppConfig2.release();
		Logger.debug(TAG, deviceInfo.getDeviceId() + " UdpHoleReq2 result " + result + " =============return ============ ");
		return result;
	}
	
	
	// UPNP HOLE
	
	public NetMode requestDirectMode(DeviceInfo deviceInfo)
	{
		NetMode result = NetMode.FAILMODE;
		
		Logger.info("SydeFenPack", "FailedOpenUpnp");
		
		try
		{
			int serverIndex = deviceInfo.getHostIndex();
			
			if (serverIndex == 0)
			{
				serverIndex = 1;
			}
			if (null == tcpSocket)
			{
				tcpSocket = new Socket();
			}

			InetSocketAddress socketAddress = new InetSocketAddress(
					HostList.getHosts()[serverIndex - 1],
					HostList.getPorts()[serverIndex - 1]);
			tcpSocket.connect(socketAddress, 10 * 1000);
			tcpSocket.setKeepAlive(true);
			tcpSocket.setSoTimeout(10000);
			
			InputStream inputStream = tcpSocket.getInputStream();
			OutputStream outputStream = tcpSocket.getOutputStream();

			byte[] buf = new byte[4096];
			
			String UID = deviceInfo.getDeviceId();
			if (AppConfig2.stripUidSuffix)
			{
				int pipePos = UID.indexOf("|");
				if(pipePos != -1)
				{
					UID = UID.substring(0,pipePos);
				}
			}
			
			byte[] writeBuf = buildSeqKeyReply(UID , 0);
			outputStream.write(writeBuf, 0, writeBuf.length);
			
			int readBytes = inputStream.read(buf, 0, buf.length);
			if(readBytes != -1)
			{
				Logger.info(TAG, "FailedOpenUpnp request return data");
				
				byte[] find = findPacket(buf, (short) 0xa002);
				if(find!=null)
				{
					ServerInfoPacket recv = ServerInfoPacket.parse(find, 0);
					if (recv.result == ConnectResult.RESULT_SUCCESS)
					{
						int type = recv.connectMode;
						String deviceUID = new String(recv.uidBytes);
						{
							int pos = deviceUID.indexOf(0);
							if (pos != -1)
							{
								deviceUID = deviceUID.substring(0,pos);
							}
						}
						String address = new String(recv.addressBytes);
						{
							int pos = address.indexOf(0);
							if (pos != -1)
							{
								address = address.substring(0,pos);
							}
						}
						int connectionId = recv.connectionId;
						int port = recv.port;

						Logger.info("",
								"device info:\n mode:" + type
										+ "\n device id:" + deviceUID
										+ "\n address:" + address
										+ "\n connectionId:" + connectionId
										+ "\n port:" + port);
						if (deviceUID.equals(UID))
						{
							if (type == 0 || type == 1)
							{
								deviceInfo.setServerHost(address);
								deviceInfo.setServerPort(port);
								closeTcp();
								if (type == 0)
								{
									return NetMode.DIRECTMODE;
								}
								else if (type == 1)
								{
									return NetMode.FORWARDING_MODE;
								}
							}
							else
							{
								deviceInfo.setNetMode(NetMode.FORWARDING_BY_UDP);
								deviceInfo.setServerHost(address);
								deviceInfo.setServerPort(port);
								closeTcp();
								return NetMode.FORWARDING_BY_UDP;
							}
							
						}
					}
				}
				
			}
		}
		catch (Exception e)
		{
		}
		
		if (tcpSocket == null)
		{
			result = NetMode.FAILMODE;
		}
		else
		{
			closeTcp();
		}
				
		return result;
	}
	
	public static byte[] findPacket(byte[] buffer,short packetProtocol)
	{
		byte[] result = null;
		if (buffer != null)
		{
			boolean find = false;
			int cursor = 0;
			PortInfo portInfo = null;
			while(buffer.length - cursor >= PortInfo.getSize() )
			{
				try{
					portInfo = PortInfo.parse(buffer, cursor);
					cursor += PortInfo.getSize();
					short protocol = portInfo.type;
					int len = portInfo.length;
					if (len < 0 || len > buffer.length - cursor)
					{
						break;
					}
					
					result = new byte[len];
					System.arraycopy(buffer, cursor, result, 0, len);
					
					cursor += len;
					if (protocol == packetProtocol)
					{
						find = true;
						break;
					}
				} catch (IOException ex)
				{
					ex.printStackTrace();
					break;
				}
				
			}
			if(!find)
			{
				result = null;
			}
		}
		return result;
	}
	
	 public static byte[] buildRegister(String UID, String peerAddr,
	      String hostName, int peerPort, int version)
	  {
	    RegisterPacket body = new RegisterPacket();
	    byte[] temp = UID.getBytes();
	    int len = Math.min(UID.length(), body.name.length);
	    for (int i = 0; i < len; i++) {
	      body.name[i] = temp[i];
	    }
	    if (len < 32) {
	      body.name[len] = 0;
	    }
	    body.seq = 0;

	    temp = peerAddr.getBytes();
	    len = Math.min(peerAddr.length(), body.peerAddr.length);
	    for (int i = 0; i < len; i++) {
	      body.peerAddr[i] = temp[i];
	    }
	    if (len < body.peerAddr.length) {
	      body.peerAddr[len] = 0;
	    }

	    temp = hostName.getBytes();
	    len = Math.min(hostName.length(), body.hostName.length);
	    for (int i = 0; i < len; i++) {
	      body.hostName[i] = temp[i];
	    }
	    if (len < body.hostName.length) {
	      body.hostName[len] = 0;
	    }

	    body.peerPort = (short)peerPort;

	    body.version = (short)version;

	    PortInfo head = new PortInfo();
	    head.type = 12289;
	    head.length = (short) RegisterPacket.getSize();

	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(byteBuffer);
	    byte[] resultData = null;
	    try {
	      writer.write(head.toBytes());
	      writer.write(body.toBytes());
	      writer.close();
	      byteBuffer.close();
	      resultData = byteBuffer.toByteArray();
	    }
	    catch (Exception e)
	    {
	    }

	    return resultData;
	  }
	 
	  public static byte[] buildHeartbeatRequest(String uid)
	  {
		  HeartbeatRequest body = new HeartbeatRequest();
		    byte[] temp = uid.getBytes();
		    int len = Math.min(uid.length(), body.data.length);
		    for (int i = 0; i < len; i++) {
		      body.data[i] = temp[i];
		    }
		    if (len < 32) {
		      body.data[len] = 0;
		    }

		    PortInfo head = new PortInfo();
		    head.type = (short)0xa007;
		    head.length = (short) HeartbeatRequest.getSize();

		    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		    DataOutputStream writer = new DataOutputStream(byteBuffer);
		    byte[] resultData = null;
		    try {
		      writer.write(head.toBytes());
		      writer.write(body.toBytes());
		      writer.close();
		      byteBuffer.close();
		      resultData = byteBuffer.toByteArray();
		    }
		    catch (Exception e)
		    {
		    }

		    return resultData;
		  }
	  
	  
	public static byte[] buildHeartbeatReply(String heartbeat)
	{
		HeartbeatReply body = new HeartbeatReply();
		byte[] temp = heartbeat.getBytes();
		int len = Math.min(heartbeat.length(), body.data.length);
		for (int i = 0; i < len; i++)
		{
			body.data[i] = temp[i];
		}
		if (len < 32)
		{
			body.data[len] = 0;
		}

		PortInfo head = new PortInfo();
		head.type = 0x1008;
		head.length = (short) HeartbeatReply.getSize();

		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		DataOutputStream writer = new DataOutputStream(byteBuffer);
		byte[] resultData = null;
		try
		{
			writer.write(head.toBytes());
			writer.write(body.toBytes());
			writer.close();
			byteBuffer.close();
			resultData = byteBuffer.toByteArray();
		}
		catch (Exception e)
		{
		}

		return resultData;

	}
	
	 public static byte[] buildSeqKey(String UID, int seq)
	  {
	    SeqKeyPacket body = new SeqKeyPacket();
	    byte[] temp = UID.getBytes();
	    int len = Math.min(UID.length(), body.data.length);
	    for (int i = 0; i < len; i++) {
	      body.data[i] = temp[i];
	    }
	    if (len < 32) {
	      body.data[len] = 0;
	    }
	    body.seq = seq;

	    PortInfo head = new PortInfo();
	    head.type = -24557;
	    head.length = (short) SeqKeyPacket.getSize();
	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(byteBuffer);
	    byte[] resultData = null;
	    try {
	      writer.write(head.toBytes());
	      writer.write(body.toBytes());
	      writer.close();
	      byteBuffer.close();
	      resultData = byteBuffer.toByteArray();
	    }
	    catch (Exception e)
	    {
	    }

	    return resultData;
	  }
	 public static byte[] packQuery(String UID)
	  {
	    LoginRequest body = new LoginRequest();
	    byte[] temp = UID.getBytes();
	    int len = Math.min(UID.length(), body.data.length);
	    for (int i = 0; i < len; i++) {
	      body.data[i] = temp[i];
	    }
	    if (len < 32) {
	      body.data[len] = 0;
	    }

	    PortInfo head = new PortInfo();
	    head.type = -24553;
	    head.length = (short) LoginRequest.getSize();

	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(byteBuffer);
	    byte[] resultData = null;
	    try {
	      writer.write(head.toBytes());
	      writer.write(body.toBytes());
	      writer.close();
	      byteBuffer.close();
	      resultData = byteBuffer.toByteArray();
	    } catch (Exception e) {
	      Logger.info(TAG, "GooOpenConnRequest DatagramPacket Exception");
	    }

	    return resultData;
	  }
	 public static byte[] buildSeqKeyReply(String UID, int seq)
	  {
	    SeqKeyReplyPacket body = new SeqKeyReplyPacket();
	    byte[] temp = UID.getBytes();
	    int len = Math.min(UID.length(), body.data.length);
	    for (int i = 0; i < len; i++) {
	      body.data[i] = temp[i];
	    }
	    if (len < 32) {
	      body.data[len] = 0;
	    }
	    body.seq = seq;

	    PortInfo head = new PortInfo();
	    head.type = -24551;
	    head.length = (short) SeqKeyReplyPacket.getSize();

	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(byteBuffer);
	    byte[] resultData = null;
	    try {
	      writer.write(head.toBytes());
	      writer.write(body.toBytes());
	      writer.close();
	      byteBuffer.close();
	      resultData = byteBuffer.toByteArray();
	    }
	    catch (Exception e)
	    {
	    }
	    return resultData;
	  }
	 public static byte[] packQueryAlt(String UID)
	  {
	    LoginReply body = new LoginReply();
	    byte[] temp = UID.getBytes();
	    int len = Math.min(UID.length(), body.data.length);
	    for (int i = 0; i < len; i++) {
	      body.data[i] = temp[i];
	    }
	    if (len < 32) {
	      body.data[len] = 0;
	    }

	    PortInfo head = new PortInfo();
	    head.type = -24544;
	    head.length = (short) LoginReply.getSize();

	    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(byteBuffer);
	    byte[] resultData = null;
	    try {
	      writer.write(head.toBytes());
	      writer.write(body.toBytes());
	      writer.close();
	      byteBuffer.close();
	      resultData = byteBuffer.toByteArray();
	    }
	    catch (Exception e)
	    {
	    }
	    return resultData;
	  }
		public static byte[] buildLogin4DS(DeviceInfo deviceInfo)
	    {
	        String UID = deviceInfo.getDeviceId();
	        if (AppConfig2.stripUidSuffix)
	        {
	            int pipePos = UID.indexOf("|");
	            if (pipePos != -1)
	            {
	                UID = UID.substring(0, pipePos);
	            }
	        }
	        
	        SessionKeyRequest body = new SessionKeyRequest();
	        byte[] temp = UID.getBytes();
	        int len = Math.min(UID.length(), body.data.length);
	        for (int i = 0; i < len; i++)
	        {
	            body.data[i] = temp[i];
	        }
	        if (len < 32)
	        {
	            body.data[len] = 0;
	        }
	        
	        // 填头部
	        PortInfo head = new PortInfo();
	        head.type = (short) 0x0103;
	        head.length = (short) SessionKeyRequest.getSize();
	        
	        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	        DataOutputStream writer = new DataOutputStream(byteBuffer);
	        byte[] resultData = null;
	        
	        try
	        {
	            writer.write(head.toBytes());
	            writer.write(body.toBytes());
	            writer.close();
	            byteBuffer.close();
	            resultData = byteBuffer.toByteArray();
	        }
	        catch (Exception e)
	        {
	        }
	        
	        return resultData;
	    }
	       
		public static byte[] buildSessionKeyReply(String UID)
			{
				SessionKeyReply body = new SessionKeyReply();
			    byte[] temp = UID.getBytes();
			    int len = Math.min(UID.length(), body.data.length);
			    for (int i = 0; i < len; i++) {
			      body.data[i] = temp[i];
			    }
			    if (len < 32) {
			      body.data[len] = 0;
			    }

			    PortInfo head = new PortInfo();
			    head.type = 8208;
			    head.length = (short) SessionKeyReply.getSize();

			    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			    DataOutputStream writer = new DataOutputStream(byteBuffer);
			    byte[] resultData = null;
			    try {
			      writer.write(head.toBytes());
			      writer.write(body.toBytes());
			      writer.close();
			      byteBuffer.close();
			      resultData = byteBuffer.toByteArray();
			    }
			    catch (Exception e)
			    {
			    }
			    return resultData;
			}
}
