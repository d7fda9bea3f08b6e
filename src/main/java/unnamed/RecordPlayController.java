/*
 * Turns playback callbacks into commands on the RecordPlay player. Each event except
 * onPlayingChanged calls setVodCtrlPlayCmd with its own first code, a fixed 2, a value, a fresh
 * five-byte array and an int timestamp. onPlayingChanged only calls setPause.
 */
package unnamed;

import com.pritevo.def.RecordPlay;

public class RecordPlayController implements PlayerCallback {
    final RecordPlay play;

    public RecordPlayController(RecordPlay play) {
        this.play = play;
    }

    @Override
    public void onStop() {
        // Stop and pause send 0 as the value, while seek, progress and error forward the value
        // they receive.
        RecordPlay.getPlayer(this.play).setVodCtrlPlayCmd(3, 2, 0, new byte[5], (int)RecordPlay.getPlayer(this.play).getPlayingTimestamp(), 0);
    }

    @Override
    public void onSeek(int value) {
        RecordPlay.getPlayer(this.play).setVodCtrlPlayCmd(5, 2, value, new byte[5], (int)RecordPlay.getPlayer(this.play).getPlayingTimestamp(), 0);
    }

    @Override
    public void onProgressUpdate(long timestamp, int value) {
        // This uses the timestamp passed in, not the player's current one. The long is narrowed to
        // int, so values above Integer.MAX_VALUE wrap around.
        RecordPlay.getPlayer(this.play).setVodCtrlPlayCmd(7, 2, value, new byte[5], (int)timestamp, 0);
    }

    @Override
    public void onPlayingChanged(boolean paused) {
        RecordPlay.getPlayer(this.play).setPause(paused);
    }

    @Override
    public void onPause() {
        RecordPlay.getPlayer(this.play).setVodCtrlPlayCmd(2, 2, 0, new byte[5], (int)RecordPlay.getPlayer(this.play).getPlayingTimestamp(), 0);
    }

    @Override
    public void onError(int value) {
        RecordPlay.getPlayer(this.play).setVodCtrlPlayCmd(6, 2, value, new byte[5], (int)RecordPlay.getPlayer(this.play).getPlayingTimestamp(), 0);
    }
}
