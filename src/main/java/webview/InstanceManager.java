/*
 * Keeps instances by identifier in three maps: strong instances, weak entries registered on
 * referenceQueue, and the reverse map from entry to identifier. HostTasksTest expects releaseTask
 * to remove a collected entry from all three, tell Dart through the finalization listener, and
 * post itself again until closed.
 */
package webview;

import android.os.Handler;

import androidx.lifecycle.TaskRunnable;

import io.flutter.plugin.editing.ListenerHolder;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class InstanceManager {
    public boolean closed;
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashMap<WeakEntry, Long> identifiers = new HashMap<>();
    public final HashMap<Long, Object> strongInstances = new HashMap<>();
    public final HashMap<Long, WeakEntry> weakInstances = new HashMap<>();
    public ListenerHolder finalizationListener;
    public Handler handler;
    public final TaskRunnable releaseTask = new TaskRunnable(14, this);
    public long cleanupIntervalMs;
}
