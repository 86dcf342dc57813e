/*
 * Base event type: an integer id that listeners receive together with a flag.
 */
package analytics;

public class ListenerEvent {
    public final int id;

    public ListenerEvent(int id) {
        this.id = id;
    }
}
