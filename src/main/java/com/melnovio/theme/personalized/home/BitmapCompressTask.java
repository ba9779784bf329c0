/*
 * Encodes a bitmap as PNG when run and publishes the bytes as the owner's config response, holding
 * the owner's lock while the response is set.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class BitmapCompressTask implements Runnable {
    private final DefaultAdRenderer owner;
    private final Bitmap bitmap;

    BitmapCompressTask(DefaultAdRenderer owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        this.bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        // The stream is filled before the lock is taken, so the lock covers only the four
        // assignments and a reader holding the same lock sees them together.
        synchronized (this.owner.lock) {
            this.owner.config.response = new ResourceMessage();
            this.owner.config.response.data = byteArrayOutputStream.toByteArray();
            this.owner.config.response.mimeType = "image/png";
            this.owner.config.response.type = 1;
        }
    }
}
