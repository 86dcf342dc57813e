/*
 * A ListenerEvent subtype that carries only its id.
 */
package compat;

import analytics.ListenerEvent;

public final class EventAction extends ListenerEvent {
    public EventAction(int id) {
        super(id);
    }
}
