/*
 * Click handler that finishes the feedback activity when the clicked view's id is
 * feedback_activity_back; clicks from any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FeedbackActivity;

public class FeedbackBackListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackBackListener(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.feedback_activity_back: {
                this.activity.finish();
            }
        }
    }
}
