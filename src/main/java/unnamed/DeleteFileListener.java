/*
 * Dialog confirm handler that deletes the single file at the index given at construction. In video
 * mode, if that path matches one of the nine record paths, it only shows a warning toast instead.
 * After a deletion it removes the entry from the cached array and reloads the list for the current
 * mode.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;

public class DeleteFileListener implements DialogInterface.OnClickListener {
    final FileManagerActivity activity;
    private final int index;

    public DeleteFileListener(FileManagerActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isProtected = false;
        if(this.activity.videoMode) {
            String path = FileManagerActivity.getFiles(this.activity)[this.index].getPath();
            int i;
            // A file is protected when a record path equals it or contains it; all nine entries
            // are scanned even after a match.
            for(i = 0; i < 9; ++i) {
                if(AppConfig2.recordPaths[i].equals(path)) {
                    isProtected = true;
                }
                else if(AppConfig2.recordPaths[i].indexOf(path) != -1) {
                    isProtected = true;
                }
            }
        }

        if(isProtected) {
            Toast.makeText(this.activity, R.string.file_notdelete, Toast.LENGTH_SHORT).show();
        }
        else {
            CaptureFiles.deleteFile(FileManagerActivity.getFiles(this.activity)[this.index]);
            // The index must still point into the same array that was shown when the dialog
            // opened, because the entry is deleted and then removed by position.
            FileManagerActivity.setFiles(this.activity, CaptureFiles.removeElement(FileManagerActivity.getFiles(this.activity), this.index));
            if(this.activity.videoMode) {
                FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getVideoPathInfo(this.activity));
            }
            else {
            	FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getImagePathInfo(this.activity));
            }
        }

    }
}
