/*
 * Adds itself straight to the session, ignoring the key.
 */
package u.aly;

import unnamed.SessionRecord;

public class aj extends bl implements SessionRecord {

	@Override
	public void a(bn session, String key) {
		session.a(this);
	}
}
