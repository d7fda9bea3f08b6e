/*
 * Opens a single-choice dialog that lists the page's channel names with the current channel index
 * preselected. Separate ChannelChoiceListener instances handle the rows and both buttons, and only
 * a row pick changes anything.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SearchPage;

public class ChannelMaskClickListener implements
	View.OnClickListener
	{
	    final SearchPage page;
	
		public ChannelMaskClickListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onClick(View v)
	    {
	        // The dialog is built fresh on each click, so it shows the names and index the page
	        // holds at that moment.
	        new AlertDialog.Builder(page)
	        				.setTitle(page.getResources().getText(R.string.channelMask))
	        				.setSingleChoiceItems(SearchPage.getChannelNames(page), SearchPage.getChannelIndex(page), new ChannelChoiceListener(page))
	        				.setPositiveButton("", new ChannelChoiceListener(page))
	        				.setNegativeButton("", new ChannelChoiceListener(page))
	        				.show();
	    }
	}
