/*
 * Accumulated awake time in milliseconds and the player it belongs to.
 */
package renderer;

import player.PlayerCore;

public final class WakeTracker {
    public long awakeTimeMs;
    public PlayerCore owner;
}
