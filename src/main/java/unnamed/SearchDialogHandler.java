/*
 * Applies search-page UI updates on the thread of its Looper, chosen by the message code. Code 0
 * clears the pending-search flag and shows dialog 1, and code 2 clears the data-ready flag and
 * shows dialog 3. Code 4 shows the selected channel name. Code 5 maps the selected record type to
 * a type mask and shows its name. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritevo.def.SearchPage;

public class SearchDialogHandler extends Handler
	{
	    final SearchPage page;
	
		public SearchDialogHandler(SearchPage searchPage)
		{
			page=searchPage;
		}
	    public void handleMessage(Message msg)
	    {
	        switch (msg.what)
	        {
	            case 0:
	               Log.e("", "showDialog");
	               SearchPage.setSearchPending(page,false);
	               page.showDialog(1);
	               break;
	            case 2:
	               SearchPage.setDataReady(page,false);
	               page.showDialog(3);
	               break;
	            case 4:
	               SearchPage.getChannelText(page).setText(SearchPage.getChannelNames(page)[
	                       SearchPage.getChannelIndex(page)]);
	               break;
	            case 5:
	            	// Index 0 selects all types with mask 0x00FF, and indexes 1 to 4 select the
	            	// single bits 1, 2, 4 and 8. Any other index keeps the previous mask but still
	            	// looks up a name, so it must be a valid index into the names array.
	            	switch (SearchPage.getRecordTypeIndex(page))
	                {
	                    case 0:
	                    	SearchPage.setTypeMask(page,0x00FF);
	                       break;
	                    case 1:
	                    	SearchPage.setTypeMask(page,1);
	                       break;
	                    case 2:
	                    	SearchPage.setTypeMask(page,2);
	                       break;
	                    case 3:
	                    	SearchPage.setTypeMask(page,4);
	                       break;
	                    case 4:
	                    	SearchPage.setTypeMask(page,8);
	                       break;
	                    default:
	                       break;
	                }
	        
	               page.recordTypeText.setText(SearchPage.getRecordTypeNames(page)[SearchPage.getRecordTypeIndex(page)]);
	               break;
	        }
	    }
	}
