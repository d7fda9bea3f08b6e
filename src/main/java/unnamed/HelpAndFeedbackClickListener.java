/*
 * Dispatches clicks on the help-and-feedback screen by comparing the clicked view with the
 * activity's own view fields. The close view finishes the activity, the help and feedback rows
 * open their screens, and the version row forces an update check. Clicks on any other view do
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.FeedbackActivity;
import com.pritevo.def.HelpActivity;
import com.pritevo.def.HelpAndFeedbackActivity;
import com.umeng.update.UmengUpdateAgent;

/**
 * Click listener for HelpAndFeedbackActivity
 */
public class HelpAndFeedbackClickListener implements View.OnClickListener {

    final HelpAndFeedbackActivity activity;

    public HelpAndFeedbackClickListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The comparisons use identity, so this listener only reacts when attached to those exact
        // view instances held by the activity.
        if (v == activity.closeButton) {
            activity.finish();
        } else if (v == activity.helpLayout) {
            Intent intent = new Intent(activity, HelpActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.feedbackLayout) {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.versionLayout) {
            UmengUpdateAgent.forceUpdate(activity);
        }
    }
}
