/*
 * Countdown state: a lock, a cancelled flag, the remaining count, a stored failure, and the action
 * that fire runs.
 */
package sync;

public final class CountdownTask {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Exception failure;
    public Runnable action;

    public final void fire() {
        this.action.run();
    }
}
