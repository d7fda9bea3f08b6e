/*
 * Abstract base whose subclasses supply an Android ID string; the constructor keeps a name.
 */
package unnamed;

public abstract class IdTracker {
	private final String name;

	protected IdTracker(String name) {
		this.name = name;
	}

	public abstract String getAndroidId();
}
