/*
 * Opens playback of a tapped search result. The tapped position becomes the page's session id, and
 * the RecordFile at that index in the page's record list is looked up. A RecordPlay activity is
 * then started with the device name, the file name and the RecordFile itself as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritevo.def.RecordPlay;
import com.pritevo.def.SearchPage;
import com.dorberio.adapter.RecordFile;

import java.io.Serializable;

public class RecordItemClickListener implements
	AdapterView.OnItemClickListener
	{
	    final SearchPage page;
	    
	    public RecordItemClickListener(SearchPage searchPage)
		{
			page=searchPage;
		}
	    
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
	    	SearchPage.setSessionId(page,position);
	        
	        String name = ((RecordFile) (SearchPage.getRecordFiles(page).elementAt(
	        		SearchPage.getSessionId(page)))).fileName;
	
	        Intent it = new Intent(page, RecordPlay.class);
	
	        it.putExtra("recordName", page.device.getDeviceName());
	        it.putExtra("fileName", name);
	        // The cast to Serializable fails at runtime if the stored record object does not
	        // implement it.
	        it.putExtra("recordFile", (Serializable) (SearchPage.getRecordFiles(page).elementAt(
	        		SearchPage.getSessionId(page))));
	
	        page.startActivity(it);
	    }
	}
