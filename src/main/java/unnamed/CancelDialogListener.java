/*
 * Dialog button handler with an empty body, so the press runs no code here and the stored activity
 * is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.FileManagerActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;

	public CancelDialogListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
