/*
 * Timer task that counts one tick per run while the page is running. Once the count reaches 60, it
 * sends code 0 to the page's uiHandler if any records were found and code 1 otherwise.
 */
package unnamed;

import com.pritevo.def.SearchPage;

import java.util.TimerTask;

class SearchProgressTask extends TimerTask
	{
	    final SearchClickListener searchListener;
	
		SearchProgressTask(SearchClickListener searchClickListener)
		{
			searchListener = searchClickListener;
		}
	
	    public void run()
	    {
	        if (SearchPage.isRunning(searchListener.page))
	        {
	        	SearchPage.setTimeoutCounter(searchListener.page,SearchPage.getTimeoutCounter(searchListener.page)+1);
	            // Scheduled at 0 ms and then every 1000 ms, the 60th run comes about 59 seconds
	            // after the start; each later run sends again while the page is still running.
	            if (SearchPage.getTimeoutCounter(searchListener.page) >= 60)
	            {
	                if (SearchPage.getRecordFiles(searchListener.page).size() > 0)
	                {
	                	searchListener.page.uiHandler.sendEmptyMessage(0);
	                }
	                else
	                {
	                	searchListener.page.uiHandler.sendEmptyMessage(1);
	                }
	            }
	        }
	    }
	}
