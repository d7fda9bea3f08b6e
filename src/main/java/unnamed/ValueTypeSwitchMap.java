package unnamed;

import u.aly.bh;

public class ValueTypeSwitchMap {
  public static final int[] valueTypeIndex = new int[bh.a.values().length];

  static {
    try {
      valueTypeIndex[bh.a.STRING_VALUE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      valueTypeIndex[bh.a.LONG_VALUE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
