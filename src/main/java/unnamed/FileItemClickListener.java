/*
 * Item click handler for the file list. In edit mode a click asks to delete the item. Otherwise
 * the thumbnail tag of the clicked row decides the action: a non-null tag is a path that is loaded
 * into the video or image path info. A null tag opens the file itself, videos through an external
 * ACTION_VIEW intent and images in CaptureGalleryActivity together with the whole list.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.CaptureGalleryActivity;
import com.pritevo.def.FileManagerActivity;

public class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileManagerActivity activity;

    public FileItemClickListener(FileManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.activity.isEditMode()) {
            FileManagerActivity.confirmDelete(this.activity, position);
        }
        else {
            if(this.activity.videoMode) {
                Object tag = null;
                // The row's tag is a ListViewHolder in list mode and a GridViewHolder otherwise;
                // reading it with the wrong holder type throws ClassCastException.
                if(this.activity.listMode) {
                    tag = ((ListViewHolder)view.getTag()).thumbnail.getTag();
                }
                else {
                    tag = ((GridViewHolder)view.getTag()).thumbnail.getTag();
                }

                if(tag != null) {
                    // Switches the activity to state 3 before loading the tagged path into the
                    // video path info.
                    FileManagerActivity.setState(this.activity, 3);
                    String path = tag.toString();
                    FileManagerActivity.getVideoPathInfo(this.activity).setPath(path);
                    FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getVideoPathInfo(this.activity));
                    // When the path info reports ready after loading, both the image and the video
                    // radio buttons are hidden.
                    if(FileManagerActivity.getVideoPathInfo(this.activity).isReady()) {
                        FileManagerActivity.getImageRadio(this.activity).setVisibility(View.GONE);
                        FileManagerActivity.getVideoRadio(this.activity).setVisibility(View.GONE);
                    }
                }
                else if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this.activity, R.string.no_sdcard_cannot_play, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Files whose absolute path starts with the internal data directory are not
                    // played; a toast is shown and the click ends here.
                    if(FileManagerActivity.getFiles(this.activity)[position].getAbsoluteFile().toString().startsWith(Environment.getDataDirectory().toString())) {
                        Toast.makeText(this.activity, "不是在SD卡里面的东西 ", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Hands the file to any activity that handles ACTION_VIEW for a file URI typed
                    // video/mp4, using request code 0.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(FileManagerActivity.getFiles(this.activity)[position]);
                    System.out.println("URI:" + uri);
                    intent.setDataAndType(uri, "video/mp4");
                    this.activity.startActivityForResult(intent, 0);
                }
            }
            else {
                Object tag = null;
                if(this.activity.listMode) {
                    tag = ((ListViewHolder)view.getTag()).thumbnail.getTag();
                }
                else {
                    tag = ((GridViewHolder)view.getTag()).thumbnail.getTag();
                }

                // With a null tag, the gallery gets every listed path plus the clicked position,
                // for example position 2 of five paths.
                if(tag == null) {
                    Intent intent = new Intent(this.activity, CaptureGalleryActivity.class);
                    String[] paths = new String[FileManagerActivity.getFiles(this.activity).length];
                    int i;
                    for(i = 0; i < paths.length; ++i) {
                        paths[i] = FileManagerActivity.getFiles(this.activity)[i].getPath();
                    }

                    intent.putExtra("pathArray", paths);
                    intent.putExtra("select", position);
                    this.activity.startActivity(intent);
                }
                else {
                    // Same path-loading sequence as the video branch, but using the image path
                    // info.
                    FileManagerActivity.setState(this.activity, 3);
                    String path = tag.toString();
                    FileManagerActivity.getImagePathInfo(this.activity).setPath(path);
                    FileManagerActivity.loadFiles(this.activity, FileManagerActivity.getImagePathInfo(this.activity));
                    if(FileManagerActivity.getImagePathInfo(this.activity).isReady()) {
                        FileManagerActivity.getImageRadio(this.activity).setVisibility(View.GONE);
                        FileManagerActivity.getVideoRadio(this.activity).setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
