/*
 * Fills the adapter's thumbnail slots one position at a time. Image files are decoded with a
 * sample size of 10, and any other file gets a platform video thumbnail. After each slot it posts
 * message 0, so rows update as soon as their thumbnails are ready.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class ThumbnailThread
  extends Thread
{
  final FileListAdapter adapter;
  
  ThumbnailThread(FileListAdapter fileListAdapter, String name)
  {
    super(name);
    adapter = fileListAdapter;
  }
  
  @Override
  public void run()
  {
    int count = this.adapter.thumbnails.length;
    int i = 0;
    for (;;)
    {
      if (i >= count) {
        return;
      }
      File file = this.adapter.files[i];
      if (CaptureFiles.isImageFile(file))
      {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 10;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        this.adapter.thumbnails[i] = bitmap;
      }
      else
      {
        Bitmap bitmap = this.adapter.createVideoThumbnail(file.getPath(), 64, 48, 1);
        this.adapter.thumbnails[i] = bitmap;
      }
      // One message per file, so n files trigger n list redraws.
      this.adapter.refreshHandler.sendEmptyMessage(0);
      i++;
    }
  }
}
