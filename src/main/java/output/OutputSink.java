/*
 * A destination for encoder output, created by a factory from a destination string.
 */
package output;

import java.io.IOException;

public interface OutputSink {
    interface Factory {
        OutputSink create(String destination) throws IOException;
    }
}
