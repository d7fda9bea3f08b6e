/*
 * Builds a record like af but without a duration: a name, the current time and up to ten converted
 * map entries. The count is the inherited field d when positive, otherwise 1. a(bn, String) finds
 * the session entry whose c() equals the key, adding a new one if none exists, and hands this
 * record to it through b(this) where af uses a(this).
 */
package u.aly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.SessionRecord;

public class ah extends av implements SessionRecord {

	public ah(String name, Map map) {
		super();
		a(name);
		b(System.currentTimeMillis());
		if (map.size() > 0) {
			a(b(map));
		}
		int count;
		if (super.d > 0)
			count = super.d;
		else
			count = 1;
		a(count);
	}

	private HashMap b(Map map) {
		Iterator iterator = map.entrySet().iterator();
		HashMap hashmap = new HashMap();
		int count = 0;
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
		propertyitem.b(this);
	}

}
