package player;

import webview.RemovalReply;

/**
 * The reply callback of a channel; the id picks who gets the reply.
 */
public final class IndexedCallback {
    public final int id;
    public final Object target;

    public IndexedCallback(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    public final void reply(Object reply) {
        if (this.id == 18) {
            ((RemovalReply) this.target).reply(reply);
        }
    }
}
