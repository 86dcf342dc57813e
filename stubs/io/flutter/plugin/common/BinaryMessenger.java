// Stand-in for Flutter's BinaryMessenger, which the engine hands in.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
