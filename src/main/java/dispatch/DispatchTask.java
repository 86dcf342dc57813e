package dispatch;

import androidx.lifecycle.ProcessLifecycle;

public final class DispatchTask {
    public final int taskId;
    public final Object payload;

    public DispatchTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Id 5, the only one, reports a resumed activity to the process lifecycle.
     */
    public final void perform() {
        if (this.taskId == 5) {
            ((ProcessLifecycle) this.payload).dispatchResume();
        }
    }
}
