/*
 * Handles taps in the channel choice dialog: a picked row becomes the page's channel index,
 * message code 4 is posted to the page's parseHandler, and the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.pritevo.def.SearchPage;

public class ChannelChoiceListener implements
	DialogInterface.OnClickListener
	{
	    final SearchPage page;
	    
	    ChannelChoiceListener(SearchPage searchPage)
	    {
	    	page=searchPage;
	    }

	    public void onClick(DialogInterface dialog, int which)
	    {
	        // Dialog buttons report negative which values, so only row taps change the channel.
	        if (which >= 0)
	        {
	        	SearchPage.setChannelIndex(page,which);	        

	            Message msg = new Message();
	            msg.what = 4;	            
	            page.parseHandler.sendMessage(msg);	            

	            dialog.cancel();
	        }
	    }
	}
