/*
 * Finishes the list activity on any click of the view this listener is attached to, closing the
 * list screen.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.ListActivity;

/**
 * Click listener for ListActivity close button
 */
public class ListCloseClickListener implements View.OnClickListener {

    final ListActivity activity;

    public ListCloseClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
