/*
 * Handles taps in the record type dialog: a picked row becomes the page's record type index, code
 * 5 is posted to the page's parseHandler, and the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.pritevo.def.SearchPage;

public class VideoTypeChoiceListener implements
	DialogInterface.OnClickListener
	{
	    final SearchPage page;
	    
	    VideoTypeChoiceListener(SearchPage searchPage)
	    {
	    	page=searchPage;
	    }
	
	    public void onClick(DialogInterface dialog, int which)
	    {
	        // Dialog buttons report negative which values, so only row taps change the type.
	        if (which >= 0)
	        {
	            SearchPage.setRecordTypeIndex(page,which);
	
	            Message msg = new Message();
	            msg.what = 5;	            
	            page.parseHandler.sendMessage(msg);	            

	            dialog.cancel();
	        }
	
	    }
	}
