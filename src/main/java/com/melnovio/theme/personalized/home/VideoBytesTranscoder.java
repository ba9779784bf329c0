/*
 * Glide transcoder that copies the bytes behind Glide's GifDrawable into a new pl.droidsonroids
 * GifDrawable and wraps it in DecodedVideoResource. A null input, or an IOException while
 * decoding, gives null; the exception is passed to ErrorLogger. The wrapper reports the input's
 * size and recycles the new drawable.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifDrawable;

public final class VideoBytesTranscoder implements ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, GifDrawable> {

    @Override
    public final Resource<GifDrawable> transcode(Resource<com.bumptech.glide.load.resource.gif.GifDrawable> toTranscode, Options options) {
        GifDrawable gifDrawable = null;
        if (toTranscode != null) {
            try {
                ByteBuffer b = toTranscode.get().getBuffer();
                gifDrawable = new GifDrawable(ByteBufferUtil.toBytes(b));
            } catch (IOException ignore) {
                ErrorLogger.log(ignore);
            }
        }
        // toTranscode is non-null whenever gifDrawable is, so getSize is only called on a real
        // input.
        return gifDrawable != null ? new DecodedVideoResource(gifDrawable, toTranscode.getSize()) : null;
    }

    /**
     * Reports the source resource's size, not a figure measured from the new drawable.
     */
    static final class DecodedVideoResource implements Resource<GifDrawable> {
        private final GifDrawable resource;
        private final int byteSize;
        DecodedVideoResource(GifDrawable drawable, int byteSize) {
            resource = drawable;
            this.byteSize = byteSize;
        }

        @Override
        public final Class<GifDrawable> getResourceClass() {
            return GifDrawable.class;
        }

        @Override
        public final GifDrawable get() {
            return resource;
        }

        @Override
        public final int getSize() {
            return byteSize;
        }

        @Override
        public final void recycle() {
            resource.recycle();
        }
    }
}
