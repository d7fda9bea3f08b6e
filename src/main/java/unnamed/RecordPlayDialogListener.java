/*
 * Any button of the dialog it serves stops the RecordPlay activity's player, passing true, and
 * then finishes that activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.RecordPlay;

public class RecordPlayDialogListener implements
		DialogInterface.OnClickListener
	{
	    final RecordPlay activity;
	
		public RecordPlayDialogListener(RecordPlay recordPlay)
		{
			activity=recordPlay;
		}
	    public void onClick(DialogInterface dialog, int which)
	    {
	        RecordPlay.getPlayer(activity).stopPlayback(true);	        
	        activity.finish();
	    }
	}
