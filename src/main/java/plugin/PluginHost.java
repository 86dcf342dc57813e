/*
 * Holds a listener whose onEvent task 12 calls in HostTasksTest.
 */
package plugin;

public final class PluginHost {
    public Listener listener;

    public interface Listener {
        void onEvent();
    }
}
