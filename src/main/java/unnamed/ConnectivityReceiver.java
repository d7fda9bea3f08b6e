/*
 * Reacts to network-change broadcasts for PushService. When the NetworkInfo extra reports a
 * connection, it reconnects on a new thread or inline, depending on the service's asyncReconnect
 * flag. On loss, it closes the current connection, calls onConnectionLost, and then clears the
 * connection.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.pritevo.def.PushService;

public class ConnectivityReceiver extends BroadcastReceiver {
    final PushService service;

    public ConnectivityReceiver(PushService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        // A missing networkInfo extra is treated the same as being disconnected.
        boolean connected = (networkInfo != null) && (networkInfo.isConnected());
        PushService.log(this.service, "Connectivity changed: connected=" + connected);
        if (connected) {
            if (this.service.asyncReconnect) {
                new Thread(new ConnectivityReconnectTask(this), "ConnectivityChanged reconnect").start();
            } else {
                PushService.connect(this.service);
            }
        } else {
            // Repeated disconnect broadcasts do nothing once the first one has set the connection
            // to null.
            if (PushService.getConnection(this.service) != null) {
                PushService.getConnection(this.service).close();
                this.service.onConnectionLost();
                PushService.setConnection(this.service, null);
            }
        }
    }
}
