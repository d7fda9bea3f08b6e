/*
 * Supplies list rows for an array of captured files and keeps a parallel array of thumbnails that
 * is filled in the background. reloadThumbnails recycles the old bitmaps, redraws the rows with
 * placeholders and starts a ThumbnailThread. That thread writes each slot and posts message 0 to
 * RefreshHandler, which calls notifyDataSetChanged so the rows rebind. The thumbnails, files and
 * refreshHandler fields are package-visible so the thread can reach them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileListAdapter extends BaseAdapter
{
  /**
   * Indexed by the same position as files, and sized once in the constructor from the length of
   * files.
   */
  Bitmap[] thumbnails;
  File[] files;
  private int defaultThumbnailRes = R.drawable.default_thumbnail;
  private LayoutInflater inflater;
  private Context context;
  private FileManagerActivity activity;
  /**
   * A Handler built with no Looper argument binds to the creating thread's looper, so the adapter
   * must be constructed on a thread that has one, normally the main thread.
   */
  Handler refreshHandler = new RefreshHandler(this);
  
  @SuppressLint({"NewApi"})
  final Bitmap createVideoThumbnail(String path, int width, int height, int kind)
  {
    Bitmap bitmap = null;
    try
    {
      bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
    }
    catch (Exception e) {}
    return bitmap;
  }
  
  public FileListAdapter(Context context, File[] files)
  {
    inflater = LayoutInflater.from(context);
    this.context = context;
    activity = ((FileManagerActivity)this.context);
    this.files = files;
    // files must be non-null here, because its length sizes the thumbnail array.
    thumbnails = new Bitmap[files.length];
  }
  
  public File getFile(int position)
  {
    return files[position];
  }
  
  /**
   * Frees the pixel memory of each cached bitmap and clears its slot, so getView falls back to the
   * default picture until the slot is filled again.
   */
  public void recycleBitmaps()
  {
    if (thumbnails != null)
    {
      int i = thumbnails.length;
      for (int j = 0; j < i; j++)
      {
        if (thumbnails[j] != null)
        {
          if (!thumbnails[j].isRecycled()) {
            thumbnails[j].recycle();
          }
          thumbnails[j] = null;
        }
      }
    }
  }
  
  public void reloadThumbnails()
  {
    recycleBitmaps();
    // Redrawing before the thread starts means no row keeps drawing a bitmap that has just been
    // recycled; the rows show placeholders instead.
    notifyDataSetChanged();
    ThumbnailThread thread = new ThumbnailThread(this, "Updata Bitmap");
    thread.start();
  }
  
  @Override
  public int getCount()
  {
    int count = 0;
    if (files == null) {
      count = 0;
    } else {
      count = files.length;
    }
    return count;
  }
  
  @Override
  public Object getItem(int position)
  {
    return getFile(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ListViewHolder holder = null;
    if (convertView == null)
    {
      holder = new ListViewHolder();
      convertView = inflater.inflate(R.layout.item_listview, null);
      holder.selectMark = ((ImageView)convertView.findViewById(R.id.item_delected_image));
      holder.thumbnail = ((ImageView)convertView.findViewById(R.id.item_image));
      holder.title = ((TextView)convertView.findViewById(R.id.item_title));
      holder.date = ((TextView)convertView.findViewById(R.id.item_date));
      holder.info = ((TextView)convertView.findViewById(R.id.item_info));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ListViewHolder)convertView.getTag();
    }
    if (activity.isEditMode()) {
      holder.selectMark.setVisibility(View.VISIBLE);
    } else {
      holder.selectMark.setVisibility(View.GONE);
    }
    // Rewritten on every bind, because recycled rows move between positions.
    holder.selectMark.setTag(Integer.valueOf(position));
    File file = getFile(position);
    if (file != null)
    {
      holder.title.setText(StringTruncator.truncate(file.getName()));
      Date date = new Date(file.lastModified());
      // Dates appear as zero-padded year-month-day.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      holder.date.setText(sdf.format(date));
      if (CaptureFiles.isImageFile(file))
      {
        // A slot is null until the background thread reaches that position, or after
        // recycleBitmaps has cleared it.
        if (thumbnails[position] != null) {
          holder.thumbnail.setImageBitmap(thumbnails[position]);
        } else {
          holder.thumbnail.setImageResource(defaultThumbnailRes);
        }
        holder.thumbnail.setTag(null);
        // Reads a device/channel/file directory layout. The grandparent directory names the device
        // and the parent names the channel, padded to two digits, so "3" becomes "03" while "12"
        // stays as it is, giving text such as "cam1, channel:03, size:...".
        String deviceName = file.getParentFile().getParentFile().getName();
        String channelStr = file.getParentFile().getName();
        if (channelStr.length() < 2) {
          channelStr = "0" + channelStr;
        }
        String sizeStr = CaptureFiles.getSizeString(file);
        String infoStr = deviceName + ", " + "channel:" + channelStr + ", " + "size:" + sizeStr;
        holder.info.setText(infoStr);
        holder.info.setVisibility(View.VISIBLE);
        // Media rows show the info line in place of the date; other rows do the reverse.
        holder.date.setVisibility(View.GONE);
      }
      else if (CaptureFiles.isVideoFile(file))
      {
        Bitmap bitmap = thumbnails[position];
        if (bitmap == null)
        {
          holder.thumbnail.setImageResource(defaultThumbnailRes);
          holder.thumbnail.setTag(null);
        }
        else
        {
          holder.thumbnail.setImageBitmap(bitmap);
          holder.thumbnail.setTag(null);
        }
        String deviceName = file.getParentFile().getParentFile().getName();
        String channelStr = file.getParentFile().getName();
        if (channelStr.length() < 2) {
          channelStr = "0" + channelStr;
        }
        String sizeStr = CaptureFiles.getSizeString(file);
        String infoStr = deviceName + ", " + "channel:" + channelStr + ", " + "size:" + sizeStr;
        holder.info.setText(infoStr);
        holder.info.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.GONE);
      }
      else
      {
        holder.thumbnail.setImageResource(R.drawable.file_icon);
        holder.thumbnail.setTag(file.getName());
        
        holder.info.setVisibility(View.GONE);
        holder.date.setVisibility(View.VISIBLE);
      }
    }
    return convertView;
  }
  
  @Override
  public boolean isEnabled(int position)
  {
    boolean retValue = true;
    File file = getFile(position);
    if (CaptureFiles.isVideoFile(file))
    {
      String path = files[position].getPath();
      // videos whose path is in the first nine locked entries cannot be selected
      for (int i = 0; i < 9; i++) {
        if (AppConfig2.recordPaths[i].equals(path)) {
          retValue = false;
          break;
        }
      }
    }
    return retValue;
  }
}
