/*
 * Runnable that, when run, connects the PushService held by its PushConnection owner through
 * PushService.connect.
 */
package unnamed;

import com.pritevo.def.PushService;

class ConnectRunnable implements Runnable {
    final PushConnection owner;

    ConnectRunnable(PushConnection owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        PushService.connect(this.owner.service);
    }
}
