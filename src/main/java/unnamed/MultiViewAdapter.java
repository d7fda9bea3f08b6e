/*
 * Binds a list of maps, each holding a "name[type]" text and a channel count, to rows built around
 * a SlidingLeftViewGroup that also hold delete and top buttons. The listener passed in doubles as
 * the Context, so it must be one. Each bind tags the buttons and the content area with the row's
 * holder and attaches click listeners that read that tag and call back into the listener. The
 * adapter also acts as each row's sliding listener: it remembers one active row and collapses it
 * when closeOthers is called with a different row.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.ui.pack.SlidingLeftViewGroup;

import java.util.List;
import java.util.Map;

public class MultiViewAdapter extends BaseAdapter implements SlidingStateListener
{
  private List items = null;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Package-visible so that the click listener classes can reach it.
   */
  MultiViewActionListener callback;
  private SlidingLeftViewGroup slidingGroup;
  
  public MultiViewAdapter(MultiViewActionListener listener, List items)
  {
    context = ((Context)listener);
    callback = listener;
    inflater = LayoutInflater.from(context);
    this.items = items;
  }
  
  private void bindView(MultiViewHolder holder, View view, int position)
  {
    Map item = (Map)getItem(position);
    // the item text has the form "name[type]"
    String title = ((String)item.get("g_text")).toString();
    // For "Front door[IPC]" the name is "Front door" and the type is "IPC"; a title without '[' or
    // ']' makes substring throw StringIndexOutOfBoundsException.
    String name = title.substring(0, title.indexOf("["));
    String type = title.substring(1 + title.indexOf("["), title.indexOf("]"));
    
   String channels= ((String)item.get("g_channel")).toString();
   String channelText = String.valueOf(channels);
    int channelCount=0;
    // A non-numeric channel value leaves channelCount at 0 and still shows the raw text; only a
    // negative count is replaced, so "-1" gives "IPC ? channels".
    try {
    	channelCount=Integer.parseInt(channels);
	} catch (NumberFormatException e) {
		e.printStackTrace();
	}
    	
    if (channelCount<0) {
    	channelText="?";
	}
    String info = new StringBuilder(String.valueOf(type)).append(" ")
			.append(channelText).append(" channels").toString();
    
   holder.nameText.setText(name);
    holder.infoText.setText(info);
    
    // Storing the position on every bind makes the tag-based click listeners report the row as it
    // is currently bound, even after the view has been recycled.
    holder.position = position;
    holder.topButton.setTag(holder);
    holder.deleteButton.setTag(holder);
    holder.contentLayout.setTag(holder);
    holder.image.setBackgroundResource(R.drawable.list_activity_device_im);
    holder.actionImage.setBackgroundResource(R.drawable.info);
    holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
    holder.topButton.setOnClickListener(new TopClickListener(this));
    holder.contentLayout.setOnClickListener(new ContentClickListener(this));
    holder.slidingGroup.setSlidingListener(this);
  }
  
  @Override
  public void clearActive()
  {
    // Forgets the active row without collapsing it.
    slidingGroup = null;
  }
  
  @Override
  public void setActive(SlidingLeftViewGroup slidingLeftViewGroup)
  {
    slidingGroup = slidingLeftViewGroup;
  }
  
  @Override
  public void closeOthers(SlidingLeftViewGroup slidingLeftViewGroup)
  {
    // Collapses the remembered row only when a different, non-null row is passed; the same row
    // reporting again is left alone.
    if ((slidingGroup != null) && (slidingLeftViewGroup != null) && (slidingGroup != slidingLeftViewGroup)) {
      slidingGroup.setExpanded(false);
    }
  }
  
  @Override
  public int getCount()
  {
    return items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int pos, View convertView, ViewGroup parent)
  {
    MultiViewHolder holder = null;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.multiview, null);
      holder = new MultiViewHolder(this);
      holder.slidingGroup = ((SlidingLeftViewGroup)convertView.findViewById(R.id.mymultiViewGroup));
      holder.contentLayout = ((RelativeLayout)convertView.findViewById(R.id.item_ll));
      // The content area is set to the full screen width in pixels.
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      int width = metrics.widthPixels;
      ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
      params.width = width;
      holder.contentLayout.setLayoutParams(params);
      holder.image = ((ImageView)convertView.findViewById(R.id.image));
      holder.nameText = ((TextView)convertView.findViewById(R.id.name));
      holder.infoText = ((TextView)convertView.findViewById(R.id.info));
      holder.actionImage = ((ImageView)convertView.findViewById(R.id.fuckallButton));
      RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams)holder.actionImage.getLayoutParams();
      actionParams.alignWithParent = true;
      actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // Places the action image 80 pixels in from the screen's right edge, for example a left
      // margin of 1000 on a screen 1080 pixels wide.
      actionParams.leftMargin = (metrics.widthPixels - 80);
      holder.actionImage.setLayoutParams(actionParams);
      holder.deleteButton = ((Button)convertView.findViewById(R.id.delete));
      holder.topButton = ((Button)convertView.findViewById(R.id.top));
      convertView.setTag(holder);
    }
    else
    {
      holder = (MultiViewHolder)convertView.getTag();
    }
    bindView(holder, convertView, pos);
    return convertView;
  }
}
