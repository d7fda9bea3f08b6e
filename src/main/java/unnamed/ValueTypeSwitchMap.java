/*
 * Holds a table from bh.a constant ordinals to the switch case numbers 1 and 2.
 */
package unnamed;

import u.aly.bh;

public class ValueTypeSwitchMap {
  public static final int[] $SwitchMap$u$aly$bh$a = new int[bh.a.values().length];

  static {
    // Each entry has its own try, so a missing constant leaves its slot at 0 instead of failing
    // class initialization.
    try {
      $SwitchMap$u$aly$bh$a[bh.a.STRING_VALUE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$u$aly$bh$a[bh.a.LONG_VALUE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
