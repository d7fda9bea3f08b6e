/*
 * Backs a list view with the strings passed to setData, inflating a popupwindow_listview row per
 * item and drawing each in white when enabled or gray when not. Enabled is decided on every
 * isEnabled call by asking the DeviceManager singleton whether that item's string is in use, so
 * the state is read fresh each time a row is drawn or checked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

class PopupListAdapter extends BaseAdapter {	
	Context context = null;
	int count = 0;
	String items[] = null;
	final MulticastLocker host;
	
	public PopupListAdapter(MulticastLocker host, Context context) {
		this.host = host;
		this.context = context;        
	}
	
	/**
	 * count must not exceed items.length, because every position below count indexes items
	 * directly and would otherwise throw ArrayIndexOutOfBoundsException.
	 */
	public void setData(int count, String items[]) {
		this.count = count;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.count;
	}
	@Override
	public Object getItem(int position) {
		return this.items[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses the recycled row when one is passed in and inflates a new one only when none
		// exists.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popupwindow_listview, null);
		}

		TextView text = (TextView) view.findViewById(R.id.content_001);
		text.setText(getItem(position).toString());
		
		if (isEnabled(position)) {
			text.setTextColor(host.context.getResources().getColor(R.color.white));
		}
		else {
			text.setTextColor(host.context.getResources().getColor(R.color.gray));
		}		

		return view;
	}

	@Override
	public boolean isEnabled (int position) {
		DeviceManager manager = DeviceManager.getInstance();
		// The manager is expected to be loaded before rows are queried, but the assert only runs
		// when assertions are enabled.
		assert(manager.isLoaded());

		return !manager.isInUse(items[position]);
	}	
}
