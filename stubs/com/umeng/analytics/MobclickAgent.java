// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: the session calls that the
// screens make. Nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
  private MobclickAgent() {}

  public static void onResume(Context context) {}

  public static void onPause(Context context) {}

  public static void onKillProcess(Context context) {}
}
