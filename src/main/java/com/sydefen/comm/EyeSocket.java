/*
 * Wraps one connection to a device, carried either by a plain TCP Socket or by a sudt handle, and
 * picks the transport by walking a chain of NetMode values. connect probes for a mode or takes the
 * one it is given, tries the matching UDT or TCP path, and on failure closes without forcing and
 * recurses with the next mode, usually ending in server forwarding over TCP. Host, port, netMode,
 * state and the SydeFenPack instance are shared fields that each step overwrites. The active flag
 * lets a close(true) made during a connect stop it at its next check. After connecting, read and
 * write route by connectType, and errors move state to SocketStateErr, which stops further I/O.
 */
package com.sydefen.comm;

import com.sydefen.comm.SydeFenPack.NetMode;
import com.udt.sudt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import unnamed.PhoneLoginClient;
import unnamed.AppConfig2;
import unnamed.DeviceInfo;
import unnamed.Logger;

public class EyeSocket {

  private static final String TAG = EyeSocket.class.getSimpleName();

	public static enum ConnectType { TCPSocket, UDTSocket };
	/**
	 * Unconn is the start and force-closed state, Wait means connected but not yet marked running,
	 * Run is entered through setRunning or fallbackToForwarding, Err makes read return -1 and
	 * write return false, and Change is set only by closeForChange.
	 */
	public static enum SocketState { SocketStateUnconn, SocketStateErr, SocketStateWait, SocketStateRun, SocketStateChange };
	/**
	 * Starts from the server address held by the DeviceInfo; no socket exists until a connect
	 * method creates one.
	 */
	public EyeSocket(DeviceInfo context) {
		this.context = context;
		host = context.getServerHost();
		port = context.getServerPort();
		state = SocketState.SocketStateUnconn;
		errorCode = 0;
	}
	
	public DeviceInfo getContext() {
		return context;
	}
	
	public NetMode getNetMode() {
		return netMode;
	}
	
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public SocketState getState() {
		return state;
	}
	
	public byte getFlag() {
		return flag;
	}
	
	public void setFlag(byte value) {
		flag = value;
	}
	
	/**
	 * The size is kept so that sockets created later by the connect methods get it too; a failure
	 * on the current socket is ignored.
	 */
	public void setReceiveBufferSize(int size) {
		receiveBufferSize = size;
		if (socket != null) {
			try {
				socket.setReceiveBufferSize(size);
			} catch (SocketException e) {
			}
		}
	}
	
	/**
	 * False for a missing mode, for INTMODE or FORWARDING_MODE, when reconnect is suppressed, or
	 * after a forced close has cleared active.
	 */
	public boolean isUsable() {
		if(netMode == null) {
			return false;
		}
		
		if (netMode == NetMode.INTMODE || netMode == NetMode.FORWARDING_MODE ) {
			return false;
		}
		
		if (skipReconnect) {
			return false;
		}
		
		if (!active) {
			return false;
		}
		
		return true;
	}
	
	public void setSkipReconnect(boolean skip) {
		skipReconnect = skip;
	}

  public boolean isRunning() {
    return state == SocketState.SocketStateRun;
  }
	
	/**
	 * Ignored in Err and Unconn, so a fresh object must first reach Wait through a connect before
	 * it can be marked running.
	 */
	public void setRunning(boolean running) {
		if (SocketState.SocketStateErr == state || SocketState.SocketStateUnconn == state) {
			return;
		}
		if (running) {
			state = SocketState.SocketStateRun;
    } else {
			state = SocketState.SocketStateWait;
    }
	}

	/**
	 * Replaces any existing SydeFenPack with a new one, asks it for a forwarding route, then
	 * connects in FORWARDING_MODE to the server address that the route leaves in the context.
	 */
	public boolean fallbackToForwarding() {
		Logger.info(TAG, "udtErrorConnect----------------------");
		active = true;
		sydeFenPack = new SydeFenPack();
		if (!sydeFenPack.requestForwarding(context)) {
			return false;
		}
		if (!active) {
			close(true);
			return false;
		}
		
		netMode = SydeFenPack.NetMode.FORWARDING_MODE;
		host = context.getServerHost();
		port = context.getServerPort();
		// Clearing state keeps connect from returning early on an old Wait or Run and from
		// skipping its work on Err; on success state is raised from Wait to Run.
		state = null;
		boolean result = connect(netMode, 0);
		Logger.info(TAG, "forwarding mode:" + result);
		if (result) {
			state = SocketState.SocketStateRun;
		}
		return result;
	}

