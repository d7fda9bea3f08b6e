/*
 * Turns a click on a row's content area into a row-click callback, taking the position from the
 * holder stored in the view's tag; it reports -1 when the view carries no holder.
 */
package unnamed;

import android.view.View;

class ContentClickListener
  implements View.OnClickListener
{
  final MultiViewAdapter adapter;
  
  ContentClickListener(MultiViewAdapter multiViewAdapter)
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
