package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.Date;

public class SoftInfoStore {
	private static final String STORE_KEY = "systemParam";
	
	//存储参数键值
	private static final String[] keys = {"softInfo"};
	
	public static void saveSoftInfo(Context ctx, Object[] para)
	{
		SharedPreferences syspara = ctx.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		
		long time = ((Date)para[0]).getTime(); 
			
		syspara.edit().putLong(keys[0], time).commit();		
	}
		
	public static Object[] loadSoftInfo(Context ctx)
	{
		Object[] tmp = null;
		
		SharedPreferences syspara = ctx.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		
		if (syspara != null)
		{
			tmp = new Object[keys.length];
			
			long time = syspara.getLong(keys[0], 0);
			
			if (time == 0)
			{
				tmp[0] = null;
			}
			else
			{
				tmp[0] = new Date(time);
			}
		}
		
		return tmp;
	}
}
