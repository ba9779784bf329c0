package com.melnovio.theme.personalized.home;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoBytesTranscoder implements aje<aiu, iof> {

    @Override
    public final afl<iof> S(afl<aiu> toTranscode) {
        // Stays null on null input or on an IOException, which is logged and gives a null result.
        iof gifDrawable = null;
        if (toTranscode != null) {
            try {
                ByteBuffer b = toTranscode.Y().Y();
                gifDrawable = new iof(alm.S(b));
            } catch (IOException ignore) {
                ErrorLogger.log(ignore);
            }
        }
        // toTranscode is always non-null when gifDrawable is, so this call cannot hit null.
        return gifDrawable != null ? new DecodedVideoResource(gifDrawable, toTranscode.yU()) : null;
    }

    static final class DecodedVideoResource implements afl<iof> {
        private final iof resource;
        private final int byteSize;
        DecodedVideoResource(iof drawable, int byteSize) {
            resource = drawable;
            this.byteSize = byteSize;
        }

        @Override
        public final Class<iof> S() {
            return iof.class;
        }

        @Override
        public final iof Y() {
            return resource;
        }

        @Override
        public final int yU() {
            return byteSize;
        }

        @Override
        public final void l() {
            resource.Y = false;
            resource.W.removeMessages(-1);
            resource.c.S();
        }
    }
}
