/*
 * Lets sliding rows report activation or clearing, or ask other rows to close.
 */
package unnamed;

import com.ui.pack.SlidingLeftViewGroup;

public abstract interface SlidingStateListener
{
  public abstract void clearActive();
  
  public abstract void setActive(SlidingLeftViewGroup group);
  
  public abstract void closeOthers(SlidingLeftViewGroup group);
}
