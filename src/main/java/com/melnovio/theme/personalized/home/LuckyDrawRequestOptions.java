/*
 * Glide RequestOptions subclass whose setters return LuckyDrawRequestOptions, so chains keep the
 * subclass type, plus shared presets for default, thumbnail and disk cache settings. Each method
 * calls the matching parent method and casts; the casts rely on the parent returning this object
 * or a clone, which keeps the runtime class. override and apply route through overrideSize and
 * applyOptions, which call super directly.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class LuckyDrawRequestOptions extends RequestOptions {

    /** The app's plain image options (Glide's defaults), for callers that pass no others. */
    public static final LuckyDrawRequestOptions DEFAULT_OPTIONS = new LuckyDrawRequestOptions().lock();
    /** Small previews: cropped to the view. */
    public static final LuckyDrawRequestOptions THUMBNAIL = new LuckyDrawRequestOptions().centerCrop().lock();
    /** Keeps both the source and the decoded image on disk. */
    public static final DiskCacheStrategy DISK_CACHE = DiskCacheStrategy.ALL;

    /**
     * override goes through overrideSize, which calls super.override; changing overrideSize to
     * call this.override would recurse without end.
     */
    @Override
    public final LuckyDrawRequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    /**
     * Same routing as override: apply goes to applyOptions, which calls super.apply.
     */
    @Override
    public final LuckyDrawRequestOptions apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public final LuckyDrawRequestOptions format(DecodeFormat decodeFormat) {
        return (LuckyDrawRequestOptions) super.format(decodeFormat);
    }

    @Override
    public final LuckyDrawRequestOptions clone() {
        // Clone keeps the runtime class, so the copy is still a LuckyDrawRequestOptions.
        return (LuckyDrawRequestOptions) super.clone();
    }

    @Override
    public final LuckyDrawRequestOptions transform(Transformation<Bitmap> transformation) {
        return (LuckyDrawRequestOptions) super.transform(transformation);
    }

    @Override
    public final LuckyDrawRequestOptions error(int resourceId) {
        return (LuckyDrawRequestOptions) super.error(resourceId);
    }

    @Override
    public final LuckyDrawRequestOptions placeholder(int resourceId) {
        return (LuckyDrawRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final LuckyDrawRequestOptions skipMemoryCache(boolean b) {
        // Passes the flag through; LuckyDrawRequestBuilder.skipMemoryCache only ever passes true.
        return (LuckyDrawRequestOptions) super.skipMemoryCache(b);
    }

    public final LuckyDrawRequestOptions overrideSize(int width, int height) {
        return (LuckyDrawRequestOptions) super.override(width, height);
    }

    /**
     * cacheStrategy is the name used here for the parent's diskCacheStrategy.
     */
    public final LuckyDrawRequestOptions cacheStrategy(DiskCacheStrategy strategy) {
        return (LuckyDrawRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final LuckyDrawRequestOptions dontAnimate() {
        return (LuckyDrawRequestOptions) super.dontAnimate();
    }

    @Override
    public final LuckyDrawRequestOptions centerCrop() {
        return (LuckyDrawRequestOptions) super.centerCrop();
    }

    @Override
    public final LuckyDrawRequestOptions fitCenter() {
        return (LuckyDrawRequestOptions) super.fitCenter();
    }

    @Override
    public final LuckyDrawRequestOptions lock() {
        // DEFAULT_OPTIONS and THUMBNAIL are locked through this when the class loads.
        return (LuckyDrawRequestOptions) super.lock();
    }

    /**
     * Merges another options object into this one via the parent's apply; the builder and manager
     * use it to convert plain options.
     */
    public final LuckyDrawRequestOptions applyOptions(RequestOptions requestOptions) {
        return (LuckyDrawRequestOptions) super.apply(requestOptions);
    }
}
