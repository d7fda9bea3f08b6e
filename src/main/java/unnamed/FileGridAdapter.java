/*
 * Supplies grid cells for an array of files. An image file shows its own decoded picture, a video
 * shows its separate thumbnail file or a default picture, and any other file shows a generic icon.
 * The context must be the file-manager activity, which is asked on every bind whether edit mode is
 * on, to show or hide the delete mark. Videos whose path appears among the shared record paths are
 * reported as disabled, so the grid will not let them be selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;

import java.io.File;

public class FileGridAdapter extends BaseAdapter
{
  private int m_nDefaultThumbnail = R.drawable.default_thumbnail;
  private File[] m_files;
  private LayoutInflater m_inflater;
  private Context m_context;
  private FileManagerActivity m_activity;
  
  public FileGridAdapter(File[] files, Context context)
  {
    m_inflater = LayoutInflater.from(context);
    this.m_context = context;
    // The cast throws ClassCastException when the adapter is built with any other kind of Context.
    m_activity = ((FileManagerActivity)this.m_context);
    m_files = files;
  }
  
  public File getFile(int position)
  {
    return m_files[position];
  }
  
  @Override
  public int getCount()
  {
    return m_files.length;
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
  public View getView(int pos, View convertView, ViewGroup parent)
  {
    GridViewHolder holder = null;
    // A recycled cell keeps its holder in the view tag, so the child-view lookups run only once
    // for each inflated cell.
    if (convertView == null)
    {
      holder = new GridViewHolder();
      convertView = m_inflater.inflate(R.layout.item_gridview, null);
      holder.thumbnail = ((ImageView)convertView.findViewById(R.id.item_grid_image));
      holder.deleteMark = ((ImageView)convertView.findViewById(R.id.item_grid_delected));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GridViewHolder)convertView.getTag();
    }
    File file = getFile(pos);
    if (file != null)
    {
      if (CaptureFiles.isImageFile(file))
      {
        // The whole image is decoded with no sampling each time the cell is bound.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        holder.thumbnail.setImageBitmap(bitmap);
        holder.thumbnail.setTag(null);
      }
      else if (CaptureFiles.isVideoFile(file))
      {
        File thumbnailFile = CaptureFiles.getThumbnailFile(file);
        if ((thumbnailFile != null) && (thumbnailFile.exists()))
        {
          Bitmap bitmap = BitmapFactory.decodeFile(thumbnailFile.getPath());
          holder.thumbnail.setImageBitmap(bitmap);
          holder.thumbnail.setTag(null);
        }
        else
        {
          holder.thumbnail.setImageResource(m_nDefaultThumbnail);
          holder.thumbnail.setTag(null);
        }
      }
      else
      {
        holder.thumbnail.setImageResource(R.drawable.file_icon);
        // Only non-media cells carry the file name as the thumbnail tag; media cells set it to
        // null so that a recycled cell does not keep a stale name.
        holder.thumbnail.setTag(file.getName());
      }
    }
    // This is checked on every bind, so a change of edit mode shows up as soon as the grid
    // redraws.
    if (m_activity.isEditMode()) {
      holder.deleteMark.setVisibility(View.VISIBLE);
    } else {
      holder.deleteMark.setVisibility(View.GONE);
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
      String path = m_files[position].getPath();
      // videos whose path is in the first nine locked entries cannot be selected
      for (int index = 0; index < 9; index++) {
        if (AppConfig2.recordPaths[index].equals(path)) {
          retValue = false;
          break;
        }
      }
    }
    return retValue;
  }
}
