/*
 * Handler for the main activity that finishes it on message code 102, the code ExitOkListener
 * sends; other codes only reach the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pritevo.def.MainActivity;

public class MainHandler extends Handler {
    final MainActivity activity;

    public MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message){
        super.handleMessage(message);
        switch (message.what) {
        case 102:
            this.activity.finish();
        }
    }
}
