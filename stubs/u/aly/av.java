// Stand-in for the Umeng analytics SDK's event record u.aly.av (base of u.aly.af and u.aly.ah): the name,
// time, properties, count and duration that their constructors set.
package u.aly;

import java.util.Map;

public class av {
  public String a;
  public long b;
  public Map<String, bh> c;
  public int d;
  public long e;

  public void a(String name) { a = name; }
  public void b(long time) { b = time; }
  public void a(Map<String, bh> properties) { c = properties; }
  public void a(int count) { d = count; }
  public void a(long duration) { e = duration; }
}
