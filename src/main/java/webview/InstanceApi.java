/*
 * A messenger plus a shared supplier of new MessageCodec instances for messages sent to Dart.
 */
package webview;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.function.Supplier;

import messaging.MessageCodec;

public final class InstanceApi {
    public static Supplier<MessageCodec> codecProvider = MessageCodec::new;
    public BinaryMessenger messenger;
}
