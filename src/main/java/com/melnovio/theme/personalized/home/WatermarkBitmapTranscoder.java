/*
 * Glide transcoder that turns a Bitmap resource into a WatermarkBitmap, marking the bitmap in
 * place, and wraps it in a WatermarkResource that carries the input's size; a null input gives
 * null.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class WatermarkBitmapTranscoder implements ResourceTranscoder<Bitmap, WatermarkBitmap> {

    @Override
    public final Resource<WatermarkBitmap> transcode(Resource<Bitmap> bitmapResource, Options options) {
        // The input resource's bitmap is drawn on directly, so the mark appears on that same
        // bitmap object.
        return bitmapResource == null? null : new WatermarkResource(new WatermarkBitmap(bitmapResource.get()),bitmapResource.getSize());
    }

    static final class WatermarkResource implements Resource<WatermarkBitmap>{
        private WatermarkBitmap watermark;
        private int size;
        public WatermarkResource(WatermarkBitmap watermark, int size){
            this.watermark = watermark;
            this.size = size;
        }

        @Override
        public final Class<WatermarkBitmap> getResourceClass() {
            return WatermarkBitmap.class;
        }

        @Override
        public final WatermarkBitmap get() {
            return watermark;
        }

        @Override
        public final int getSize() {
            return size;
        }

        /**
         * Neither the WatermarkBitmap nor the bitmap it holds is freed through this resource.
         */
        @Override
        public final void recycle() {
            //do nothing
        }
    }
}
