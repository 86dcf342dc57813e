/*
 * Pending tasks plus a current value; HostTasksTest expects tasks to run in order until one sets
 * current.
 */
package engine;

import java.util.ArrayList;

import tasks.QueuedTask;

public final class TaskHost {
    public final ArrayList<QueuedTask> pendingTasks = new ArrayList<>();
    public Object current;
}
