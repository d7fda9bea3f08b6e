/*
 * Runs ConnectionChangeReceiver.fetchLocalHost on its own thread and stores the result in the
 * static localHostReady.
 */
package unnamed;

import com.obvaLia.ConnectionChangeReceiver;

public class LocalHostFetchThread extends Thread {
	final ConnectionChangeReceiver receiver;

	public LocalHostFetchThread(ConnectionChangeReceiver receiver, String name) {
		super(name);
		this.receiver = receiver;
	}

	@Override
	public void run() {
		ConnectionChangeReceiver.localHostReady = ConnectionChangeReceiver.fetchLocalHost();
	}
}
