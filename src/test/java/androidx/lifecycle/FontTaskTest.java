/*
 * Runs a font load end to end against a content provider that the test installs under Robolectric.
 * Task 17 is expected to fetch the one font the provider offers, build a typeface, read the font's
 * metadata table, report through the loader's callback and then clear that callback. A second case
 * asks an authority that nothing serves and expects exactly one failure report, with the callback
 * cleared as well.
 */
package androidx.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontRequest;
import channel.DataBinding;
import com.bumptech.glide.LoadCallback;
import emoji.FontLoader;
import fontconfig.FontConfig;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTaskTest {
    /**
     * The same bytes appear in the request and as the installed package's signature; the fetch
     * accepts a provider only when the two match.
     */
    private static final byte[] CERTIFICATE = {1, 2, 3};
    /**
     * Static because Robolectric creates the provider from its class, so the file a test writes
     * can reach openFile only through shared state.
     */
    private static File font;

    /**
     * The font provider, played by the test: one font, the file written by the test.
     */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow FontsContract.Columns. The single row is file 1, collection index
            // 0, weight 400, upright, with result code 0, which is RESULT_CODE_OK.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"});
            cursor.addRow(new Object[]{1, 1, 0, null, 400, 0, 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Whatever URI the font list carries, the typeface is built from this one file.
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each report is appended here, a DataBinding on success or the throwable on failure, so tests
     * can check both what was reported and how often.
     */
    private final List<Object> results = new ArrayList<>();

    private FontLoader loader(String authority) {
        FontLoader loader = new FontLoader();
        loader.context = RuntimeEnvironment.getApplication();
        loader.config = new FontConfig();
        // The query is emoji and the provider package must be fonts.provider, which the first test
        // installs under fonts.authority.
        loader.config.request = new FontRequest(authority, "fonts.provider", "emoji", List.of(List.of(CERTIFICATE)));
        loader.callback = new LoadCallback() {
            @Override
            public void onLoaded(DataBinding metadata) {
                results.add(metadata);
            }

            @Override
            public void onFailed(Throwable throwable) {
                results.add(throwable);
            }
        };
        return loader;
    }

    @Test
    public void fontIsFetchedAndItsMetadataRead() throws Exception {
        // An sfnt header with one table record, "meta", whose 4 bytes follow.
        font = File.createTempFile("emoji", ".ttf");
        // Byte 4 holds a table count of 1. The record at byte 12 stores offset 28 at byte 20 and
        // length 4 at byte 24, so readMetadata slices bytes 28 to 32, which hold 0x01020304.
        Files.write(font.toPath(), ByteBuffer.allocate(32).putInt(0x00010000).putShort((short) 1).putShort(12, (short) 0)
                .putInt(12, 0x6D657461).putInt(20, 28).putInt(24, 4).putInt(28, 0x01020304).array());
        PackageInfo info = new PackageInfo();
        info.packageName = "fonts.provider";
        info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "fonts.authority";
        provider.packageName = info.packageName;
        info.providers = new ProviderInfo[]{provider};
        // The provider entry lets the package manager resolve fonts.authority to fonts.provider
        // and compare its signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registers Provider under that authority so the resolver's query and openFile calls reach
        // it.
        Robolectric.setupContentProvider(Provider.class, "fonts.authority");

        FontLoader loader = loader("fonts.authority");
        // The task runs synchronously, so results are filled by the time run returns.
        new TaskRunnable(17, loader).run();
        DataBinding metadata = (DataBinding) results.get(0);
        assertNotNull(metadata.typeface);
        // getInt(0) reads the first four bytes of the slice, which is the value written at byte 28
        // of the file.
        assertEquals(0x01020304, ((ByteBuffer) metadata.metadata).getInt(0));
        assertNull(loader.callback);
    }

    @Test
    public void missingProviderFails() {
        FontLoader loader = loader("no.such.authority");
        // No package serves this authority, so the fetch is expected to fail and report through
        // onFailed.
        new TaskRunnable(17, loader).run();
        // Exactly one report: a failure must not also be followed by a success or a second report.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Throwable);
        assertNull(loader.callback);
    }
}
