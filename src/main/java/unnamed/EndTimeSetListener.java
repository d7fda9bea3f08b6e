/*
 * Stores the hour and minute chosen in the end time picker on the page and refreshes its displayed
 * time texts; EndDateSetListener opens that picker right after the end date is set.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.pritevo.def.SearchPage;

public class EndTimeSetListener implements
	TimePickerDialog.OnTimeSetListener
	{
	    final SearchPage page;
	    
	    public EndTimeSetListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onTimeSet(TimePicker view, int hour, int minute)
	    {
	        SearchPage.setEndHour(page,hour);
	        SearchPage.setEndMinute(page,minute);
	        SearchPage.doUpdateTimeTexts(page);
	    }
	}