  /**
   * Gets the address from PhoneLoginClient as a two-element array (host, then port as text),
   * stores it back in the context, then makes up to four TCP attempts.
   */
  public boolean connectByHostPort(String uid) {
    skipReconnect = false;
    active = true;
    PhoneLoginClient loginClient = new PhoneLoginClient();
    String[] strIpPort = loginClient.phoneLogin(uid);
    if(strIpPort != null) {
      host = strIpPort[0];
      port = Integer.parseInt(strIpPort[1]);
      context.setServerHost(host);
      context.setServerPort(port);
    } else {
      return false;
    }
    return connectTcpWithRetry();
  }

  /**
   * 按网络模式连接设备，失败时依次回退到其他模式
   */
  public boolean connect(SydeFenPack.NetMode anetMode, int mode) {
    // In uid login mode, a device id containing "|" is reduced to the part before it and routed
    // through connectByHostPort; an id with no "|" continues below.
    if (AppConfig2.uidLoginMode) {
      String uid = context.getDeviceId();
      int pos = uid.indexOf("|");
      if(pos != -1) {
        uid = uid.substring(0,pos);
        if (uid != null && !uid.equals("") && uid.length() > 0) {
          return connectByHostPort(uid);
        }
      }
    }
    boolean connected = false;
    skipReconnect = false;
    active = true;
    Logger.debug(TAG, context.getDeviceId() + " anetMode:" + anetMode +" mode " + mode
        + "======connect===start======");

    // testMode is the mode to try; null means it is still unknown and must be probed further down.
    NetMode testMode = null;

    // With forceForwarding the pre-selection is skipped, so testMode stays null and the probe
    // below picks a mode, which is then replaced by forwarding.
    if (AppConfig2.forceForwarding) {
    } else if (anetMode != null && sydeFenPack == null ) {
      if (anetMode == SydeFenPack.NetMode.FORWARDING_MODE) {
        sydeFenPack = new SydeFenPack();
        if (!sydeFenPack.requestForwarding(context)) {
          return false;
        }
        if (!active) {
          close(true);
          return false;
        }
        host = context.getServerHost();
        port = context.getServerPort();
        testMode = SydeFenPack.NetMode.FORWARDING_MODE;
      } else {
        testMode = anetMode;
        sydeFenPack = new SydeFenPack();
        // The LAN test decides the route: an INTMODE result sends the attempt to the server
        // address, and any other result uses the mode the caller asked for.
        NetMode lanMode = sydeFenPack.testNetMode(context, context.getHostIndex(), false);
        Logger.info(TAG, "testMode:" + lanMode);
        if(lanMode != SydeFenPack.NetMode.INTMODE) {
          if(anetMode == SydeFenPack.NetMode.FORWARDING_BY_DS) {
            host = context.getServerHost();
            port = context.getServerPort();
            netMode = SydeFenPack.NetMode.FORWARDING_BY_DS;
            connected = connectByDs(context);
            return connected;
          } else if (anetMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
            // A hole already punched for this device is reused through the pack stored in the
            // context; otherwise the terminal is queried for its mode.
            if(context.getHolePack() != null) {
              host = context.getHoleHost();
              port = context.getHolePort();
              sydeFenPack = context.getHolePack();
              sydeFenPack.attachSocket(this);
              testMode = anetMode;
            } else {
              testMode = sydeFenPack.queryTerminalMode(context, mode);
              // FAILMODE from the query drops straight to server forwarding.
              if (testMode == SydeFenPack.NetMode.FAILMODE) {
                close(false);
                if (!sydeFenPack.requestForwarding(context)) {
                  return false;
                }
                if (!active) {
                  close(true);
                  return false;
                }
                testMode = SydeFenPack.NetMode.FORWARDING_MODE;
                host = context.getServerHost();
                port = context.getServerPort();
              } else {
                if (!active) {
                  close(true);
                  return false;
                }
                if (testMode == SydeFenPack.NetMode.TERMINA_INT) {
                  host = context.getPeerIntAddr();
                  port = context.getInitUdpPort();
                  testMode = SydeFenPack.NetMode.TERMINA_INT;
                } else if (testMode == SydeFenPack.NetMode.TERMINA_EXT) {
                  host = context.getPeerExtAddr();
                  port = context.getPeerExtPort();
                  testMode = SydeFenPack.NetMode.TERMINA_EXT;
                }
              }
            }
          } else if (anetMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {
            host = context.getServerHost();
            port = context.getServerPort();
            testMode = SydeFenPack.NetMode.FORWARDING_BY_UDP;
          } else if (anetMode == SydeFenPack.NetMode.TERMINA_INT) {
            host = context.getPeerIntAddr();
            port = context.getInitUdpPort();
            testMode = SydeFenPack.NetMode.TERMINA_INT;
          } else if (anetMode == SydeFenPack.NetMode.TERMINA_EXT) {
            host = context.getPeerExtAddr();
            port = context.getPeerExtPort();
            testMode = SydeFenPack.NetMode.TERMINA_EXT;
          } else if (anetMode == SydeFenPack.NetMode.FORWARDING_MODE) {
            testMode = null;
          } else if (anetMode == SydeFenPack.NetMode.INTMODE) {
            testMode = null;
          }
        } else {
          testMode = SydeFenPack.NetMode.INTMODE;
          host = context.getServerHost();
          port = context.getServerPort();
        }
      }
    } else {
      // Reached by recursive calls and the fallback path, where a pack already exists, so the
      // requested mode is used without probing.
      testMode = anetMode;
    }

    if (testMode == null) {
      String uid = context.getDeviceId();
      if (AppConfig2.uidLoginMode) {
        int pos = uid.indexOf("|");
        if(pos != -1) {
          uid = uid.substring(0,pos);
        }
      }
      if (uid != null && uid.length() > 0) {
        if (sydeFenPack == null) {
          sydeFenPack = new SydeFenPack();
        }
        // Probe with the final argument true; FAILMODE marks the device offline and ends the
        // attempt.
        testMode = sydeFenPack.testNetMode(context, context.getHostIndex(), true);
        if (testMode == SydeFenPack.NetMode.FAILMODE) {
          netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
          return false;
        }
        host = context.getServerHost();
        port = context.getServerPort();
      }
    }

    // Still null only when the device id is empty or null, in which case the current host and port
    // are tried over TCP.
    if (testMode == null) {
      connected = connectTcpWithRetry();
    } else {
      if (!active) {
        close(true);
        return false;
      }
      if (AppConfig2.forceForwarding) {
        if (!sydeFenPack.requestForwarding(context)) {
          return false;
        }
        if (!active) {
          close(true);
          return false;
        }
        testMode = SydeFenPack.NetMode.FORWARDING_MODE;
        host = context.getServerHost();
        port = context.getServerPort();
      }

      netMode = testMode;
      
      // An existing Wait or Run connection counts as success, and an Err state skips all work and
      // returns false.
      if (SocketState.SocketStateErr != state) {
        if (SocketState.SocketStateWait == state || SocketState.SocketStateRun == state) {
          return true;
        }

        if (netMode == SydeFenPack.NetMode.FORWARDING_BY_DS) {
          connected = connectByDs(context);
          return connected;
        } else if (netMode == NetMode.FORWARDING_BY_UDP
            || netMode == NetMode.GUDP_HOLE_FAIL
            || netMode == NetMode.TERMINA_INT
            || netMode == NetMode.TERMINA_EXT
            || testMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
          // Of the UDT modes, TERMINA_EXT and FORWARDING_BY_UDP only log here and keep connected
          // false, so they always continue to the fallback branches below.
          connected = false;
          if (netMode == NetMode.TERMINA_EXT || netMode == NetMode.FORWARDING_BY_UDP) {
            Logger.error(TAG, (context.getDeviceId() + " connect by udt:") + netMode);
          } else {
            connectType = ConnectType.UDTSocket;
            if (udt == null) {
              udt = new sudt();
            }
            Logger.error(TAG, (context.getDeviceId() + " connect by udt:") + netMode);
            int result = udt.startup(0);
            Logger.error(TAG, context.getDeviceId() + " startup result = " + result);

            // A punched hole uses initUdp and then binds to the pack's UDP socket descriptor; the
            // other UDT modes use init and connectUdt.
            if (testMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
              udtHandle = udt.initUdp(1000);
            } else {
              udtHandle = udt.init(1000);
            }
            Logger.error(TAG, context.getDeviceId() + " handle = " + udtHandle);
            if (udtHandle != 0) {
              Logger.error(TAG, context.getDeviceId() + " connect host:"+host+"  port:"+port);

              if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
                udpSocketFd = sydeFenPack.getUdpSocketFd();
                Logger.error(TAG, context.getDeviceId() + " udpSocketFd:" + udpSocketFd);
                result = udt.bindUdt(udtHandle, host, port, udpSocketFd);
                if (result >= 0) {
                  Logger.info(TAG, context.getDeviceId() + " bindUdt punch result = " + result);
                } else {
                  Logger.error(TAG, context.getDeviceId() + " bindUdt punch result = " + result);
                }
              } else {
                result = udt.connectUdt(udtHandle, host, port);
                Logger.error(TAG, context.getDeviceId() + " connect result = " + result);
              }
              // The hole is released after a successful TERMINA_INT or TERMINA_EXT connect, and
              // after a failed bind on a punched hole.
              if (result >= 0) {
                connected = true;
                if (testMode == NetMode.TERMINA_INT || testMode == NetMode.TERMINA_EXT) {
                  sydeFenPack.releaseHole(context, this);
                }
              } else {
                if (testMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
                  sydeFenPack.releaseHole(context, this);
                }
              }
            }
          }
          // Checked again because a forced close can land while the UDT call is blocking.
          if (!active) {
            close(true);
            return false;
          }
          if (connected) {
            state = SocketState.SocketStateWait;
            return true;
          } else if (netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {
            close(false);
            netMode = sydeFenPack.queryTerminalMode(context, mode);
            if (netMode == SydeFenPack.NetMode.FAILMODE) {
              close(false);
              if (!sydeFenPack.requestForwarding(context)) {
                return false;
              }
              if (!active) {
                close(true);
                return false;
              }

              netMode = SydeFenPack.NetMode.FORWARDING_MODE;
              host = context.getServerHost();
              port = context.getServerPort();
            } else {
              if (!active) {
                close(true);
                return false;
              }
              if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
                host = context.getPeerIntAddr();
                port = context.getInitUdpPort();
              } else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
                host = context.getPeerExtAddr();
                port = context.getPeerExtPort();
              }
              connected = connect(netMode, mode);
              return connected;
            }
          } else if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
            // Example chain: a failed TERMINA_INT retries as TERMINA_EXT, which punches a hole and
            // then recurses as GUDP_HOLE_SUCC with the hole address.
            if (!active) {
              close(true);
              return false;
            }
            close(false);
            host = context.getPeerExtAddr();
            port = context.getPeerExtPort();
            connected = connect(NetMode.TERMINA_EXT, mode);
            return connected;
          } else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
            if (!active) {
              close(true);
              return false;
            }
            close(false);
            // On a punched hole the pack is given this socket as owner and stored in the context,
            // so the recursive GUDP_HOLE_SUCC call binds through it.
            if (sydeFenPack.punchHole(context, mode)) {
              if (!active) {
                close(true);
                return false;
              }
              close(false);
              host = context.getHoleHost();
              port = context.getHolePort();
              sydeFenPack.setOwner(this);
              context.setHolePack(sydeFenPack);
              connected = connect(SydeFenPack.NetMode.GUDP_HOLE_SUCC, mode);
              return connected;
            } else {
              if (!active) {
                close(true);
                return false;
              }
              close(false);
              if (!sydeFenPack.requestForwarding(context)) {
                return false;
              }
              if (!active) {
                close(true);
                return false;
              }
              netMode = SydeFenPack.NetMode.FORWARDING_MODE;
              host = context.getServerHost();
              port = context.getServerPort();
            }
          } else {
            // GUDP_HOLE_FAIL and a failed GUDP_HOLE_SUCC end in forwarding, then continue into the
            // TCP code with the server address.
            close(false);
            if (!sydeFenPack.requestForwarding(context)) {
              return false;
            }
            if (!active) {
              close(true);
              return false;
            }
            netMode = SydeFenPack.NetMode.FORWARDING_MODE;
            host = context.getServerHost();
            port = context.getServerPort();
          }
        }

