// Stand-in for the Umeng analytics SDK's property value u.aly.bh: a string or a long (kind bh.a), as
// u.aly.af and u.aly.ah set it; unnamed.ValueTypeSwitchMap maps the kinds.
package u.aly;

public class bh {
  public enum a { STRING_VALUE, LONG_VALUE }

  private a kind;
  private Object value;

  public void b(String s) { kind = a.STRING_VALUE; value = s; }
  public void b(long l) { kind = a.LONG_VALUE; value = l; }
  public boolean k() { return kind != null; }
}
