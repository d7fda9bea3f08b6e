/*
 * Sends a delete-button click to the adapter's callback as onDelete with the row position.
 */
package unnamed;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
  final MultiViewAdapter adapter;
  
  DeleteClickListener(MultiViewAdapter multiViewAdapter)
  {
    adapter = multiViewAdapter;
  }
  
  @Override
  public void onClick(View view)
  {
    MultiViewHolder holder = (MultiViewHolder)view.getTag();
    // A view without a holder tag reports position -1.
    int position = holder != null ? holder.position : -1;
    adapter.callback.onDelete(position);
  }
}
