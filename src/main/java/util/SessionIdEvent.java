package util;

import analytics.ListenerEvent;

import ui.AudioSessionState;

/**
 * Carries a new audio session id; run() sends it to the state's listeners.
 */
public final class SessionIdEvent extends ListenerEvent implements Runnable {
    public final AudioSessionState state;
    public final Integer sessionId;

    public SessionIdEvent(AudioSessionState state, Integer sessionId, int id) {
        super(id);
        this.state = state;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        this.state.listeners.sendEvent(-1, this);
    }
}
