/*
 * Applies spinner choices on the settings screen to the SoftSetting object and identifies each
 * spinner by reference comparison. The view number spinner maps position 0 to 1 view and position
 * 1 to 4 views. The original, realtime and home spinners set their flag to true for position 0 and
 * to false for any other position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pritevo.def.SoftSetting;

public class SoftSettingItemSelectedListener implements 
	AdapterView.OnItemSelectedListener
	{
	    final SoftSetting setting;
	
		public SoftSettingItemSelectedListener(SoftSetting soft)
		{
			setting=soft;
		}
	
	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	    {
	        if (parent == SoftSetting.getViewNumSpinner(setting))
	        {
	            // Positions beyond 1 leave the view number unchanged.
	            if (pos == 0)
	            {
	            	SoftSetting.setViewNum(setting,1);
	            }
	            else if (pos == 1)
	            {
	            	SoftSetting.setViewNum(setting,4);
	            }
	        }
	        else if (parent == SoftSetting.getOriginalSpinner(setting))
	        {
	            // From here on only position 0 means true, so inserting an entry ahead of it would
	            // invert the setting.
	            if (pos == 0)
	            {
	            	SoftSetting.setOriginalFlag(setting,true);
	            }
	            else
	            {
	            	SoftSetting.setOriginalFlag(setting,false);
	            }
	        }
	        else if (parent == SoftSetting.getRealtimeSpinner(setting))
	        {
	            if (pos == 0)
	            {
	            	SoftSetting.setRealtimeFlag(setting,true);
	            }
	            else
	            {
	            	SoftSetting.setRealtimeFlag(setting,false);
	            }
	        }
	        else if (parent == SoftSetting.getHomeSpinner (setting))
	        {
	            if (pos == 0)
	            {
	            	SoftSetting.setHomeFlag(setting,true);
	            }
	            else
	            {
	            	SoftSetting.setHomeFlag(setting,false);
	            }
	        }
	    }
	
	    /**
	     * Clearing the selection changes nothing.
	     */
	    public void onNothingSelected(AdapterView<?> parent)
	    {
	    }
	}
