/*
 * Creates a record holding the current time, au.LEGIT and optionally a text or the printed stack
 * trace of a throwable, and files it into a session under a key. The throwable form prints the
 * throwable and then each cause in turn into one string; a null throwable yields null text.
 * a(boolean) switches between LEGIT and ALIEN and returns this for chaining. a(bn, String) finds
 * or creates the keyed session entry the same way as af and passes this record to it.
 */
package u.aly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import unnamed.SessionRecord;

public class ag extends at implements SessionRecord {

	public ag() {
		super();
		a(System.currentTimeMillis());
		a(au.LEGIT);
	}

	public ag(String text) {
		this();
		a(text);
	}

	public ag(Throwable throwable) {
		this();
		a(a(throwable));
	}

	private String a(Throwable throwable) {
		String trace = null;
		if (throwable != null) {
			PrintWriter printwriter = null;
			StringWriter stringwriter = null;
			try {
				stringwriter = new StringWriter();
				printwriter = new PrintWriter(stringwriter);
				throwable.printStackTrace(printwriter);
				for (Throwable cause = throwable.getCause(); cause != null; cause = cause
						.getCause())
					cause.printStackTrace(printwriter);

				trace = stringwriter.toString();
				printwriter.close();
				stringwriter.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return trace;
	}

	public ag a(boolean legit) {
		au legitimacy;
		if (legit)
			legitimacy = au.LEGIT;
		else
			legitimacy = au.ALIEN;
		a(legitimacy);
		return this;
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
		propertyitem.a(this);
	}

}
