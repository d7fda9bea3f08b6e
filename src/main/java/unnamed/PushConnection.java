package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorberio.adapter.AlarmMessage;
import com.pritevo.def.MessageActivity;
import com.pritevo.def.PushService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The link to the alarm push server: one TCP connection to AppConfig2.pushHost:pushPort (lines of PushLine). It
 * registers the devices whose alarm is on and queues each alarm the server sends in MessageActivity, which it
 * shows. A link that drops without close() is opened again.
 */
public class PushConnection {
	private static final int connectTimeout = 10000;
	final PushService service;
	private final Socket socket = new Socket();
	private final OutputStream out;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean closed = false;

	/** Connects and registers; call off the main thread. */
	public PushConnection(PushService service) throws IOException {
		this.service = service;
		StringBuilder lines = new StringBuilder();
		DeviceManager manager = DeviceManager.getInstance();
		synchronized (manager) {
			manager.init(service.getApplicationContext());
			for (DeviceInfo device : manager.loadDevices()) {
				if (device.getAlarmState() == 1) {
					lines.append(PushLine.format(PushLine.REGISTER, device.getDeviceId(), device.getDeviceName()));
				}
			}
		}
		try {
			socket.connect(new InetSocketAddress(AppConfig2.pushHost, AppConfig2.pushPort), connectTimeout);
			out = socket.getOutputStream();
			send(lines.toString());
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		new Thread(new Runnable() {
			public void run() {
				read();
			}
		}, "Push reader").start();
	}

	public boolean isConnected() {
		return !closed;
	}

	/** Sends the keep-alive; false when the link is dead. */
	public boolean ping() {
		try {
			send(PushLine.format(PushLine.KEEP_ALIVE));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	private synchronized void send(String lines) throws IOException {
		out.write(lines.getBytes("UTF-8"));
		out.flush();
	}

	private void read() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = PushLine.parse(line);
				if (fields.length == 4 && fields[0].equals(PushLine.ALARM)) {
					final AlarmMessage message = new AlarmMessage(fields[1], Integer.parseInt(fields[2]), fields[3]);
					handler.post(new Runnable() {
						public void run() {
							show(message);
						}
					});
				}
			}
		} catch (IOException e) {
		}
		if (!closed) {
			close();
			PushService.log(service, "Connection dropped");
			new Thread(new ConnectRunnable(this), "Push reconnect").start();
		}
	}

	/** On the main thread, which alone touches the queue. */
	private void show(AlarmMessage message) {
		MessageActivity.getAlarmMessages().add(message);
		Intent intent = new Intent(service, MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
