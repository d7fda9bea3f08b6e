/*
 * Starts the Image activity when the view with id help_activity_more is clicked. Clicks from any
 * other view fall through the switch and do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.PPACAM.R;
import com.pritevo.def.HelpActivity;
import com.pritevo.def.Image;

/**
 * Click listener for "More" button in HelpActivity
 */
public class HelpMoreClickListener implements View.OnClickListener {

    final HelpActivity activity;

    public HelpMoreClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_activity_more:
                final Intent intent = new Intent(activity, Image.class);
                activity.startActivity(intent);
                break;
        }
    }
}
