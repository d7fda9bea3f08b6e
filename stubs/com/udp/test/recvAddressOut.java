package com.udp.test;

/**
 * Stand-in for the native UDP library's sender-address record (libudp): the sender of the last datagram that
 * {@link udp#UdpRecvfromTimeOut} received.
 */
public class recvAddressOut {
	private String host = "";
	private int port;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	void setHost(String host) {
		this.host = host;
	}

	void setPort(int port) {
		this.port = port;
	}
}
