/*
 * One-method callback: implementers are notified, without arguments, that initialization finished.
 */
package unnamed;

public interface InitCallback {
	void onInitFinished();
}
