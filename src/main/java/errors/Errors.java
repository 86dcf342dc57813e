/*
 * Logs a failed task's exception as an error under the tag Errors.
 */
package errors;

import util.Logger;

public final class Errors {
    public static final void report(Exception exception) {
        Logger.error("Errors", "Task failed", exception);
    }
}
