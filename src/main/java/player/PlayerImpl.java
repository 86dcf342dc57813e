/*
 * Player state: the context, the audio session, and the last play-when-ready value with its
 * reason. updatePlayState overwrites the value and reason together.
 */
package player;

import android.content.Context;

import ui.AudioSessionState;

public final class PlayerImpl {
    public Context context;
    public final AudioSessionState audioSessionState = new AudioSessionState();
    public int playStateReason;
    public boolean playWhenReady;

    public final void updatePlayState(int reason, boolean playWhenReady) {
        this.playStateReason = reason;
        this.playWhenReady = playWhenReady;
    }
}
