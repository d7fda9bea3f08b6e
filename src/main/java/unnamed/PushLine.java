package unnamed;

/**
 * The lines of the alarm push link, both ways (PushConnection and the push server): UTF-8 text, one line per
 * message, fields separated by tabs.
 * App to server: REG &lt;device ID&gt; &lt;device name&gt; for each device whose alarm is on, then PING as keep-alive.
 * Server to app: ALARM &lt;device name&gt; &lt;channel&gt; &lt;text&gt;.
 */
public class PushLine {
	public static final String REGISTER = "REG";
	public static final String KEEP_ALIVE = "PING";
	public static final String ALARM = "ALARM";

	/** The line of these fields, with its line break; a tab or line break inside a field becomes a space. */
	public static String format(Object... fields) {
		StringBuilder line = new StringBuilder();
		for (Object field : fields) {
			if (line.length() > 0) {
				line.append('\t');
			}
			line.append(String.valueOf(field).replaceAll("[\t\r\n]", " "));
		}
		return line.append('\n').toString();
	}

	/** The fields of a line read without its line break. */
	public static String[] parse(String line) {
		return line.split("\t", -1);
	}
}
