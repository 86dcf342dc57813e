/*
 * A message for a target that tracks whether it was delivered and processed; markAsProcessed
 * updates both under the object's monitor and wakes every waiting thread.
 */
package player;

public final class PlayerMessage {
    public Target target;
    public int messageType;
    public Object messagePayload;
    public boolean delivered;
    public boolean processed;

    public final synchronized void markAsProcessed(boolean delivered) {
        // delivered only accumulates: once true, a later false leaves it true.
        this.delivered |= delivered;
        this.processed = true;
        notifyAll();
    }

    public interface Target {
        void handleMessage(int messageType, Object payload) throws PlaybackException;
    }
}
