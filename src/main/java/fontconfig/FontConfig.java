/*
 * Holds the FontRequest that FontLoader hands to the provider fetch.
 */
package fontconfig;

import android.provider.FontRequest;

public final class FontConfig {
    public FontRequest request;
}
