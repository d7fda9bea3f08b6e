/*
 * Runnable that, when run, calls PushService.stop on the service given at construction.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushStopTask implements Runnable {
    final PushService service;

    public PushStopTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.stop(this.service);
    }
}
