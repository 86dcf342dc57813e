/*
 * Every listener receives each event with its flag until release; after release, sends do nothing
 * and the list is empty.
 */
package util;

import analytics.ListenerEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet {
    /**
     * Iteration works on a snapshot, so a listener may add listeners during a send without
     * ConcurrentModificationException; a listener added that way hears only later events.
     */
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public boolean released;

    public final void add(Listener listener) {
        this.listeners.add(listener);
    }

    public final void sendEvent(int flag, ListenerEvent event) {
        if (this.released) {
            return;
        }
        for (Listener listener : this.listeners) {
            listener.onEvent(flag, event);
        }
    }

    public final void release() {
        this.released = true;
        this.listeners.clear();
    }

    public interface Listener {
        void onEvent(int flag, ListenerEvent event);
    }
}
