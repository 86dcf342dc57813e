/*
 * Holds a handle whose close task 99 calls in HostTasksTest.
 */
package session;

public final class SessionTask {
    public Handle handle;

    public interface Handle {
        void close();
    }
}
