/*
 * Maps each bh.a constant's ordinal to a switch case number. Constants without an entry stay at 0.
 */
package unnamed;

import u.aly.bh;

public class ValueTypeSwitchMap {
  public static final int[] valueKindCases = new int[bh.a.values().length];

  static {
    try {
      valueKindCases[bh.a.STRING_VALUE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      valueKindCases[bh.a.LONG_VALUE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
