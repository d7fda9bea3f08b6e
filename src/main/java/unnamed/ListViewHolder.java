/*
 * Caches a list row's five views so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ListViewHolder
{
  public ImageView thumbnail;
  public ImageView selectMark;
  public TextView title;
  public TextView date;
  public TextView info;
}
