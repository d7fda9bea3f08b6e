/*
 * Handles touches on a scrolling tab bar. A press records the touched view and the press index, a
 * horizontal move of more than 20 pixels clears the pressed state, and a release reports the
 * current tab to the tab click listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ui.pack.MainTab_scrolTab;

public class TabTouchListener
  implements View.OnTouchListener
{
  float startX;
  final MainTab_scrolTab tab;
  
  public TabTouchListener(MainTab_scrolTab tab)
  {
    this.tab = tab;
    // -1 means no press has been recorded yet.
    startX = -1.0F;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // stays -1 when one of the last two tabs is touched
    int selected = -1;
    switch (event.getAction())
    {
    default: 
      break;
    case MotionEvent.ACTION_DOWN: 
      MainTab_scrolTab.setTouchedViewId(tab, view.getId());
      MainTab_scrolTab.setPressedIndex(tab, MainTab_scrolTab.getCurrentIndex(tab));
      startX = event.getX();
      break;
    case MotionEvent.ACTION_UP: 
      if (MainTab_scrolTab.getTabClickListener(tab) != null)
      {
        MainTab_scrolTab.setTouchedViewId(tab, view.getId());
        int current = MainTab_scrolTab.getCurrentIndex(tab);
        // With 5 tabs, index 3 or 4 runs its special handler and reports -1, while indices 0 to 2
        // report themselves.
        if (current == MainTab_scrolTab.getTabs(tab).length - 2) {
          MainTab_scrolTab.onSecondToLastTab(tab);
        } else if (current == MainTab_scrolTab.getTabs(tab).length - 1) {
          MainTab_scrolTab.onLastTab(tab);
        } else {
          selected = current;
        }
        MainTab_scrolTab.getTabClickListener(tab).onMenuItemSelected(selected);
        MainTab_scrolTab.setSelectedIndex(tab, selected);
      }
      else
      {
        // With no listener set, a release only clears the pressed state.
        MainTab_scrolTab.clearPressedState(tab);
      }
      break;
    case MotionEvent.ACTION_MOVE: 
      if ((event.getX() < startX - 20.0F) || (event.getX() > startX + 20.0F)) {
        MainTab_scrolTab.clearPressedState(tab);
      }
      break;
    }
    MainTab_scrolTab.setTouchedViewId(tab, view.getId());
    // Returning true consumes every event, so this view keeps receiving the move and release
    // events that follow.
    return true;
  }
}
