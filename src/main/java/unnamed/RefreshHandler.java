/*
 * Rebinds the file list's rows whenever message 0 arrives, so the notifyDataSetChanged call runs
 * on this handler's looper thread rather than on the thread that posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler
  extends Handler
{
  final FileListAdapter adapter;
  
  RefreshHandler(FileListAdapter listAdapter)
  {
    adapter = listAdapter;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 0) {
      adapter.notifyDataSetChanged();
    }
  }
}