        // The port must lie in 1..65534 to be tried, so for example 0 and 65535 are both skipped.
        if (AppConfig2.tryTerminalIntPort && netMode == SydeFenPack.NetMode.INTMODE) {
          int tport = context.getInitUdpPort();
          if(tport > 0 && tport <65535) {
            port = tport;
            netMode = SydeFenPack.NetMode.TERMINA_INT;
            connected = connect(netMode, mode);
            return connected;
          }
        }
        // Internal mode reaches the device on its own TCP port, not the server port.
        if (netMode == SydeFenPack.NetMode.INTMODE) {
          port = context.getDeviceTcpPort();
        }

        // With no usable TCP port, the device's UDP port is tried through the UDT path as
        // TERMINA_INT.
        if (port <= 0) {
          int tport = context.getInitUdpPort();
          if(tport > 0 && tport <65535) {
            port = tport;
            netMode = SydeFenPack.NetMode.TERMINA_INT;
            connected = connect(netMode, mode);
            return connected;
          }
        }

        if (socket == null) {
          try {
            socket = new Socket();
            if (receiveBufferSize != 0) {
              socket.setReceiveBufferSize(receiveBufferSize);
            }
          } catch (Exception e) {
            state = SocketState.SocketStateErr;
            errorCode = EyeSocket.SocketException;
            return false;
          }
        }
        connected = false;
        Logger.info(TAG, "connect by " + netMode);
        try {
          Logger.info(TAG, "tcp connectip:" + host + "-port:" + port);
          InetSocketAddress inetAddr = new InetSocketAddress(host, port);
          // 15 second connect timeout; keep-alive and the stored read timeout are applied only
          // after the connect succeeds.
          socket.connect(inetAddr, 15000);
          socket.setKeepAlive(true);
          socket.setSoTimeout(soTimeout);
          inputStream = socket.getInputStream();
          outputStream = socket.getOutputStream();

          connected = true;

          Logger.debug(TAG, "TCP connect LocalPort " + socket.getLocalPort());
        } catch (IllegalArgumentException e) {
          Logger.error(TAG, "io ex:" + e.getMessage());
        } catch (Exception e) {
          Logger.error(TAG, "io ex:" + e.getMessage());
        }
        // A failed TCP connect in DIRECTMODE asks the pack for a new mode and recurses, INTMODE
        // moves to FORWARDING_BY_UDP, and any other mode ends in Err.
        if (!connected) {
          if (netMode == SydeFenPack.NetMode.DIRECTMODE) {
            if (!active) {
              close(true);
              return false;
            }
            close(false);
            netMode = sydeFenPack.requestDirectMode(context);
            if (netMode == SydeFenPack.NetMode.FAILMODE) {
              return false;
            }
            if (!active) {
              close(true);
              return false;
            }
            host = context.getServerHost();
            port = context.getServerPort();
            connected = connect(netMode, mode);
            return connected;
          } else if (netMode == SydeFenPack.NetMode.INTMODE) {
            netMode = SydeFenPack.NetMode.FORWARDING_BY_UDP;
            host = context.getServerHost();
            port = context.getServerPort();
            connected = connect(netMode, mode);
            return connected;
          } else {
            connected = false;
            state = SocketState.SocketStateErr;
            errorCode = EyeSocket.SocketException;
            inputStream = null;
            outputStream = null;
          }
        } else {
          // Success leaves state at Wait; marking it Run is left to setRunning.
          connectType = ConnectType.TCPSocket;
          state = SocketState.SocketStateWait;
        }
        Logger.debug(TAG, (context.getDeviceId() + " connect succ ") + netMode);
      }
    }
    return connected;
  }

  /**
   * One TCP attempt to the server address; on failure connectTcp force-closes, so active is
   * cleared and state ends as Err.
   */
  public boolean connectByDs(DeviceInfo context) {
		Logger.debug(TAG, context.getDeviceId() + " connectByDs ===START====");
		host = context.getServerHost();
		port =  context.getServerPort();
		boolean result = connectTcp(host, port);
		Logger.debug(TAG, context.getDeviceId() + " connectByDs ===END====" + result);
		return result;
	}
	
	public boolean isStateChange() {
		return state==SocketState.SocketStateChange?true:false;
	}
  
	/**
	 * Works like a forced close, but marks the state as Change and always releases the hole, so
	 * read keeps Change instead of Err and isStateChange reports true.
	 */
	public void closeForChange() {
		// The handle is cleared before anything is closed, so read sees 0 and returns -1 instead
		// of using a handle that is being closed.
		int handle = udtHandle;
		udtHandle = 0;

		try {
			active = false;
			state = SocketState.SocketStateChange;
			if(socket != null) {
				inputStream = null;
				outputStream = null;

				try {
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
				socket = null;
				Logger.error("", "tcp close");
			}
			
			if(udt != null) {
				try {
					if (handle != 0) {
						Logger.error("", "udt close start:" + handle);
						int result = udt.udtClose(handle);
						Logger.error("", "udt close:" + result);
					}
					udt.cleanup(0);
					udt = null;
				} catch (Exception e) {
				}
				
				if(sydeFenPack != null) {
					try {
						sydeFenPack.releaseHole(context, this);
					}catch (Exception e) {
					}
				}
			} else {
				if(sydeFenPack != null) {
					try {
						sydeFenPack.releaseHole(context, this);
					}catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-forced close frees the socket or the UDT handle but keeps state, active and the hole,
	 * so connect can recurse into another mode on the same object; a forced close also resets
	 * state to Unconn, clears active and releases the hole.
	 */
	public void close(boolean bForceClose) {
		Logger.debug(TAG, "close " + bForceClose);


		int handle = udtHandle;
		udtHandle = 0;

		try {
			if (bForceClose) {
				active = false;
				state = SocketState.SocketStateUnconn;
			}
			if(socket != null) {
				inputStream = null;
				outputStream = null;

				try {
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
				socket = null;
				Logger.debug(TAG, "tcp close");
			}
			
			if(udt != null) {
				try {
					if (handle != 0) {
						Logger.debug(TAG, "udt close start:" + handle);
						int result = udt.udtClose(handle);
						Logger.debug(TAG, "udt close:" + result);
					}
					udt.cleanup(0);
					udt = null;
				} catch (Exception e) {
				}
				
				if(bForceClose && sydeFenPack != null) {
					try {
						// On the UDT path the hole is released only after a 100 ms pause following
						// cleanup.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					try {
						sydeFenPack.releaseHole(context, this);
					}catch (Exception e) {
					}
				}
			} else {
				if(bForceClose && sydeFenPack != null) {
					try {
						sydeFenPack.releaseHole(context, this);
					}catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Interrupts and drops any stored thread before storing the new setting.
	 */
	public void setInterruptible(boolean enabled) {
		if(thread != null) {
			thread.interrupt();
			thread = null;
		}
		interruptible = enabled;
	}
	
	/**
	 * Returns the byte count, or -1 in Err or with no UDT handle, -4 on a read timeout (state
	 * unchanged), -2 on other IOException and -3 on any other exception; the last two set Err
	 * unless a change close is in progress.
	 */
	public int read(byte[] buf, int offset, int length) {
		int len = -1;
		if (SocketState.SocketStateErr == state) {
			Logger.debug(TAG, "SocketStateErr");
		} else if (connectType == ConnectType.UDTSocket) {
			// The UDT result is passed through unchanged.
			if(udtHandle != 0)
				len = udt.udtRead(udtHandle, buf, offset, length);
		} else {
			try {
				len = inputStream.read(buf, offset, length);
			} catch (SocketTimeoutException ste) {
				ste.printStackTrace();
				len = -4;
			} catch (IOException e) {
				e.printStackTrace();
				if (state != SocketState.SocketStateChange) {
					state = SocketState.SocketStateErr;
				}
				errorCode = SocketStreamClosed;
				len = -2;
			} catch (Exception e) {
				e.printStackTrace();
				if (state != SocketState.SocketStateChange) {
					state = SocketState.SocketStateErr;
				}
				errorCode = SocketStreamClosed;
				len = -3;
			}
		}
		return len;
	}
	
	/**
	 * True only if every byte was accepted: for UDT, udtWrite must return exactly length; for TCP,
	 * the write, and the flush when asked for, must not throw.
	 */
	public boolean write(byte[] buf, int offset, int length, boolean bFlush) {
		boolean result = false;
		if (SocketState.SocketStateErr != state) {
			if (connectType == ConnectType.UDTSocket) {
				if (udt != null && udt.udtWrite(udtHandle, buf, offset, length) == length) {
					result = true;
				}
			} else {
				if (outputStream != null){
					try {
						outputStream.write(buf, offset, length);

						if (bFlush) {
							outputStream.flush();
						}
						result = true;
					} catch (Exception e) {
						state = SocketState.SocketStateErr;
						errorCode = SocketConnectionReset;
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Stored so later connects apply it; when zero, reads on the socket wait with no time limit.
	 */
	public void setSoTimeout(int timeout) {
		soTimeout = timeout;
		if(socket != null) {
			try {
				socket.setSoTimeout(timeout);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * At most one of socket and udtHandle is in use, as chosen by connectType; the streams are set
	 * only after a successful TCP connect and cleared on close.
	 */
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;

	/**
	 * Error codes stored in errorCode: socket creation or connect failure, a failed read, and a
	 * failed write.
	 */
	private static final int SocketException = 17;
	private static final int SocketStreamClosed = 18;
	private static final int SocketConnectionReset = 19;
	
	/**
	 * Target of the next connect attempt, rewritten by each mode change before the connect call.
	 */
	private String host = null;//服务器或对端IP
	private int port = 0;//port
	private SydeFenPack.NetMode netMode = null;
	private ConnectType connectType = null;
	/**
	 * Zero keeps the platform default for new sockets.
	 */
	private int receiveBufferSize = 0;
	private SocketState state = null;
	private int errorCode = 0;
	private DeviceInfo context;
	private sudt udt = null;
	private int udtHandle = 0;
	private SydeFenPack sydeFenPack = null;
	private byte flag;
	private int soTimeout = 15000;
	/**
	 * skipReconnect and active both feed isUsable; active is set at the start of each connect and
	 * cleared only by a forced or change close.
	 */
	private boolean skipReconnect;
	private boolean active;
	private int udpSocketFd;
	boolean interruptible = true;
	Thread thread;

	/**
   * tcp连接，失败时重试
   */
  public boolean connectTcpWithRetry() {
    // Makes up to four attempts (i from 0 to 3) on the current host and port, each with a 15
    // second timeout.
    boolean result = true;

    Logger.debug(TAG,context.getDeviceId() + " TCP connect start ");
    result = false;
    connectType = ConnectType.TCPSocket;
    // An Err state returns false without trying, and an existing Wait or Run connection returns
    // true.
    if (SocketState.SocketStateErr == state) {
      return result;
    }
    if (SocketState.SocketStateWait == state || SocketState.SocketStateRun == state) {
      result = true;
      return result;
    }

    if (socket == null) {
      try {
        socket = new Socket();
        if(receiveBufferSize != 0) {
          socket.setReceiveBufferSize(receiveBufferSize);
        }
      } catch (Exception e) {
        state = SocketState.SocketStateErr;
        errorCode = EyeSocket.SocketException;
        return result;
      }
    }

    for(int i=0;i<=3;i++) {
      Logger.debug(TAG,context.getDeviceId() + " TCP connect retry " + i);
      try {
        Logger.debug(TAG,context.getDeviceId() + " " + host + " " + port);
        InetSocketAddress inetAddr = new InetSocketAddress(host, port);
        socket.connect(inetAddr, 15000);
        socket.setKeepAlive(true);
        socket.setSoTimeout(soTimeout);
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();

        result = true;
        Logger.debug(TAG,"TCP connect LocalPort " + socket.getLocalPort());

        break;
      } catch (IllegalArgumentException e) {
        // An invalid address or port stops the retries at once, since repeating cannot help.
        break;
      } catch (Exception e) {
        // A socket whose connect failed is replaced before the next attempt; the buffer size is
        // then applied to the new socket through setReceiveBufferSize.
        socket = new Socket();
        if (receiveBufferSize != 0) {
          setReceiveBufferSize(receiveBufferSize);
        }
      }
    }

    if (!result) {
      state = SocketState.SocketStateErr;
      errorCode = EyeSocket.SocketException;
      inputStream = null;
      outputStream = null;
      // After the last failed attempt the device is reported as offline through netMode.
      netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
      return result;
    }

    state = SocketState.SocketStateWait;
    return result;
  }

  /**
   * 指定ip和端口的tcp连接
   */
  public boolean connectTcp(String ip, int port) {
    boolean bResult = false;

    // Reuses the existing socket if there is one, so after a failed connect a new Socket is
    // needed; the failure branch below force-closes, which clears the socket.
    if (socket == null) {
      try {
        socket = new Socket();
        if(receiveBufferSize != 0) {
          socket.setReceiveBufferSize(receiveBufferSize);
        }
      } catch (Exception e) {
        state = SocketState.SocketStateErr;
        errorCode = EyeSocket.SocketException;
        return bResult;
      }
    }

    Logger.info(TAG,"connect by " + netMode);

    try {
      Logger.info(TAG,context.getDeviceId() + " TCP connect" + "ip:" + ip +
              "-port:" + port);
      InetSocketAddress inetAddr = new InetSocketAddress(ip, port);
      socket.connect(inetAddr, 15000);
      socket.setKeepAlive(true);
      socket.setSoTimeout(soTimeout);
      inputStream = socket.getInputStream();
      outputStream = socket.getOutputStream();

      bResult = true;

      Logger.debug(TAG,"TCP connect LocalPort " + socket.getLocalPort());
    } catch (IllegalArgumentException e) {
      Logger.error(TAG, "io ex:" + e.getMessage());
    } catch (Exception e) {
      Logger.error(TAG, "io ex:" + e.getMessage());
    }

    if (!bResult) {
      close(true);
      state = SocketState.SocketStateErr;
      errorCode = EyeSocket.SocketException;
      inputStream = null;
      outputStream = null;
    } else {
      connectType = ConnectType.TCPSocket;
      state = SocketState.SocketStateWait;
    }

    Logger.error(TAG, context.getDeviceId() + " socket connect " + bResult);
    return bResult;
  }

	/**
	 * Sets up a UDT link only over a punched UDP hole: it uses the given pack as is, or with none
	 * it queries the terminal, punches a hole itself and binds to the hole address.
	 */
	public boolean connectOnlyHole(DeviceInfo context, SydeFenPack pack) {
		Logger.debug(TAG,"connectOnlyHole=======connect===start========");
		boolean connected = false;
		skipReconnect = false;
		active = true;

		NetMode testMode = null;
		sydeFenPack = pack;
		if (sydeFenPack != null) {
			host = this.context.getHoleHost();
			port = this.context.getHolePort();
			sydeFenPack.attachSocket(this);
			context.setHolePack(sydeFenPack);
		} else {
			sydeFenPack = new SydeFenPack();
			// Query and punch both use mode 1; FAILMODE or a failed punch returns false, the
			// latter after releasing the hole.
			testMode = sydeFenPack.queryTerminalMode(context, 1);
			if (testMode == SydeFenPack.NetMode.FAILMODE)
				return connected;
			if (testMode != SydeFenPack.NetMode.TERMINA_INT) {
				testMode = SydeFenPack.NetMode.TERMINA_EXT;
			}

			if (!sydeFenPack.punchHole(context, 1)) {
				sydeFenPack.releaseHole(context,null);
				return connected;
			}

			host = this.context.getHoleHost();
			port = this.context.getHolePort();
			sydeFenPack.attachSocket(this);
			context.setHolePack(sydeFenPack);
		}
		connectType = ConnectType.UDTSocket;
		if (udt == null) {
			udt = new sudt();
		}

		int result = udt.startup(0);
		// initUdp plus bindUdt on the pack's UDP descriptor mirrors the GUDP_HOLE_SUCC path in
		// connect; a bind result of 0 or more counts as success and leaves state at Wait.
		udtHandle = udt.initUdp(1000);
		if (udtHandle != 0) {
			udpSocketFd = sydeFenPack.getUdpSocketFd();
			result = udt.bindUdt(udtHandle, host, port, udpSocketFd);
			if (result >= 0) {
				state = SocketState.SocketStateWait;
				netMode = SydeFenPack.NetMode.GUDP_HOLE_SUCC;
				connected = true;
				return connected;
			}
		}
		// On failure the hole is released, any handle is closed and the sudt instance is cleaned
		// up and dropped.
		sydeFenPack.releaseHole(context,null);
		if (udtHandle != 0) {
			udt.udtClose(udtHandle);
		}
		udt.cleanup(0);
		udt = null;
		return connected;
	}
}
