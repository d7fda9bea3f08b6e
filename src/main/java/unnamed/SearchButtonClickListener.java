/*
 * Sends message code 0 to the page's parseHandler for taps on the start time layout and code 2 for
 * taps on the end time layout.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.pritevo.def.SearchPage;

public class SearchButtonClickListener implements
	View.OnClickListener
	{
	    final SearchPage page;
	
		public SearchButtonClickListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onClick(View v)
	    {
	        Message msg = new Message();
	
	        // A new Message has what set to 0, so a tap on any other view also sends code 0.
	        if (v == page.startTimeLayout)
	        {
	            msg.what = 0;
	        }
	        else if (v == page.endTimeLayout)
	        {
	            msg.what = 2;
	        }
	        page.parseHandler.sendMessage(msg);
	    }
	}
