/*
 * Builds a timed record from a name, a map of attributes, a duration and a count, and files it
 * into a session under a key. The constructor stamps the current time, converts up to ten map
 * entries, stores a count of at least one, and sets the duration only when it is positive. a(bn,
 * String) searches the session for an entry whose c() equals the key, creates and adds one if none
 * matches, and passes this record to it.
 */
package u.aly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.SessionRecord;

public class af extends av implements SessionRecord {

	public af(String name, Map map, long duration, int count) {
		super();
		a(name);
		b(System.currentTimeMillis());
		if (map.size() > 0) {
			a(b(map));
		}
		int eventCount;
		if (count > 0)
			eventCount = count;
		else
			eventCount = 1;
		a(eventCount);
		if (duration > 0L) {
			a(duration);
		}
	}

	public static ae a(String s, String s1, Map map) {
		ae eventdata = new ae();
		eventdata.b = s;
		eventdata.c = s1;
		eventdata.d = map;
		return eventdata;
	}

	/**
	 * The map argument is ignored; the result is s followed by s1.
	 */
	public static String b(String s, String s1, Map map) {
		return s + s1;
	}

	private HashMap b(Map map) {
		Iterator iterator = map.entrySet().iterator();
		HashMap hashmap = new HashMap();
		int count = 0;
		// Only entries that pass value.k() count toward the ten, so the map's iteration order
		// decides which survive; Float and Double values are truncated to long, and values of
		// other types reach k() with no setter called.
		while (count < 10 && iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			bh value = new bh();
			Object obj = entry.getValue();
			if ((obj instanceof String))
				value.b((String) obj);
			else if ((obj instanceof Long))
				value.b(((Long) obj).longValue());
			else if ((obj instanceof Integer))
				value.b(((Integer) obj).longValue());
			else if ((obj instanceof Float))
				value.b(((Float) obj).longValue());
			else if ((obj instanceof Double))
				value.b(((Double) obj).longValue());
			if (value.k()) {
				hashmap.put(entry.getKey(), value);
				count++;
			}
		}

		return hashmap;
	}

	@Override
	public void a(bn session, String key) {
		bc propertyitem = null;
		if (session.s() > 0) {
			Iterator iterator = session.u().iterator();
			do {
				if (!iterator.hasNext())
					break;
				bc item = (bc) iterator.next();
				// The first entry with a matching key wins; the key must be non-null, since equals
				// is called on it.
				if (!key.equals(item.c()))
					continue;
				propertyitem = item;
				break;
			} while (true);
		}
		if (propertyitem == null) {
			propertyitem = new bc();
			propertyitem.a(key);
			session.a(propertyitem);
		}
		propertyitem.a(this);
	}

}
