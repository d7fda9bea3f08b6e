/*
 * Saves and loads a single date under the softInfo key of the private systemParam preferences,
 * stored as milliseconds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.Date;

public class SoftInfoStore {
	private static final String STORE_KEY = "systemParam";
	
	//存储参数键值
	private static final String[] keys = {"softInfo"};
	
	public static void saveSoftInfo(Context context, Object[] info)
	{
		SharedPreferences prefs = context.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		
		// info[0] must be a java.sql.Date; any other type fails the cast, and null throws.
		long time = ((Date)info[0]).getTime(); 
			
		prefs.edit().putLong(keys[0], time).commit();		
	}
		
	public static Object[] loadSoftInfo(Context context)
	{
		Object[] info = null;
		
		SharedPreferences prefs = context.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		
		if (prefs != null)
		{
			info = new Object[keys.length];
			
			long time = prefs.getLong(keys[0], 0);
			
			// 0 is the default for a missing key, so a stored time of exactly 0 also reads back as
			// null.
			if (time == 0)
			{
				info[0] = null;
			}
			else
			{
				info[0] = new Date(time);
			}
		}
		
		return info;
	}
}
