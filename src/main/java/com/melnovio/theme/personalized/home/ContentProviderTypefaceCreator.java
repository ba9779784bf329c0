/*
 * Creates a typeface from a font family served by a content provider. It picks the best variant
 * for the requested style and opens that file's URI read-only. When the descriptor resolves to a
 * readable regular file, it loads the file by path; otherwise it reads the descriptor through a
 * stream with TypefaceLoader. It returns null for an empty list or when reading fails with
 * IOException.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ContentProviderTypefaceCreator
extends TypefaceLoader {
    ContentProviderTypefaceCreator() {
    }

    // Resolves the file behind an open descriptor, or null when it is not a regular file
    private static File getFilePath(ParcelFileDescriptor parcelFileDescriptor) {
        try {
            // For example, descriptor 42 reads the link /proc/self/fd/42. Any errno from readlink
            // or stat yields null, which sends the caller to the stream fallback.
            String string2 = Os.readlink("/proc/self/fd/" + parcelFileDescriptor.getFd());
            return OsConstants.S_ISREG(Os.stat(string2).st_mode) ? new File(string2) : null;
        }
        catch (ErrnoException errnoException) {
            return null;
        }
    }

    @Override
    public Typeface createFromFamily(Context context, FontProviderFetcher.FontFamilyFile[] fontFileList, int n) {
        Typeface typeface = null;
        if (fontFileList.length > 0) {
            FontProviderFetcher.FontFamilyFile fontFile = pickBestVariant(fontFileList, n);
            ContentResolver contentResolver = context.getContentResolver();
            // try-with-resources closes the descriptor on every path, including the early return
            // by path.
            try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(fontFile.uri, "r", null)) {
                File file = getFilePath(parcelFileDescriptor);
                if (file != null && file.canRead()) {
                    return Typeface.createFromFile(file);
                }
                // Reached when the path is missing or unreadable. The stream reads through the
                // same open descriptor and is closed before it.
                try (FileInputStream stream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                    typeface = TypefaceLoader.createTypefaceFromStream(context, stream);
                }
            }
            catch (IOException iOException) {
                // The font cannot be read; no typeface is returned
            }
        }
        return typeface;
    }
}
