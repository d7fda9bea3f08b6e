/*
 * Opens the head alarm of MessageActivity's shared queue. It removes that entry and starts
 * MainActivity with the entry's record name and channel, marked as coming from an alarm. It then
 * shows the next alarm's text or, with the queue empty, releases the player and finishes the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritevo.def.MainActivity;
import com.pritevo.def.MessageActivity;
import com.dorberio.adapter.AlarmMessage;

public class SeeAlarmListener implements View.OnClickListener {
    final MessageActivity activity;
    private final TextView textView;
    
    public SeeAlarmListener(MessageActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        AlarmMessage message = null;
        // If removal fails, for example on an empty queue, the click returns at once. Nothing is
        // started and the player is left alone, unlike CancelAlarmListener, which still goes on to
        // close.
        try {
            message = MessageActivity.getAlarmMessages().removeFirst();
        } catch (Exception e) {
            return;
        }
        Intent intent = new Intent(this.activity, MainActivity.class);
        // Here comefrom carries the String "alarm", so MainActivity has to read this key as a
        // string.
        intent.putExtra("comefrom", "alarm");
        intent.putExtra("recordName", message.recordName());
        intent.putExtra("channel", message.channelId());
        this.activity.startActivity(intent);
        if ((MessageActivity.getAlarmMessages() != null) && (MessageActivity.getAlarmMessages().size() != 0)) {
            this.textView.setText(MessageActivity.getAlarmMessages().getFirst().alarmInfo());
        } else {
            this.activity.player.release();
            this.activity.player = null;
            this.activity.finish();
        }
    }
}
