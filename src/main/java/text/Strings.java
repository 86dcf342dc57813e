/*
 * Upper-cases with the US locale so the result doesn't change with the device locale, as it would
 * for Turkish i.
 */
package text;

import java.util.Locale;

public final class Strings {
    public static final String toUpperInvariant(String text) {
        return text.toUpperCase(Locale.US);
    }
}
