package dispatch;

import androidx.lifecycle.ProcessLifecycle;

public final class DispatchTask {
    public final int taskId;
    public final Object payload;

    public DispatchTask(int i, Object obj) {
        this.taskId = i;
        this.payload = obj;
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
