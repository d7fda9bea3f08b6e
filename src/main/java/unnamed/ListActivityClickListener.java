/*
 * Opens the list activity's add-device dialog on any click, whichever view was pressed.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.ListActivity;

/**
 * Click listener for ListActivity main button
 */
public class ListActivityClickListener implements View.OnClickListener {

    final ListActivity activity;

    public ListActivityClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListActivity.triggerAddDialog(activity);
    }
}
