// Stand-in for the Umeng analytics SDK's u.aly.bc: the records of a session kept under one key, which
// u.aly.af, u.aly.ag and u.aly.ah add themselves to.
package u.aly;

import java.util.ArrayList;
import java.util.List;

public class bc {
  private String key;
  private final List<av> a = new ArrayList<av>();
  private final List<av> b = new ArrayList<av>();
  private final List<at> errors = new ArrayList<at>();

  public void a(String k) { key = k; }
  public String c() { return key; }
  public void a(av event) { a.add(event); }
  public void b(av event) { b.add(event); }
  public void a(at error) { errors.add(error); }
}
