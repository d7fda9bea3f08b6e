/*
 * Handles the search button of the record search page by checking that the chosen start date and
 * time are not after the end, then starting a search if they pass. Starting clears the previous
 * record count and list and shows an indeterminate progress dialog. It then launches SearchThread,
 * zeroes the timeout counter and schedules SearchProgressTask every second on a new page timer.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SearchPage;

import java.util.Timer;

public class SearchClickListener implements
	View.OnClickListener
	{
	    final SearchPage page;
	
		public SearchClickListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onClick(View v)
	    {
	        // Fields are compared one at a time from year down to minute, each only when all
	        // larger fields are equal. For example, 2:30 to 2:10 on the same day fails the minute
	        // check, while 23:00 to 01:00 the next day passes because the days differ.
	        if (SearchPage.getStartYear(page) > SearchPage.getEndYear(page))
	        {
	            Toast.makeText(page, page.getString(R.string.daterror), Toast.LENGTH_SHORT).show();
	        }
	        else if (SearchPage.getStartMonth(page) > SearchPage.getEndMonth(page)
	                && SearchPage.getStartYear(page) == SearchPage.getEndYear(page))
	        {
	            Toast.makeText(page, page.getString(R.string.daterror), Toast.LENGTH_SHORT).show();
	        }
	        else if (SearchPage.getStartDay(page) > SearchPage.getEndDay(page)
	                && SearchPage.getStartMonth(page) == SearchPage.getEndMonth(page)
	                && SearchPage.getStartYear(page) == SearchPage.getEndYear(page))
	        {
	            Toast.makeText(page, page.getString(R.string.daterror), Toast.LENGTH_SHORT).show();
	        }
	        else if (SearchPage.getStartHour(page) > SearchPage.getEndHour(page)
	                && SearchPage.getStartMonth(page) == SearchPage.getEndMonth(page)
	                && SearchPage.getStartYear(page) == SearchPage.getEndYear(page)
	                && SearchPage.getStartDay(page) == SearchPage.getEndDay(page))
	        {
	            Toast.makeText(page, page.getString(R.string.daterror), Toast.LENGTH_SHORT).show();
	        }
	        else if (SearchPage.getStartMinute(page) > SearchPage.getEndMinute(page)
	                && SearchPage.getStartHour(page) == SearchPage.getEndHour(page)
	                && SearchPage.getStartMonth(page) == SearchPage.getEndMonth(page)
	                && SearchPage.getStartYear(page) == SearchPage.getEndYear(page)
	                && SearchPage.getStartDay(page) == SearchPage.getEndDay(page))
	        {
	            Toast.makeText(page, page.getString(R.string.daterror), Toast.LENGTH_SHORT).show();
	        }
	        else
	        {	        	
	        	SearchPage.setRecordCount(page,0);
	        	SearchPage.getRecordFiles(page).clear();
	        	SearchPage.setProgressDialog(page,ProgressDialog.show(page, page.getText(R.string.wait), page.getString(R.string.searching), true));
	
	            new SearchThread(this, "searchRec").start();
	
	            // Zeroed before the timer is scheduled, because the task's first run is immediate,
	            // with no delay.
	            SearchPage.setTimeoutCounter(page,0);
	            // A fresh Timer is created for each search, and SearchResultHandler cancels it
	            // when any result message arrives.
	            page.timer = new Timer();
	            page.timer.schedule(new SearchProgressTask(this), 0, 1000);
	        }
	    }
	}
