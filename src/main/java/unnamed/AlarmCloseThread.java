/*
 * Worker thread that sends alarm request 1 for the activity behind its UiHandler. On success it
 * records alarm state 0 and posts message 3 to that handler; otherwise it posts message 4.
 */
package unnamed;

import com.pritevo.def.SydeFenAdd;

class AlarmCloseThread extends Thread {
    final UiHandler owner;

    AlarmCloseThread(UiHandler handler, String name) {
        super(name);
        this.owner = handler;
    }

    @Override
    public void run() {
        if(SydeFenAdd.sendAlarmRequest(this.owner.owner, 1)) {
            SydeFenAdd.setAlarmState(this.owner.owner, 0);
            this.owner.owner.uiHandler.sendEmptyMessage(3);
        }
        else {
            this.owner.owner.uiHandler.sendEmptyMessage(4);
        }
    }
}
