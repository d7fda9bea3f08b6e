/*
 * Keeps the device's public address current: each connectivity broadcast clears
 * AppConfig2.localHost and notifies DeviceSearch, and when Wi-Fi is connected it starts a
 * LocalHostFetchThread bound to this receiver. requestLocalHost does the fetch: it sends an HTTP
 * GET to AppConfig2.publicAddressUrl and stores the first bracketed dotted-quad address found in
 * the reply. triggerCheck reruns that path without a broadcast while no address is held.
 */
package com.obvaLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import unnamed.AppConfig2;
import unnamed.DeviceSearch;
import unnamed.LocalHostFetchThread;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private static final String logTag = ConnectionChangeReceiver.class.getSimpleName();

	public static boolean localHostReady = false;
	/**
	 * At most one fetch thread runs per receiver instance; a new one starts only when this is null
	 * or has finished.
	 */
	private Thread checkThread;
	
	public static boolean fetchLocalHost()
	{
		return requestLocalHost();
	}
	
	public static boolean isValidIp(String address)
	{ 
	    String ip     = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
	    Pattern pattern = Pattern.compile(ip);
	    Matcher matcher = pattern.matcher(address);
	    return matcher.matches();
	}


	public static String getLogTag() {
		return logTag;
	}

	private static boolean requestLocalHost() {
		boolean localHostRes = false;
		
		String address = null;
		
		String url=AppConfig2.publicAddressUrl;
		
		HttpParams httpParams = new DefaultHttpClient().getParams();

		// Both the connect wait and the read wait are capped at 10000 ms, so an unreachable server
		// makes the fetch give up instead of blocking the thread.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		
		HttpGet httpGet = new HttpGet(url);

		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			Log.e(logTag, "getLocalHost ClientProtocolException");
			return localHostRes;
		} catch (IOException e) {
			Log.e(logTag, "getLocalHost IOException");
			return localHostRes;
		}

		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				HttpEntity httpEntity = httpResponse.getEntity();

				String result = EntityUtils.toString(httpEntity);// 取出应答字符串

				// scan the bracketed segments for the first valid address
				String candidate = null;
				
				int end = 1;
				
				while (true)
				{
					int start = result.indexOf("[", end);
					
					end = result.indexOf("]", start + 1);
					
					if(end>start) candidate = result.substring(start+1,end);
					
					// The loop stops as soon as either bracket is missing, so a trailing unmatched
					// '[' ends the scan without testing a candidate.
					if(start==-1 || end==-1) break;
					
					if(isValidIp(candidate))
					{
						address = candidate;
						break;
					}
				}

				// This is written even when no candidate matched, which leaves localHost null.
				AppConfig2.localHost=address;
				
				Log.e("", "本机地址:" + AppConfig2.localHost);
				
				// True means a 200 reply was read, not that an address was found.
				localHostRes = true;

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch(Exception e)
			{
				
			}
		}
		httpClient.getConnectionManager().shutdown();
		
		return localHostRes;
	}
	

	/**
	 * Reruns the connectivity handling by calling onReceive directly with a synthetic
	 * CONNECTIVITY_ACTION intent, but only while localHostReady is false or no address is stored.
	 */
	public void triggerCheck(Context context) {
		
		if (!localHostReady || AppConfig2.localHost == null || AppConfig2.localHost.equals("")) {
			Intent actionIntent = new Intent();
			actionIntent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.onReceive(context, actionIntent);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			Log.e(logTag, "网络状态改变");
			
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			
			Log.i(logTag, "ConnectionChangeReceiver state " + wifiState);

			// The address is dropped before the Wi-Fi check, so it stays null until a new fetch
			// stores one.
			AppConfig2.localHost = null;
			
			DeviceSearch.onConnectionChange();
			
			// 监听连接的变化
			
			if (wifiState == NetworkInfo.State.CONNECTED)
			{
				
				if (checkThread == null || !checkThread.isAlive()) {

					checkThread = new LocalHostFetchThread(this, "getLocalHost");
					try {
						checkThread.start();
					} catch (Exception e) {
					}

				}
				
			} 
			else 
			{
				AppConfig2.localHost = null;
			}
		}
	}

}
