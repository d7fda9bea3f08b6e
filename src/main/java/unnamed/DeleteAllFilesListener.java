/*
 * Dialog confirm handler that deletes every listed file except, in video mode, those matching one
 * of the nine record paths. It then reloads the list for the current mode. A toast reports when
 * any file was kept, and the cached file array is cleared only when nothing was kept.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;

public class DeleteAllFilesListener implements DialogInterface.OnClickListener {
    final FileManagerActivity activity;

    public DeleteAllFilesListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set once any file is skipped; afterwards it decides between clearing the cached array
        // and showing the warning toast.
        boolean anyProtected = false;
        for (int i = 0; i < FileManagerActivity.getFiles(this.activity).length; ++i) {
            boolean isProtected = false;
            if (this.activity.videoMode) {
                String path = FileManagerActivity.getFiles(this.activity)[i].getPath();
                int j;
                // Checks the first nine entries of AppConfig2.recordPaths. A file is protected
                // when a record path equals its path or contains that path as a substring.
                for (j = 0; j < 9; ++j) {
                    if (AppConfig2.recordPaths[j].equals(path)) {
                        anyProtected = true;
                        isProtected = true;
                        break;
                    } else if (AppConfig2.recordPaths[j].indexOf(path) != -1) {
                        anyProtected = true;
                        isProtected = true;
                        break;
                    }
                }
            }

            if (!isProtected) {
                CaptureFiles.deleteFile(FileManagerActivity.getFiles(this.activity)[i]);
            }
        }

        if (!anyProtected) {
            FileManagerActivity.setFiles(this.activity, null);
        }
        else {
            Toast.makeText(this.activity, R.string.file_notdelete, Toast.LENGTH_SHORT).show();
        }

        // The reload runs in both outcomes so the list shows what was actually deleted.
        if (this.activity.videoMode) {
            FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getVideoPathInfo(this.activity));
        }
        else {
            FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getImagePathInfo(this.activity));
        }

    }
}
