/*
 * Runnable with the same effect as PushStopTask: on run it calls PushService.stop for its stored
 * service.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushStopTaskAlt implements Runnable {
    final PushService service;

    public PushStopTaskAlt(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.stop(this.service);
    }
}
