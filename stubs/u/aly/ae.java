// Stand-in for the Umeng analytics SDK's u.aly.ae: the event data that u.aly.af.a(String, String, Map) fills.
package u.aly;

import java.util.Map;

public class ae {
  public String b;
  public String c;
  public Map d;
}
