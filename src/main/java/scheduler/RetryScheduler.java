/*
 * start runs the task and then clears running; HostTasksTest expects a pending retry to start
 * once.
 */
package scheduler;

public final class RetryScheduler {
    public Runnable task;
    public boolean running;
    public boolean pending;

    public final void start() {
        this.task.run();
        this.running = false;
    }
}
