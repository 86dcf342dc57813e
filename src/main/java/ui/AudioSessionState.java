/*
 * Audio session id, the handler its events are posted through, and their listeners.
 */
package ui;

import util.HandlerWrapper;
import util.ListenerSet;

public final class AudioSessionState {
    public int audioSessionId;
    public HandlerWrapper eventHandler;
    public final ListenerSet listeners = new ListenerSet();
}
