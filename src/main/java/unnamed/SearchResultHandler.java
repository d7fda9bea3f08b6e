/*
 * Finishes a search when its outcome is posted to this Handler. Each message first cancels the
 * page's progress timer if there is one. Then, only while the page is still marked running, codes
 * 0, 1 and 2 each clear the running flag, close the socket, release the buffers and dismiss the
 * progress dialog before reporting. Code 0 shows the found count and the record list. Code 1 does
 * the same only when records were found and otherwise shows a failure message. Code 2 shows the
 * no-results message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SearchPage;

public class SearchResultHandler extends Handler
	{
	    final SearchPage page;
	
		public SearchResultHandler(SearchPage searchPage)
		{
			page=searchPage;
		}
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);

	        int checkValue = msg.what;	        

	        // Cancelled for every message code, even ones ignored below, so the once-per-second
	        // progress task stops.
	        if (page.timer != null)
	        {
	            page.timer.cancel();
	        }

	        Log.d(SearchPage.getTag(), "recv handler case " + checkValue);

	        switch (checkValue)
	        {
	            case 0:
	                // Only the first result that finds the page running tears down the session and
	                // reports; later duplicate results do nothing.
	                if (SearchPage.isRunning(page))
	                {
	                    // Clearing the flag also ends FrameParseThread's loop, which polls the
	                    // same flag.
	                    SearchPage.setRunning(page,false);
	                    
	                    page.socket.close(true);

	                    SearchPage.doReleaseBuffers(page);
	                    
	                    if (SearchPage.getProgressDialog(page) != null)
	                    {
	                        SearchPage.getProgressDialog(page).cancel();
	                    }

	                    Toast.makeText(
	                                page,
	                                page.getString(R.string.searchss) + ":" + SearchPage.getRecordFiles(page).size(), Toast.LENGTH_SHORT).show();

	                    SearchPage.doShowRecordList(page);
	                }
	                break;
	            case 1:
	                if (SearchPage.isRunning(page))
	                {
	                    SearchPage.setRunning(page,false);
	                    
	                    page.socket.close(true);

	                    SearchPage.doReleaseBuffers(page);

	                    if (SearchPage.getProgressDialog(page) != null)
	                    {
	                        SearchPage.getProgressDialog(page).cancel();
	                    }

	                    // An empty list falls back to the failure message instead of opening an
	                    // empty record list.
	                    if (SearchPage.getRecordFiles(page).size() > 0)
	                    {
	                        Toast.makeText(
	                                    page,
	                                    page.getString(R.string.searchss) + ":" + SearchPage.getRecordFiles(page).size(), Toast.LENGTH_SHORT).show();

	                        SearchPage.doShowRecordList(page);
	                    }
	                    else
	                    {
	                        Toast.makeText(page, page.getString(R.string.searchf), Toast.LENGTH_SHORT).show();
	                    }
	                }

	                break;
	            case 2:
	                if (SearchPage.isRunning(page))
	                {
	                	SearchPage.setRunning(page,false);
	                    
	                    page.socket.close(true);

	                    SearchPage.doReleaseBuffers(page);

	                    if (SearchPage.getProgressDialog(page) != null)
	                    {
	                        SearchPage.getProgressDialog(page).cancel();
	                    }

	                    Toast.makeText(page, page.getString(R.string.searchnul), Toast.LENGTH_SHORT).show();
	                }

	                break;
	        }
	    }
	}
