/*
 * When onTouchEnd fires, clears the pressed state of the tab bar it was built with.
 */
package unnamed;

import com.ui.pack.MainTab_scrolTab;

public class TabSwitchListener implements SmoothScrollListener
{
  final MainTab_scrolTab tab;
  
  public TabSwitchListener(MainTab_scrolTab tab)
  {
    this.tab = tab;
  }
  
  @Override
  public void onTouchEnd()
  {
    MainTab_scrolTab.clearPressedState(tab);
  }
}
