/*
 * Opens a single-choice dialog of the page's record type names with the current index preselected.
 * Separate VideoTypeChoiceListener instances handle the rows and both buttons, and only a row pick
 * changes the type; SearchDialogHandler code 5 then turns that index into a maximum record count.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.pritevo.PPACAM.R;
import com.pritevo.def.SearchPage;

public class VideoTypeClickListener implements
	View.OnClickListener
	{
	    final SearchPage page;
	
		public VideoTypeClickListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	
	    public void onClick(View v)
	    {
	        new AlertDialog.Builder(page)
	        			   .setTitle(page.getString(R.string.videotype))
	        			   .setSingleChoiceItems(SearchPage.getRecordTypeNames(page), SearchPage.getRecordTypeIndex(page), new VideoTypeChoiceListener(page))
	        			   .setPositiveButton("", new VideoTypeChoiceListener(page))
	        			   .setNegativeButton("", new VideoTypeChoiceListener(page)).show();
	    }
	}
