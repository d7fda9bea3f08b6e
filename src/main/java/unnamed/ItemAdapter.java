/*
 * Adapter over a list of strings that inflates a new item layout for each call and can swap two
 * entries in place. A null entry shows a red "+", "none" shows an empty cell with no background,
 * and other values are prefixed with "Item".
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritevo.PPACAM.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
	private Context context;
	private TextView itemText;
	private ArrayList items;

	public ItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public void swapItems(int index1, int index2) {
		Object second = getItem(index2);
		Object first = getItem(index1);
		// Each slot is overwritten by inserting the new value at the index and removing the old
		// one, which has shifted to index+1. Both values are read first, so the second write still
		// uses the original first item.
		items.add(index1, (String) second);
		items.remove(index1 + 1);
		items.add(index2, (String) first);
		items.remove(index2 + 1);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item, null);
		itemText = ((TextView) v.findViewById(R.id.txt_userAge));
		if (items.get(position) == null) {
			itemText.setText("+");
			itemText.setBackgroundResource(R.drawable.red);
		} else if (((String) items.get(position)).equals("none")) {
			itemText.setText("");
			itemText.setBackgroundDrawable(null);
		} else {
			itemText.setText("Item" + (String) items.get(position));
		}
		return v;
	}
}
