/*
 * Maps the whole content behind a URI into memory, read-only. It returns null when the resolver
 * gives no descriptor or any IO step fails.
 */
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileMapper {
    public static final MappedByteBuffer map(Context context, Uri uri) {
        try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (file == null) {
                return null;
            }
            // The mapping stays valid after try-with-resources closes the channel and the
            // descriptor on return.
            try (FileChannel channel = new FileInputStream(file.getFileDescriptor()).getChannel()) {
                // The length comes from the channel's size, so an empty file maps to a buffer with
                // no bytes.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
