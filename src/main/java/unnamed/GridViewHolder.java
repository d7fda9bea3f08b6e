/*
 * Caches a grid cell's thumbnail and delete-mark views so reused cells skip lookups.
 */
package unnamed;

import android.widget.ImageView;

public class GridViewHolder
{
  public ImageView thumbnail;
  public ImageView deleteMark;
}
