/*
 * Takes the end date from a date picker and stores year, month and day on the page, then refreshes
 * the time texts. It then opens a 24-hour time picker preset to the stored end hour and minute,
 * and that picker reports to the page's end time listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.pritevo.def.SearchPage;

public class EndDateSetListener implements
	DatePickerDialog.OnDateSetListener
	{
	    final SearchPage page;
	    
	    public EndDateSetListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	    {
	        // dataReady is a one-shot gate: this sets it and SearchDialogHandler clears it for
	        // code 2, so repeated date callbacks before the next clear are ignored.
	        if (!SearchPage.isDataReady(page))
	        {
	            SearchPage.setDataReady(page, true);
	
	            SearchPage.setEndYear(page,year);
	            // monthOfYear from DatePicker is zero-based (0 to 11) and is stored as given.
	            SearchPage.setEndMonth(page,monthOfYear);	            
	            SearchPage.setEndDay(page,dayOfMonth);
	            SearchPage.doUpdateTimeTexts(page);
	
	            TimePickerDialog timeDialog = new TimePickerDialog(page,
	                    SearchPage.getEndTimeListener(page),SearchPage.getEndHour(page),
	                    SearchPage.getEndMinute(page),true);
	            timeDialog.show();
	        }
	    }
	}
