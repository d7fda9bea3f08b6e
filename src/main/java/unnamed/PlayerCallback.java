/*
 * Receives player events: errors, stop, pause, progress, playing changes and seeks.
 */
package unnamed;

public interface PlayerCallback {

	void onError(int errorType);

	void onStop();

	void onPause();

	void onProgressUpdate(long playingTimestamp, int percent);

	void onPlayingChanged(boolean playing);

	void onSeek(int percent);
}
