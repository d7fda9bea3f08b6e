package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PushLine;

/**
 * Stand-in for the alarm push server (TCP {@link StandInServers#PUSH_PORT} on loopback), which cannot be had here.
 * Each connected app registers the devices whose alarm is on (lines of the app's PushLine: REG, keep-alive PING);
 * an alarm raised by a device whose alarm is on ({@link Device#alarm}) goes to every app that registered it, under
 * the name that app gave it.
 */
public class PushServer implements Closeable {
	private final ServerSocket server;
	private final List<App> apps = new CopyOnWriteArrayList<App>();

	/** One connected app and the devices it registered (device ID -> the app's name for it). */
	private static class App {
		final Socket socket;
		final Map<String, String> names = new ConcurrentHashMap<String, String>();

		App(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String line) throws IOException {
			socket.getOutputStream().write(line.getBytes("UTF-8"));
			socket.getOutputStream().flush();
		}
	}

	PushServer(ServerSocket server) {
		this.server = server;
		StandInServers.thread("push server", () -> {
			while (true) {
				final App app = new App(server.accept());
				apps.add(app);
				StandInServers.thread("push server session", () -> {
					try {
						serve(app);
					} finally {
						StandInServers.close(app.socket);
						apps.remove(app);
					}
				});
			}
		});
	}

	/** Number of connected apps that have registered this device. */
	public int getRegistrations(Device d) {
		int n = 0;
		for (App app : apps) {
			if (app.names.containsKey(d.uid)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The device raises an alarm on a channel (0 = the first); with its alarm on, the alarm goes to every app that
	 * registered it. Returns the number of apps it was sent to.
	 */
	public int raiseAlarm(Device d, int channel, String text) {
		int n = 0;
		if (!d.alarm) {
			return n;
		}
		for (App app : apps) {
			String name = app.names.get(d.uid);
			if (name != null) {
				try {
					app.send(PushLine.format(PushLine.ALARM, name, channel, text));
					n++;
				} catch (IOException e) {
					StandInServers.close(app.socket);
				}
			}
		}
		return n;
	}

	/** Ends every app's link, as a server that drops them. */
	public void dropConnections() {
		for (App app : apps) {
			StandInServers.close(app.socket);
			apps.remove(app);
		}
	}

	public void close() {
		StandInServers.close(server);
		dropConnections();
	}

	/** Reads "alarm UID CHANNEL TEXT" commands (by hand) until the input ends. */
	void readCommands(StandInServers servers, InputStream input) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(input));
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.trim().split("\\s+", 4);
			Device d = f.length == 4 && f[0].equals("alarm") && f[2].matches("\\d+") ? servers.findDevice(f[1]) : null;
			if (d == null) {
				System.out.println("usage: alarm UID CHANNEL TEXT (UID of a device served)");
			} else {
				System.out.println("alarm sent to " + raiseAlarm(d, Integer.parseInt(f[2]), f[3]) + " app(s)");
			}
		}
	}

	private void serve(App app) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(app.socket.getInputStream(), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = PushLine.parse(line);
			if (f.length == 3 && f[0].equals(PushLine.REGISTER)) {
				app.names.put(f[1], f[2]);
			}
		}
	}
}
