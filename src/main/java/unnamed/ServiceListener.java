package unnamed;

/** Events of the video grid (AllViewSet) for the screen that holds it. */
public interface ServiceListener {
	void onFocusChanged(ParamBase ident);

	void onFocusStatus(boolean audio, boolean talk, int talkImageVisibility, boolean recording);

	void onIdentStart(ParamBase ident);

	void onIdentRunChanged(ParamBase ident, boolean running);

	void onIdentStop(ParamBase ident);

	void onIdentRemove(ParamBase ident);

	void onRecordStopped();
}
