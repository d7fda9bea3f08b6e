/*
 * Builds an at that is stamped with the current time and marked au.LEGIT. It can also take a
 * string, or a throwable turned into text. That text is the throwable's stack trace followed by
 * the trace of each cause in its chain; it is null for a null throwable or when writing fails.
 * a(boolean) sets LEGIT or ALIEN and returns this for chaining. a(bn, String) finds or creates the
 * matching bc, as af does, and attaches this through a(this).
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

	public ag(String s) {
		this();
		a(s);
	}

	public ag(Throwable throwable) {
		this();
		a(a(throwable));
	}

	/**
	 * Each cause is printed as a separate trace after the main one.
	 */
	private String a(Throwable throwable) {
		String s = null;
		if (throwable != null) {
			PrintWriter printwriter = null;
			StringWriter stringwriter = null;
			try {
				stringwriter = new StringWriter();
				printwriter = new PrintWriter(stringwriter);
				throwable.printStackTrace(printwriter);
				for (Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1
						.getCause())
					throwable1.printStackTrace(printwriter);

				s = stringwriter.toString();
				printwriter.close();
				stringwriter.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return s;
	}

	public ag a(boolean flag) {
		au legitimacy;
		if (flag)
			legitimacy = au.LEGIT;
		else
			legitimacy = au.ALIEN;
		a(legitimacy);
		return this;
	}

	@Override
	public void a(bn session, String s) {
		bc propertyitem = null;
		if (session.s() > 0) {
			Iterator iterator = session.u().iterator();
			do {
				if (!iterator.hasNext())
					break;
				bc propertyitem1 = (bc) iterator.next();
				if (!s.equals(propertyitem1.c()))
					continue;
				propertyitem = propertyitem1;
				break;
			} while (true);
		}
		if (propertyitem == null) {
			propertyitem = new bc();
			propertyitem.a(s);
			session.a(propertyitem);
		}
		propertyitem.a(this);
	}

}
