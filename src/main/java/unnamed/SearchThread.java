/*
 * Background thread started for each search that marks the page running, clears the sent-request
 * flag and has the page reset its session off the UI thread.
 */
package unnamed;

import com.pritevo.def.SearchPage;

class SearchThread extends Thread
	{
	    final SearchClickListener searchListener;
	
		SearchThread(SearchClickListener searchClickListener, String name)
		{
			super(name);
			searchListener = searchClickListener;
		}
	
	    public void run()
	    {
	        SearchPage.setRunning(searchListener.page,true);
	        SearchPage.setSearchSent(searchListener.page,false);
	
	        SearchPage.doResetSession(searchListener.page);
	    }
	}
