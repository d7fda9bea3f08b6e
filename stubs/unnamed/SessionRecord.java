// Stand-in for the Umeng analytics SDK's interface of a record that adds itself to a session store
// (implemented by u.aly.af, ag, ah and aj).
package unnamed;

public interface SessionRecord {
  void a(u.aly.bn session, String key);
}
