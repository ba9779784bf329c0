/*
 * Glide request manager whose builders are LuckyDrawRequestBuilder and whose default options are
 * stored as LuckyDrawRequestOptions. as() is overridden to build the subclass. The parent's
 * asBitmap, load and download build through as(), which is what makes the casts in this class
 * hold. setRequestOptions wraps any plain RequestOptions before handing them to the parent.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class LuckyDrawRequestManager extends RequestManager {

    @Override
    public final <ResourceType> LuckyDrawRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // as delegates to asType, which builds directly; asType must not call as, or the two would
        // recurse.
        return asType(resourceClass);
    }

    public LuckyDrawRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public final <ResourceType> LuckyDrawRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // The builder gets this manager together with its glide and context.
        return new LuckyDrawRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public final LuckyDrawRequestBuilder<Bitmap> asBitmap() {
        return (LuckyDrawRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public final LuckyDrawRequestBuilder<Drawable> load(Object object) {
        return (LuckyDrawRequestBuilder<Drawable>) super.load(object);
    }

    @Override
    public final LuckyDrawRequestBuilder<Drawable> load(String string) {
        return (LuckyDrawRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public final LuckyDrawRequestBuilder<Drawable> load(File file) {
        return (LuckyDrawRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public final LuckyDrawRequestBuilder<Drawable> load(Uri uri) {
        return (LuckyDrawRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public final LuckyDrawRequestBuilder<Drawable> load(Integer resourceId) {
        return (LuckyDrawRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public final LuckyDrawRequestBuilder<File> download(Object object) {
        return (LuckyDrawRequestBuilder<File>) super.download(object);
    }

    @Override
    protected final void setRequestOptions(RequestOptions requestOptions) {
        // Options already of the subclass pass through; others are copied into a new
        // LuckyDrawRequestOptions via applyOptions, so each options object stored here offers the
        // typed methods.
        if (requestOptions instanceof LuckyDrawRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new LuckyDrawRequestOptions().applyOptions(requestOptions));
        }
    }


}
