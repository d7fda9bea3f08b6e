/*
 * Dismisses the current alarm in MessageActivity's shared queue. It drops the head entry, then
 * shows the next alarm's text or, once the queue is empty, releases the activity's player and
 * closes the activity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.pritevo.def.MessageActivity;

public class CancelAlarmListener implements View.OnClickListener {
    final MessageActivity activity;
    private final TextView textView;

    public CancelAlarmListener(MessageActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // A failure here, such as an empty or null queue, is ignored, so the checks below still
        // decide whether to close.
        try {
            MessageActivity.getAlarmMessages().removeFirst();
        } catch (Exception e) {
        }
        if ((MessageActivity.getAlarmMessages() != null) && (MessageActivity.getAlarmMessages().size() != 0)) {
            this.textView.setText(MessageActivity.getAlarmMessages().getFirst().alarmInfo());
        } else {
            // The field is cleared right after release, so the activity no longer holds the
            // released player.
            this.activity.player.release();
            this.activity.player = null;
            this.activity.finish();
        }
    }
}
