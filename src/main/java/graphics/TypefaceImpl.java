/*
 * Builds a typeface from the first fetched font by opening its URI read-only and applying the
 * given style. It returns null when the resolver gives no descriptor or the open fails.
 */
package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontResult;

import java.io.IOException;

public final class TypefaceImpl {
    public final Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        // Only fonts[0] is read, so an empty array throws ArrayIndexOutOfBoundsException.
        try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(fonts[0].source, "r", null)) {
            if (file == null) {
                return null;
            }
            return Typeface.create(new Typeface.Builder(file.getFileDescriptor()).build(), style);
        } catch (IOException e) {
            return null;
        }
    }
}
