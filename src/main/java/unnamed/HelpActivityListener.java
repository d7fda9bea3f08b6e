/*
 * Forwards each page-index change to the help activity's selectPoint, so the activity is told
 * which point matches the page now shown.
 */
package unnamed;

import com.pritevo.def.HelpActivity;

/**
 * Index change callback for HelpActivity ViewPager
 */
public class HelpActivityListener implements IndexCallback {

    final HelpActivity activity;

    public HelpActivityListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        activity.selectPoint(index);
    }
}
