// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent. There is no update server: every
// check answers the last listener set, if any, with status 1 ("no update"), and nothing is offered to install.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
  private static UmengUpdateListener listener;

  private UmengUpdateAgent() {}

  public static void update(Context context) {
    answer();
  }

  public static void forceUpdate(Context context) {
    answer();
  }

  private static void answer() {
    if (listener != null) {
      listener.onUpdateReturned(1, null);
    }
  }

  /** No check finds an update, so there is never a popup to allow or suppress. */
  public static void setUpdateAutoPopup(boolean popup) {}

  public static void setUpdateListener(UmengUpdateListener l) {
    listener = l;
  }

  /** Never reached: no check finds an update. */
  public static void showUpdateDialog(Context context, UpdateResponse response) {}
}
