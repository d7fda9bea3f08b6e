// Stand-in for the Umeng analytics SDK's error record u.aly.at (base of u.aly.ag): the time, source and
// text (a stack trace) that u.aly.ag sets.
package u.aly;

public class at {
  public long a;
  public au b;
  public String c;

  public void a(long time) { a = time; }
  public void a(au source) { b = source; }
  public void a(String text) { c = text; }
}
