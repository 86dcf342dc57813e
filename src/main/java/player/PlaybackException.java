/*
 * Checked exception a message target throws when it cannot handle a message.
 */
package player;

public final class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }
}
