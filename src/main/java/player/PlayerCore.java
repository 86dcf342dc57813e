/*
 * Ties a player to its renderer and analytics collector; the audio receiver keeps one as its
 * listener.
 */
package player;

import analytics.AnalyticsCollector;

import renderer.MediaRenderer;

public final class PlayerCore {
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    public MediaRenderer renderer;
    public PlayerImpl player;
}
