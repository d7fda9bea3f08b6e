/*
 * Attaches itself to the session directly through a(this); the string is ignored.
 */
package u.aly;

import unnamed.SessionRecord;

public class aj extends bl implements SessionRecord {

	@Override
	public void a(bn session, String s) {
		session.a(this);
	}
}
