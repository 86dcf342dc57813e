/*
 * Null guards. checkNotNullParameter throws a NullPointerException whose message ends with the
 * parameter's name; checkNotNull throws one with no message.
 */
package checks;

public final class Checks {
    public static final void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static final void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
