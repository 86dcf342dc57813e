/*
 * A listener event that adds nothing to ListenerEvent except its own type.
 */
package analytics;

public final class AnalyticsEvent extends ListenerEvent {
    public AnalyticsEvent(int id) {
        super(id);
    }
}
