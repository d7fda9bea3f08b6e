package unnamed;

/** Events of a video view (EyeVideoView) for the view or screen that holds it. */
public interface VideoViewListener {
	void onAllStopped();

	void onIdentStart(ParamBase ident);

	void onIdentPlayDone(ParamBase ident, int state);

	void onIdentRunChanged(ParamBase ident, boolean talking);

	void onIdentStop(ParamBase ident);

	void onIdentRemove(ParamBase ident);
}
