/*
 * Fetches a font from the provider named by the config's request and holds the callback a load
 * reports to. FontTaskTest expects a load to fetch, build the typeface, report, and then clear the
 * callback through cleanup.
 */
package emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontsContract;

import com.bumptech.glide.LoadCallback;

import fontconfig.FontConfig;

import fonts.FontResult;

public final class FontLoader {
    public final Object lock = new Object();
    public LoadCallback callback;
    public Context context;
    public FontConfig config;

    public final FontResult fetchFont() throws PackageManager.NameNotFoundException {
        // A null cancellation signal means the fetch cannot be cancelled and blocks until the
        // provider answers.
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(this.context, null, this.config.request);
        FontsContract.FontInfo[] fonts = result.getFonts();
        // A non-OK status, a null list and an empty list all throw, so indexing fonts[0] below is
        // safe from empty input; later fonts are ignored.
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        return new FontResult(fonts[0].getUri(), fonts[0].getResultCode());
    }

    public final void cleanup() {
        // The reset happens under lock, so it is ordered against any code holding the same lock.
        synchronized (this.lock) {
            this.callback = null;
        }
    }
}
