package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Request manager that hands out LuckyDrawRequestBuilder instances.
 */
public final class LuckyDrawRequestManager extends adf {

    @Override
    public final ade S(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public final ade S(Object object) {
        return load(object);
    }

    public LuckyDrawRequestManager(acy loader, ajo lifecycle, ajt treeNode) {
        super(loader, lifecycle, treeNode);
    }

    public final <ResourceType> LuckyDrawRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new LuckyDrawRequestBuilder<>(S, this, resourceClass);
    }

    public final LuckyDrawRequestBuilder<Bitmap> asBitmap() {
        return (LuckyDrawRequestBuilder<Bitmap>) super.T();
    }

    public final LuckyDrawRequestBuilder<Drawable> load(Object object) {
        return (LuckyDrawRequestBuilder<Drawable>) super.S(object);
    }

    /**
     * Wraps any other options type in LuckyDrawRequestOptions, so the options passed up are always
     * that type.
     */
    @Override
    protected final void S(ako requestOptions) {
        if (requestOptions instanceof LuckyDrawRequestOptions) {
            super.S(requestOptions);
        } else {
            super.S(new LuckyDrawRequestOptions().applyOptions(requestOptions));
        }
    }


}
