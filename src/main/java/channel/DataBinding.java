/*
 * Each constructor fills only its own group of fields and leaves the other group null. The channel
 * form is used by send; the typeface form is what FontTaskTest receives from a font load.
 */
package channel;

import android.graphics.Typeface;

import io.flutter.plugin.common.BinaryMessenger;

import messaging.MessageCodec;

import player.IndexedCallback;

/**
 * Either a message channel to Dart, or a typeface with its metadata.
 */
public final class DataBinding {
    public BinaryMessenger messenger;
    public String name;
    public MessageCodec codec;
    public Object taskQueue;
    public Typeface typeface;
    public Object metadata;

    public DataBinding(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public DataBinding(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /**
     * The message is encoded with the codec and sent under the channel name. The reply is decoded
     * before it reaches the callback, and an absent reply decodes to null. Only the channel
     * constructor sets messenger, so send on a typeface binding throws NullPointerException.
     */
    public final void send(Object message, IndexedCallback callback) {
        this.messenger.send(this.name, this.codec.encodeMessage(message), reply -> callback.reply(this.codec.decodeMessage(reply)));
    }
}
