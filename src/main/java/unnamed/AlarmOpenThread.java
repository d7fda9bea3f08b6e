/*
 * Worker thread that sends alarm request 2 for the activity behind its UiHandler. On success it
 * records alarm state 1 and posts message 3 to that handler; otherwise it posts message 4.
 */
package unnamed;

import com.pritevo.def.SydeFenAdd;

class AlarmOpenThread extends Thread {
    final UiHandler owner;

    AlarmOpenThread(UiHandler handler, String name) {
        super(name);
        this.owner = handler;
    }

    @Override
    public void run() {
        if(SydeFenAdd.sendAlarmRequest(this.owner.owner, 2)) {
            SydeFenAdd.setAlarmState(this.owner.owner, 1);
            this.owner.owner.uiHandler.sendEmptyMessage(3);
        }
        else {
            this.owner.owner.uiHandler.sendEmptyMessage(4);
        }
    }
}
