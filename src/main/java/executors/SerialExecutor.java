/*
 * A queue of runnables, the executor passes are handed to, and a running flag; HostTasksTest
 * drains the queue one task per pass.
 */
package executors;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialExecutor {
    public Executor executor;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean();
}
