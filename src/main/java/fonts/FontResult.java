/*
 * The URI and result code of one fetched font, taken by FontLoader from the first font the
 * provider returns.
 */
package fonts;

import android.net.Uri;

public final class FontResult {
    public final Uri source;
    public final int statusCode;

    public FontResult(Uri source, int statusCode) {
        this.source = source;
        this.statusCode = statusCode;
    }
}
