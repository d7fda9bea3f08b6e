package com.obvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppConfig2;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
	private HttpServer page;
	private volatile String publicAddress;
	private volatile String pageTail = "";

	@Before
	public void serveLookupPage() throws Exception {
		page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		page.createContext("/ips1388.asp", exchange -> {
			byte[] body = ("<html><body><center>[" + publicAddress + "] here</center>" + pageTail + "</body></html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		AppState.pointAtLoopback();
		AppConfig2.publicAddressUrl = "http://127.0.0.1:" + page.getAddress().getPort() + "/ips1388.asp";
	}

	@After
	public void stop() throws InterruptedException {
		AppState.reset();
		page.stop(0);
		AppConfig2.localHost = null;
	}

	@Test
	public void wifiBackFetchesThePublicAddressAgainAndNetworkLossClearsIt() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();

		publicAddress = "198.51.100.7";
		setWifi(ctx, true);
		receiver.triggerCheck(ctx); // the check at the start
		awaitFetch();
		assertEquals("198.51.100.7", AppConfig2.localHost);

		// the registered receiver gets each change
		setWifi(ctx, false);
		receiver.onReceive(ctx, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNull(AppConfig2.localHost);

		publicAddress = "198.51.100.8";
		setWifi(ctx, true);
		receiver.onReceive(ctx, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		awaitFetch();
		assertEquals("198.51.100.8", AppConfig2.localHost);
	}

	@Test
	public void pageWithoutAnAddressEndsTheLookup() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		publicAddress = "unknown";
		pageTail = "<p>[see help</p>";
		setWifi(ctx, true);
		new ConnectionChangeReceiver().triggerCheck(ctx);
		awaitFetch();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse("the lookup still runs", t.getName().equals("getLocalHost"));
		}
		assertNull(AppConfig2.localHost);
	}

	private static void setWifi(Context ctx, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** Waits (bounded) for the lookup thread that the receiver started. */
	private static void awaitFetch() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("getLocalHost")) {
				t.join(15000);
			}
		}
	}
}
