/*
 * Sends a click on a row's top button to the adapter's callback as onTop with the row position.
 */
package unnamed;

import android.view.View;

class TopClickListener
  implements View.OnClickListener
{
  final MultiViewAdapter adapter;
  
  TopClickListener(MultiViewAdapter multiViewAdapter)
  {
    adapter = multiViewAdapter;
  }
  
  @Override
  public void onClick(View view)
  {
    MultiViewHolder holder = (MultiViewHolder)view.getTag();
    // A view without a holder tag reports position -1.
    int position = holder != null ? holder.position : -1;
    this.adapter.callback.onTop(position);
  }
}
