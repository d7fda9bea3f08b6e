/*
 * Stores the hour and minute chosen in the start time picker on the page and refreshes its
 * displayed time texts; StartDateSetListener opens that picker after the start date is set.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.pritevo.def.SearchPage;

public class StartTimeSetListener implements
	TimePickerDialog.OnTimeSetListener
	{
	    final SearchPage page;
	    
	    public StartTimeSetListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onTimeSet(TimePicker view, int hour, int minute)
	    {
	        SearchPage.setStartHour(page,hour);
	        SearchPage.setStartMinute(page,minute);	        

	        SearchPage.doUpdateTimeTexts(page);
	    }
	}
