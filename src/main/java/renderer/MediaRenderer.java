/*
 * A renderer carrying only a keepAwake flag.
 */
package renderer;

public final class MediaRenderer {
    public boolean keepAwake;
}
