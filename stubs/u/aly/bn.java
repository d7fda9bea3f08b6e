// Stand-in for the Umeng analytics SDK's u.aly.bn: the store that the session records (unnamed.SessionRecord)
// add themselves to, its u.aly.bc entries by key and its u.aly.bl sessions.
package u.aly;

import java.util.ArrayList;
import java.util.List;

public class bn {
  private final List<bc> entries = new ArrayList<bc>();
  private final List<bl> sessions = new ArrayList<bl>();

  public int s() { return entries.size(); }
  public List<bc> u() { return entries; }
  public void a(bc entry) { entries.add(entry); }
  public void a(bl session) { sessions.add(session); }
}
