/*
 * Takes the start date from a date picker and stores year, month and day on the page, then
 * refreshes the time texts. It then opens a 24-hour time picker preset to the stored start hour
 * and minute, and that picker reports to the page's start time listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import com.pritevo.def.SearchPage;

public class StartDateSetListener implements
	DatePickerDialog.OnDateSetListener
	{
	    final SearchPage page;
	    
	    public StartDateSetListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	    {
	        // searchPending is a one-shot gate: it is set here and cleared by SearchDialogHandler
	        // for code 0, so repeated date callbacks before the next clear are ignored.
	        if (!SearchPage.isSearchPending(page))
	        {
	            SearchPage.setSearchPending(page,true);
	
	            SearchPage.setStartYear(page,year);
	            SearchPage.setStartMonth(page,monthOfYear);
	            SearchPage.setStartDay(page,dayOfMonth);
	            SearchPage.doUpdateTimeTexts(page);	            
	            
	            Log.e("", "show time dialog");
	            TimePickerDialog timeDialog = new TimePickerDialog(page,
	                    SearchPage.getStartTimeListener(page),SearchPage.getStartHour(page),
	                    SearchPage.getStartMinute(page),true);
	            timeDialog.show();
	        }
	    }
	}
