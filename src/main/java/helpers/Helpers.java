package helpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Helpers {
    public static final List<Object> listOf(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Finds the font's meta table through its table directory: after the 12-byte header, one
     * 16-byte record a table (tag, checksum, offset, length).
     */
    public static final ByteBuffer readMetadata(MappedByteBuffer font) throws IOException {
        int tableCount = font.getShort(4) & 0xFFFF;
        for (int i = 0; i < tableCount; i++) {
            int record = 12 + 16 * i;
            if (font.getInt(record) == 0x6D657461) {
                int offset = font.getInt(record + 8);
                return font.duplicate().position(offset).limit(offset + font.getInt(record + 12)).slice();
            }
        }
        throw new IOException("The font has no meta table.");
    }
}
