/*
 * Glide request builder that keeps its own type through every chained call and stores its options
 * as LuckyDrawRequestOptions. Each option method either changes LuckyDrawRequestOptions already in
 * place or first copies plain options into a new one, then writes the result back to
 * requestOptions. LuckyDrawRequestManager creates these builders through asType. The load
 * overloads and applyOptions reach Glide through super, and the casts rely on the parent returning
 * this builder.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class LuckyDrawRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> load(Uri uri) {
        // The overridden load and apply entries delegate to named helpers that call super; if a
        // helper called the overridden method instead, the two would recurse forever.
        return loadFromUri(uri);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> load(File file) {
        return loadFromFile(file);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> load(String string) {
        return loadFromString(string);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> load(Object model) {
        // Object models go straight to the parent's generic load; the cast only narrows the return
        // type.
        return (LuckyDrawRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Copy constructor, used by getDownloadOnlyRequest() to derive a File-typed builder from this
     * one.
     */
    private LuckyDrawRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    LuckyDrawRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        // Package-private: built by LuckyDrawRequestManager.asType with the manager's glide and
        // context.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The copy's transcode type is File, while this builder keeps TranscodeType.
     */
    @Override
    protected final RequestBuilder<File> getDownloadOnlyRequest() {
        // The copy gets the download-only options applied on top.
        return new LuckyDrawRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> clone() {
        // The cast holds because clone keeps the runtime class.
        return (LuckyDrawRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Takes a Bitmap transformation; like every option method here, it returns this builder for
     * chaining.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> transform(Transformation<Bitmap> imageOptions) {
        // Shared pattern for the option methods below: with LuckyDrawRequestOptions already in
        // place, the typed call changes them; otherwise a new LuckyDrawRequestOptions first
        // applies the current requestOptions, so earlier settings survive, then adds this one.
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).transform(imageOptions);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).transform(imageOptions);
        }
        return this;
    }

    /**
     * The resource id is stored in the options, not on the builder itself.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> error(int i) {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).error(i);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).error(i);
        }
        return this;
    }

    /**
     * Same two-branch pattern as error, storing a resource id in the options.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> placeholder(int i) {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).placeholder(i);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).placeholder(i);
        }
        return this;
    }

    /**
     * Always passes true; this builder has no call that turns the memory cache back on.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> skipMemoryCache() {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).skipMemoryCache(true);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).skipMemoryCache(true);
        }
        return this;
    }

    /**
     * Width and height go to the options' overrideSize, which calls the parent's override
     * directly.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).overrideSize(width, height);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).overrideSize(width, height);
        }
        return this;
    }

    /**
     * Decode format passed straight through to the options.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).format(decodeFormat);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).format(decodeFormat);
        }
        return this;
    }

    /**
     * centerCrop and fitCenter each set the options' transformation through the parent's method of
     * the same name.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).centerCrop();
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * Locks the options object the builder holds; in the fallback branch the lock lands on the
     * fresh copy.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> lock() {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).lock();
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).lock();
        }
        return this;
    }

    /**
     * Named cacheStrategy; it maps to the parent's diskCacheStrategy.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> cacheStrategy(DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).cacheStrategy(strategy);
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).cacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Turns off the transition animation in the options.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof LuckyDrawRequestOptions) {
            requestOptions = ((LuckyDrawRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new LuckyDrawRequestOptions().applyOptions(requestOptions).dontAnimate();
        }
        return this;
    }

    /** Applies the app's plain image options (LuckyDrawRequestOptions.DEFAULT_OPTIONS). */
    public final LuckyDrawRequestBuilder<TranscodeType> withDefaultOptions() {
        return applyOptions(LuckyDrawRequestOptions.DEFAULT_OPTIONS);
    }

    /**
     * Merges the given options through the parent's apply; withDefaultOptions and
     * getDownloadOnlyRequest both use it.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> applyOptions(RequestOptions requestOptions) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * transition and thumbnail only narrow the return type of the parent's methods.
     */
    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public final LuckyDrawRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> builder) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.thumbnail(builder);
    }

    /**
     * loadFromString, loadFromUri and loadFromFile back the load overrides; each calls super.load,
     * never this.load.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> loadFromString(String string) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.load(string);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> loadFromUri(Uri uri) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.load(uri);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> loadFromFile(File file) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.load(file);
    }
}
