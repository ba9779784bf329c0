/*
 * Decodes this loader's file into a bitmap and pairs it with the request's id, level and options
 * in a ConfettiScene.CachedBitmap. The input must be a BitmapRequests.BitmapRequest, and a failed
 * decode returns null.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import java.io.File;

final class FileBitmapLoader implements Transformer {
    private final BitmapDecoder decoder;
    private final File sourceFile;

    @Override
    public final Object transform(Object obj) {
        File file = this.sourceFile;
        BitmapRequests.BitmapRequest request = (BitmapRequests.BitmapRequest) obj;
        Bitmap bitmap = BitmapDecoder.decode(file);
        if (bitmap == null) {
            return null;
        }
        return new ConfettiScene.CachedBitmap(bitmap, request.id, request.level, request.options);
    }

    FileBitmapLoader(BitmapDecoder bitmapDecoder, File file) {
        this.decoder = bitmapDecoder;
        this.sourceFile = file;
    }
}
