package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SydeFenAdd;
import com.sydefen.comm.SydeFenPack;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The LAN search popup: sends the LAN search probe (as WlanSearchThread does) for 6 s and lists the ID of every
 * device that answers; IDs already saved are greyed. A tap on one opens the add screen with that ID.
 */
public class MulticastLocker implements ListDialogListener {
	Context context;
	Timer searchTimer;
	boolean searchCancelled;
	DatagramSocket socket;
	private ListDialog dialog;
	private PopupListAdapter adapter;
	private final String[] names = new String[32];
	private int count = 0;

	public MulticastLocker() {
	}

	public void start(Activity activity) {
		context = activity;
		dialog = new ListDialog(activity, R.style.dev_list_dialog, this);
		dialog.setOnCancelListener(new SearchCancelListener(this));
		dialog.show();
		dialog.setTitle(activity.getString(R.string.dev_lan_search));
		adapter = new PopupListAdapter(this, activity);
		dialog.setAdapter(adapter);
		dialog.setProgressVisibility(View.VISIBLE);
		AppConfig2.acquire();
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(1000);
		} catch (SocketException e) {
			Logger.error("MulticastLocker", "socket " + e);
			AppConfig2.release();
			return;
		}
		final DatagramSocket searchSocket = socket;
		new Thread("lan search") {
			@Override
			public void run() {
				search(searchSocket);
			}
		}.start();
		searchTimer = new Timer();
		searchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				searchSocket.close();
			}
		}, 6000);
	}

	private void search(DatagramSocket searchSocket) {
		try {
			byte[] probe = SydeFenPack.buildHeartbeatRequest("0");
			DatagramPacket multicast = new DatagramPacket(probe, probe.length,
					InetAddress.getByName(AppConfig2.lanMulticastAddress), 1500);
			DatagramPacket broadcast = new DatagramPacket(probe, probe.length,
					InetAddress.getByName(AppConfig2.lanBroadcastAddress), 1500);
			for (int i = 0; i < 3; i++) {
				searchSocket.send(multicast);
				searchSocket.send(broadcast);
			}
			byte[] buf = new byte[1024];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			while (true) {
				try {
					searchSocket.receive(reply);
				} catch (SocketTimeoutException e) {
					searchSocket.send(multicast);
					searchSocket.send(broadcast);
					continue;
				}
				byte[] found = SydeFenPack.findPacket(buf, (short) 0xA008);
				if (found == null) {
					continue;
				}
				String name = new String(ChallengePacket.parse(found, 0).uidBytes);
				if (name.indexOf(0) != -1) {
					name = name.substring(0, name.indexOf(0));
				}
				addName(name);
			}
		} catch (Exception e) {
			// the socket is closed: the search time is over or the popup was cancelled
		} finally {
			AppConfig2.release();
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.setProgressVisibility(View.GONE);
				}
			});
		}
	}

	private void addName(String name) {
		for (int i = 0; i < count; i++) {
			if (names[i].equals(name)) {
				return;
			}
		}
		if (name.length() == 0 || count == names.length) {
			return;
		}
		names[count++] = name;
		final int n = count;
		final String[] items = names.clone();
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setData(n, items);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(int position) {
		if (!adapter.isEnabled(position)) {
			return;
		}
		dialog.cancel();
		Intent intent = new Intent(context, SydeFenAdd.class);
		intent.putExtra("comefrom", 0);
		intent.putExtra("gengxin", false);
		intent.putExtra("addMode", 1);
		intent.putExtra("uid", (String) adapter.getItem(position));
		context.startActivity(intent);
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}
}
