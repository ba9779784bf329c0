package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

public final class WatermarkBitmapTranscoder implements aje<Bitmap, WatermarkBitmap> {

    @Override
    public final afl<WatermarkBitmap> S(afl<Bitmap> bitmapResource) {
        // Null input gives null. The output reuses the input's size because the watermark is drawn
        // into the same bitmap.
        return bitmapResource == null? null : new WatermarkResource(new WatermarkBitmap(bitmapResource.Y()),bitmapResource.yU());
    }

    static final class WatermarkResource implements afl<WatermarkBitmap>{
        private WatermarkBitmap watermark;
        private int size;
        public WatermarkResource(WatermarkBitmap watermark, int size){
            this.watermark = watermark;
            this.size = size;
        }

        @Override
        public final Class<WatermarkBitmap> S() {
            return WatermarkBitmap.class;
        }

        @Override
        public final WatermarkBitmap Y() {
            return watermark;
        }

        @Override
        public final int yU() {
            return size;
        }

        /**
         * Releases nothing, so the bitmap is not freed here.
         */
        @Override
        public final void l() {
            //do nothing
        }
    }
}
