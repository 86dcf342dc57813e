/*
 * Turns any serializable object into a byte buffer and back. DataBinding.send and the tests'
 * messenger use it, and both directions rethrow failures as IllegalArgumentException.
 */
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes messages with Java serialization.
 */
public final class MessageCodec {
    public final ByteBuffer encodeMessage(Object message) {
        // The object stream must be closed before toByteArray so that its buffered bytes are
        // flushed into the array; try-with-resources closes it first.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            // An unserializable message raises NotSerializableException, an IOException, and it is
            // rethrown unchecked here.
            throw new IllegalArgumentException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /**
     * A missing message, when no one answered, decodes to null.
     */
    public final Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Copies from the buffer's position to its limit and advances the position, so a partly
        // read buffer yields only its remaining bytes.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
