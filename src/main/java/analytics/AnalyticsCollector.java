/*
 * Stores when each event flag was last sent and forwards the event to the listener set.
 * createEventTime supplies the timestamp that callers pass back into sendEvent.
 */
package analytics;

import android.os.SystemClock;

import java.util.HashMap;

import util.ListenerSet;

public final class AnalyticsCollector {
    public final ListenerSet listeners = new ListenerSet();
    public final HashMap<Integer, Long> eventTimes = new HashMap<>();

    /**
     * elapsedRealtime counts from boot and keeps running during sleep, so stored times stay
     * comparable even if the wall clock changes.
     */
    public final long createEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public final void sendEvent(long eventTime, int flag, ListenerEvent event) {
        // Only the latest time per flag is kept, so a repeated flag overwrites the earlier time.
        this.eventTimes.put(flag, eventTime);
        this.listeners.sendEvent(flag, event);
    }
}
