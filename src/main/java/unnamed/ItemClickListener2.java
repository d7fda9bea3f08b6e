package unnamed;

import android.view.View;

class ItemClickListener2
  implements View.OnClickListener
{
  final MultiViewAdapter adapter;
  
  ItemClickListener2(MultiViewAdapter multiViewAdapter)
  {
    adapter = multiViewAdapter;
  }
  
  @Override
  public void onClick(View view)
  {
    MultiViewHolder holder = (MultiViewHolder)view.getTag();
    int position = holder != null ? holder.position : -1;
    this.adapter.callback.onRowClick(position);
  }
}
