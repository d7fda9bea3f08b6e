package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SoftSettingStore
{
    private static final String tag = SoftSettingStore.class.getSimpleName();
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
    
    public static void saveSoftSettings(boolean[] para)
	{   			
		context.getSharedPreferences("systemParam", Context.MODE_PRIVATE).edit()
			.putBoolean(keys[0], para[0])
			.putBoolean(keys[1], para[1])
			.putBoolean(keys[2], para[2])
			.putBoolean(keys[3], para[3])
			.putBoolean(keys[4], para[4])
			.commit();
	}
		
	public static boolean[] loadSoftSettings()
	{
		boolean[] tmp = null;
		
		SharedPreferences syspara = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
		
		if (syspara != null)
		{
			tmp = new boolean[keys.length];

			if (AppConfig2.defaultViewNums == 4)
		    {
			    tmp[0] = syspara.getBoolean(keys[0], true);
		    }
			else
			{
				tmp[0] = syspara.getBoolean(keys[0], false);
			}
			
			tmp[1] = syspara.getBoolean(keys[1], false);
			tmp[2] = syspara.getBoolean(keys[2], false);
			tmp[3] = syspara.getBoolean(keys[3], false);
			tmp[4] = syspara.getBoolean(keys[4], true);
		}
		
		return tmp;
	}
    
    public static int loadViewNums()
    {       
    	int viewNum = 0; 
    	
    	SharedPreferences syspara = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
		
		if (syspara != null)
		{
			viewNum = syspara.getInt("softsetting_view_nums", AppConfig2.defaultViewNums);			
		}
		
    	return viewNum; 
    }
    
    public static boolean isVideoStyle()
    {       
        return context.getSharedPreferences("systemParam", Context.MODE_PRIVATE)
        						.getBoolean(SoftSettingStore.keys[4], true);
    }

}
