/*
 * Reacts to checked changes of btn_edite by refreshing the activity's list or grid adapter. The
 * adapter is fetched from its view once and then cached on the activity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;

public class EditModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileManagerActivity activity;

    public EditModeCheckListener(FileManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is ignored, so checking and unchecking do the same refresh; other button ids
        // do nothing.
        switch(button.getId()) {
            case R.id.btn_edite: {
                if(this.activity.listMode) {
                    // On the first toggle the cached adapter is null, so it is only fetched. On
                    // later toggles its bitmaps are recycled before the thumbnails reload.
                    if(this.activity.listAdapter == null) {
                        this.activity.listAdapter = ((FileListAdapter)FileManagerActivity.getListView(this.activity).getAdapter());
                    }
                    else {
                        this.activity.listAdapter.recycleBitmaps();
                    }

                    this.activity.listAdapter.reloadThumbnails();
                }
                else {
                    if(this.activity.gridAdapter == null) {
                        this.activity.gridAdapter = ((FileGridAdapter)FileManagerActivity.getGridView(this.activity).getAdapter());
                    }

                    this.activity.gridAdapter.notifyDataSetInvalidated();
                }
                
                break;
         }
        }
    }
}
