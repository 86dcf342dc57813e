/*
 * Tracks process-wide lifecycle through one shared instance, counting resumed and started
 * activities and driving its LifecycleRegistry from those counts. ON_PAUSE and ON_STOP are sent
 * later by delayedPauseRunnable, so a quick resume can cancel them.
 */
package androidx.lifecycle;

import android.os.Handler;

import checks.Checks;

import dispatch.DispatchTask;

public final class ProcessLifecycle implements LifecycleOwner {
    public static final ProcessLifecycle instance = new ProcessLifecycle();
    public int startCount;
    public Handler handler;
    /**
     * Both paused and stopped start true, so the first resume dispatches ON_RESUME directly.
     */
    public boolean paused = true;
    public boolean stopped = true;
    public int resumeCount = 0;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final TaskRunnable delayedPauseRunnable = new TaskRunnable(0, this);
    public final DispatchTask initRunnable = new DispatchTask(5, this);

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.registry;
    }

    public final void dispatchResume() {
        int count = this.resumeCount + 1;
        this.resumeCount = count;
        // Only the step from 0 to 1 acts. For example, with resumeCount 0 and paused true,
        // ON_RESUME is dispatched. If paused is false, no pause has gone out yet, so a pending
        // delayedPauseRunnable is removed instead, and handler must be non-null for that.
        if (count == 1) {
            if (this.paused) {
                this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                this.paused = false;
                return;
            }
            Handler handler = this.handler;
            Checks.checkNotNull(handler);
            handler.removeCallbacks(this.delayedPauseRunnable);
        }
    }
}
