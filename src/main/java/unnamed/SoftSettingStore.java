/*
 * Reads and writes the app's view settings in the private systemParam preferences through a static
 * Context, so setContext must be called before any other method. Five boolean flags are stored
 * under fixed keys in array order, and the view count under its own key. Loads fill in defaults
 * for missing keys, partly from AppConfig2.defaultViewNums.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SoftSettingStore
{
    private static final String tag = SoftSettingStore.class.getSimpleName();
    /**
     * Positions in the settings array follow this key order; index 4 also backs isVideoStyle.
     */
    private static final String[] keys = { "softsetting_isFour", "softsetting_isRealTime", "softsetting_isAutoPlay", "softsetting_isHomePlay", "video_style" };
    private static Context context = null;
   
    public static void saveViewNums(int nums)
    {    	    	
        context.getSharedPreferences("systemParam", Context.MODE_PRIVATE).edit()
                        .putInt("softsetting_view_nums", nums)
                        .commit();
    }

    public static void setContext(Context ctx)
    {
        context = ctx;
    }
    
    public static void saveSoftSettings(boolean[] settings)
	{   			
		// settings must hold at least five entries; all five edits are committed together,
		// synchronously.
		context.getSharedPreferences("systemParam", Context.MODE_PRIVATE).edit()
			.putBoolean(keys[0], settings[0])
			.putBoolean(keys[1], settings[1])
			.putBoolean(keys[2], settings[2])
			.putBoolean(keys[3], settings[3])
			.putBoolean(keys[4], settings[4])
			.commit();
	}
		
	public static boolean[] loadSoftSettings()
	{
		boolean[] settings = null;
		
		SharedPreferences prefs = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
		
		if (prefs != null)
		{
			settings = new boolean[keys.length];

			// Index 0 defaults to true only when the configured default view count is 4, matching
			// loadViewNums's default.
			if (AppConfig2.defaultViewNums == 4)
		    {
			    settings[0] = prefs.getBoolean(keys[0], true);
		    }
			else
			{
				settings[0] = prefs.getBoolean(keys[0], false);
			}
			
			settings[1] = prefs.getBoolean(keys[1], false);
			settings[2] = prefs.getBoolean(keys[2], false);
			settings[3] = prefs.getBoolean(keys[3], false);
			// Missing keys default to false, except index 4, which defaults to true as in
			// isVideoStyle.
			settings[4] = prefs.getBoolean(keys[4], true);
		}
		
		return settings;
	}
    
    public static int loadViewNums()
    {       
    	int viewNum = 0; 
    	
    	SharedPreferences prefs = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
		
		if (prefs != null)
		{
			// Falls back to AppConfig2.defaultViewNums when no count has been saved.
			viewNum = prefs.getInt("softsetting_view_nums", AppConfig2.defaultViewNums);			
		}
		
    	return viewNum; 
    }
    
    public static boolean isVideoStyle()
    {       
        return context.getSharedPreferences("systemParam", Context.MODE_PRIVATE)
        						.getBoolean(SoftSettingStore.keys[4], true);
    }

}
