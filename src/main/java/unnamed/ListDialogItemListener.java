/*
 * Passes the tapped list position to the dialog's listener as onItemSelected; the view and id are
 * not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemListener implements AdapterView.OnItemClickListener
{
  final ListDialog dialog;
  
  ListDialogItemListener(ListDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    dialog.listener.onItemSelected(position);
  }
}
