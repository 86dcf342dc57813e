package webview;

import java.util.List;

import util.Logger;

public final class RemovalReply {
    public final long identifier;

    public RemovalReply(long identifier) {
        this.identifier = identifier;
    }

    /**
     * A success is a list of at most one element; anything else is logged.
     */
    public final void reply(Object reply) {
        if (!(reply instanceof List) || ((List<?>) reply).size() > 1) {
            Logger.error("InstanceManager", "Dart did not remove the strong reference of " + this.identifier + ": " + reply, null);
        }
    }
}
