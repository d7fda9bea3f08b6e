/*
 * Per-row view cache for MultiViewAdapter. position is rewritten on each bind and read by the
 * click listeners through the view tags.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.pack.SlidingLeftViewGroup;

class MultiViewHolder
{
  int position;
  TextView nameText;
  TextView infoText;
  Button deleteButton;
  Button topButton;
  public ImageView image;
  public ImageView actionImage;
  RelativeLayout contentLayout;
  SlidingLeftViewGroup slidingGroup;
  final MultiViewAdapter owner;
  
  MultiViewHolder(MultiViewAdapter adapter)
  {
    owner = adapter;
  }
}
