package com.melnovio.theme.personalized.home;

/**
 * Each base override forwards to a named method that casts the base result back to this class, so
 * chained calls keep this type.
 */
public final class LuckyDrawRequestOptions extends ako {

    @Override
    public final ako S(int resourceId) {
        return error(resourceId);
    }

    @Override
    public final ako S(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public final ako S(ako requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public final ako S(boolean b) {
        return skipMemoryCache(b);
    }

    @Override
    public final ako Y(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public final ako Y(adq decodeFormat) {
        return applyTransformation(decodeFormat);
    }

    @Override
    public final ako Y(afa transformation) {
        return transform(transformation);
    }

    /**
     * The cast assumes the base copy is a LuckyDrawRequestOptions; any other type throws
     * ClassCastException.
     */
    @Override
    public final Object clone() {
        return (LuckyDrawRequestOptions) super.S();
    }

    public final LuckyDrawRequestOptions transform(afa transformation) {
        return (LuckyDrawRequestOptions) super.Y(transformation);
    }

    public final LuckyDrawRequestOptions error(int resourceId) {
        return (LuckyDrawRequestOptions) super.S(resourceId);
    }

    public final LuckyDrawRequestOptions placeholder(int resourceId) {
        return (LuckyDrawRequestOptions) super.Y(resourceId);
    }

    public final LuckyDrawRequestOptions skipMemoryCache(boolean b) {
        return (LuckyDrawRequestOptions) super.S(b);
    }

    public final LuckyDrawRequestOptions overrideSize(int width, int height) {
        return (LuckyDrawRequestOptions) super.S(width, height);
    }

    public final LuckyDrawRequestOptions applyTransformation(adq decodeFormat) {
        return (LuckyDrawRequestOptions) super.Y(decodeFormat);
    }

    public final LuckyDrawRequestOptions centerCrop() {
        return (LuckyDrawRequestOptions) super.yU();
    }

    public final LuckyDrawRequestOptions fitCenter() {
        return (LuckyDrawRequestOptions) super.T();
    }

    public final LuckyDrawRequestOptions lock() {
        return (LuckyDrawRequestOptions) super.h();
    }

    public final LuckyDrawRequestOptions applyOptions(ako requestOptions) {
        return (LuckyDrawRequestOptions) super.S(requestOptions);
    }
}
