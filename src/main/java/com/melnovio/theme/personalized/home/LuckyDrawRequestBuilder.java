package com.melnovio.theme.personalized.home;

import android.net.Uri;

import java.io.File;

/**
 * Builder whose option methods keep the request options as LuckyDrawRequestOptions. Its base
 * overrides forward to named methods so that chaining keeps this type.
 */
public final class LuckyDrawRequestBuilder<TranscodeType> extends ade<TranscodeType> {

    @Override
    public final ade S(Uri uri) {
        return loadFromUri(uri);
    }

    @Override
    public final ade S(adg transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public final ade S(akn builder) {
        return thumbnail(builder);
    }

    @Override
    public final ade S(ako requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public final ade S(File file) {
        return loadFromFile(file);
    }

    @Override
    public final ade S(String string) {
        return loadFromString(string);
    }

    /**
     * Copy constructor, used by yU() to derive a File-typed builder from this one.
     */
    private LuckyDrawRequestBuilder(Class<TranscodeType> transcodeClass, ade<?> other) {
        super(transcodeClass, other);
    }

    LuckyDrawRequestBuilder(acy loader, adf requestManager, Class<TranscodeType> transcodeClass) {
        super(loader, requestManager, transcodeClass);
    }

    @Override
    protected final ade yU() {
        // The copy gets this builder's S applied on top.
        return new LuckyDrawRequestBuilder<>(File.class, this).applyOptions(S);
    }

    @Override
    public final Object clone() {
        return (LuckyDrawRequestBuilder) super.Y();
    }

    /**
     * Edits the current options in place when they are already LuckyDrawRequestOptions. Otherwise
     * it copies Y into new options first, so earlier settings are kept, and then applies the
     * change. Every option method below follows this pattern.
     */
    public final LuckyDrawRequestBuilder<TranscodeType> transform(afa imageOptions) {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).transform(imageOptions);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).transform(imageOptions);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> error(int i) {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).error(i);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).error(i);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> placeholder(int i) {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).placeholder(i);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).placeholder(i);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> skipMemoryCache() {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).skipMemoryCache(false);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).skipMemoryCache(false);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> overrideSize(int i, int i2) {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).overrideSize(i, i2);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).overrideSize(i, i2);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> applyTransformation(adq decodeFormat) {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).applyTransformation(decodeFormat);
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).applyTransformation(decodeFormat);
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> centerCrop() {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).centerCrop();
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).centerCrop();
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> fitCenter() {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).fitCenter();
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).fitCenter();
        }
        return this;
    }

    public final LuckyDrawRequestBuilder<TranscodeType> lock() {
        if (S() instanceof LuckyDrawRequestOptions) {
            Y = ((LuckyDrawRequestOptions) S()).lock();
        } else {
            Y = new LuckyDrawRequestOptions().applyOptions(Y).lock();
        }
        return this;
    }

    /**
     * The casts in these methods assume the base returns this builder.
     */
    private LuckyDrawRequestBuilder<TranscodeType> applyOptions(ako requestOptions) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(requestOptions);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> transition(adg<?, ? super TranscodeType> transitionOptions) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(transitionOptions);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> thumbnail(akn<TranscodeType> builder) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(builder);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> loadFromString(String string) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(string);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> loadFromUri(Uri uri) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(uri);
    }

    public final LuckyDrawRequestBuilder<TranscodeType> loadFromFile(File file) {
        return (LuckyDrawRequestBuilder<TranscodeType>) super.S(file);
    }
}
