/*
 * Configures the app's Glide image loader with a disk cache in internal storage, a memory cache
 * sized for the current process, ARGB_8888 as the default decode format, and two extra
 * transcoders. Glide calls applyOptions while it builds its instance and calls registerComponents
 * afterwards. Manifest module parsing is switched off, so only this module's settings apply.
 */
package com.melnovio.theme.personalized.home.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.melnovio.theme.personalized.home.AppContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.Registry;
import com.bumptech.glide.request.RequestOptions;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.VideoBytesTranscoder;
import com.melnovio.theme.personalized.home.WatermarkBitmap;
import com.melnovio.theme.personalized.home.WatermarkBitmapTranscoder;

import pl.droidsonroids.gif.GifDrawable;

public class LauncherGlide extends AppGlideModule implements GlideModule {
    /**
     * Memory-cache budgets grow with the heap limit but never drop below a floor. With a 256 MB
     * heap the budgets are main 256/16 = 16 MB, customize 256/8 = 32 MB and emoji 256/6 ≈ 42.7 MB.
     * With a 128 MB heap the main budget would be 8 MB, so the 10 MB floor applies instead.
     */
    private static final int mainCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 16, 10 * 1024 * 1024);
    private static final int customizeCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 8, 20 * 1024 * 1024);
    private static final int emojiCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 6, 30 * 1024 * 1024);

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.glide_tag);
        // The disk cache is a "glide" folder under the app's internal cache directory, capped at
        // 256 MB.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", 256 * 1024 * 1024));
        String packageName = context.getPackageName();
        String processName = AppContext.getProcessName();
        // Secondary processes are named "package:suffix", and stripping the prefix leaves only the
        // suffix for the switch. A suffix other than customize or emoji sets no memory cache here,
        // so Glide keeps its default one.
        if (!TextUtils.equals(processName, packageName)) {
            processName = processName.replace(packageName + ":", "");
            switch (processName) {
                case "customize":
                    builder.setMemoryCache(new LruResourceCache(customizeCacheSize));
                    break;
                case "emoji":
                    builder.setMemoryCache(new LruResourceCache(emojiCacheSize));
                    break;
            }
        } else {
            builder.setMemoryCache(new LruResourceCache(mainCacheSize));
        }
        builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public final void registerComponents(Context context, Glide imageLoader, Registry registry) {
        super.registerComponents(context, imageLoader, registry);
        registry.register(com.bumptech.glide.load.resource.gif.GifDrawable.class, GifDrawable.class, new VideoBytesTranscoder());
        registry.register(Bitmap.class, WatermarkBitmap.class, new WatermarkBitmapTranscoder());
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        return false;
    }
}
