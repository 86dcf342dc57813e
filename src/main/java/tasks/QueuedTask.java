/*
 * A runnable waiting in a TaskHost's pending list.
 */
package tasks;

public final class QueuedTask {
    public Runnable task;
}
