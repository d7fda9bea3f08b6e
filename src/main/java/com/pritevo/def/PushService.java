package com.pritevo.def;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig2;
import unnamed.ConnectivityReceiver;
import unnamed.Logger;
import unnamed.PushCheckTask;
import unnamed.PushConnectTask;
import unnamed.PushConnection;
import unnamed.PushReconnectTask;
import unnamed.PushStopTask;

/**
 * Keeps the link to the alarm push server (PushConnection) open while the app runs: it connects when started,
 * sends a keep-alive every minute, closes the link when the network goes and opens it again when the network
 * returns or the link drops. Each start after the first registers the devices anew.
 */
public class PushService extends Service {
	private static final String tag = PushService.class.getSimpleName();
	private static final long keepAliveSeconds = 60;

	/** The network's return connects on a thread of its own, off the main thread. */
	public boolean asyncReconnect = true;
	private ScheduledExecutorService executor;
	private ScheduledFuture<?> keepAlive;
	private ConnectivityReceiver receiver;
	private PushConnection connection;
	private boolean started = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadScheduledExecutor();
		receiver = new ConnectivityReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		executor.execute(started ? new PushReconnectTask(this) : new PushConnectTask(this));
		started = true;
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		executor.execute(new PushStopTask(this));
		executor.shutdown();
		super.onDestroy();
	}

	/** The network is gone: no keep-alive until it returns. */
	public synchronized void onConnectionLost() {
		if (keepAlive != null) {
			keepAlive.cancel(false);
			keepAlive = null;
		}
	}

	private synchronized void connect() {
		if (executor.isShutdown()) {
			return;
		}
		if (connection == null || !connection.isConnected()) {
			try {
				connection = new PushConnection(this);
				Logger.info(tag, "Connected to " + AppConfig2.pushHost + ":" + AppConfig2.pushPort);
			} catch (IOException e) {
				connection = null;
				Logger.info(tag, "Connect failed: " + e);
			}
		}
		if (keepAlive == null) {
			keepAlive = executor.scheduleWithFixedDelay(new PushCheckTask(this), keepAliveSeconds, keepAliveSeconds,
					TimeUnit.SECONDS);
		}
	}

	private synchronized void reconnect() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
		connect();
	}

	private synchronized void stop() {
		onConnectionLost();
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	private synchronized void checkConnection() {
		if (connection == null || !connection.isConnected()) {
			connect();
		} else if (!connection.ping()) {
			reconnect();
		}
	}

	public static void connect(PushService service) {
		service.connect();
	}

	public static void reconnect(PushService service) {
		service.reconnect();
	}

	public static void stop(PushService service) {
		service.stop();
	}

	public static void checkConnection(PushService service) {
		service.checkConnection();
	}

	public static void log(PushService service, String msg) {
		Logger.info(tag, msg);
	}

	public static PushConnection getConnection(PushService service) {
		synchronized (service) {
			return service.connection;
		}
	}

	public static void setConnection(PushService service, PushConnection connection) {
		synchronized (service) {
			service.connection = connection;
		}
	}
}
