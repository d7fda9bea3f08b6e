/*
 * Maps tab item indices from the frame tab bar to MainActivity actions. Item 1 opens the file
 * manager, 3 opens settings, 4 and 2 switch to pages 1 and 4, and 0 shows the running list. Any
 * other index does nothing.
 */
package unnamed;

import android.content.Intent;

import com.pritevo.def.FileManagerActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.def.SoftSetting;

public class FrameTabClickListener implements TabSelectedListener {
    final MainActivity activity;

    public FrameTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int item)
    {
        switch (item)
        {
        case 1:
            Intent fileIntent = new Intent(this.activity.getApplicationContext(), FileManagerActivity.class);
            this.activity.startActivity(fileIntent);
            break;
        // Tab numbers and page numbers differ here: item 4 opens page 1 and item 2 opens page 4.
        case 4:
            this.activity.startPage(1);
            break;
        case 2:
            this.activity.startPage(4);
            break;
        case 3:
            Intent settingIntent = new Intent(this.activity.getApplicationContext(), SoftSetting.class);
            this.activity.startActivity(settingIntent);
            break;
        case 0:
            MainActivity.runShowRunningList(this.activity);
        }
    }
}
