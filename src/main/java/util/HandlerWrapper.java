/*
 * post queues the runnable on the handler and returns false if the looper is quitting.
 */
package util;

import android.os.Handler;

public final class HandlerWrapper {
    public Handler handler;

    public final boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }
}
