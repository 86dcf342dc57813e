/*
 * A weak reference that is put on the given queue once its instance is collected. Equality is by
 * identity, so map lookups need this same entry object.
 */
package webview;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakEntry extends WeakReference<Object> {
    public WeakEntry(Object instance, ReferenceQueue<Object> queue) {
        super(instance, queue);
    }
}
