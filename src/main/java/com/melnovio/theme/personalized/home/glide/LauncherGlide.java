package com.melnovio.theme.personalized.home.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.DecodeFormat;
import com.melnovio.theme.personalized.home.DiskCacheFactory;
import com.melnovio.theme.personalized.home.GifDrawable;
import com.melnovio.theme.personalized.home.GlideBuilderConfig;
import com.melnovio.theme.personalized.home.GlideModuleBase;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.ImageTarget2;
import com.melnovio.theme.personalized.home.LruMemoryCacheFactory;
import com.melnovio.theme.personalized.home.ModelRegistry;
import com.melnovio.theme.personalized.home.RequestOptions;
import com.melnovio.theme.personalized.home.ResourceModel;
import com.melnovio.theme.personalized.home.VideoBytesTranscoder;
import com.melnovio.theme.personalized.home.WatermarkBitmap;
import com.melnovio.theme.personalized.home.WatermarkBitmapTranscoder;

public class LauncherGlide extends GlideModuleBase {
    /**
     * Main-process memory cache gets 1/16 of the heap, but at least 10 MiB. For example, a 256 MiB
     * heap gives 16 MiB, and a 128 MiB heap gives the 10 MiB floor.
     */
    private static final int mainCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 16, 10 * 1024 * 1024);
    /**
     * The customize process gets 1/8 of the heap, with a 20 MiB floor.
     */
    private static final int customizeCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 8, 20 * 1024 * 1024);
    /**
     * The emoji process gets 1/6 of the heap, with a 30 MiB floor.
     */
    private static final int emojiCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 6, 30 * 1024 * 1024);

    @Override
    public final void configure(Context context, GlideBuilderConfig builder) {
        ImageTarget2.init();
        // Every process shares the same 256 MiB disk cache, named "glide".
        builder.diskCacheFactory = new DiskCacheFactory(context, "glide", 256 * 1024 * 1024);
        String packageName = context.getPackageName();
        String processName = AppContext.getProcessName();
        // Secondary processes are named "<package>:<suffix>". Stripping the prefix leaves the
        // suffix to match. Any suffix other than customize or emoji leaves memoryCacheFactory
        // unset.
        if (!TextUtils.equals(processName, packageName)) {
            processName = processName.replace(packageName + ":", "");
            switch (processName) {
                case "customize":
                    builder.memoryCacheFactory = new LruMemoryCacheFactory(customizeCacheSize);
                    break;
                case "emoji":
                    builder.memoryCacheFactory = new LruMemoryCacheFactory(emojiCacheSize);
                    break;
            }
        } else {
            builder.memoryCacheFactory = new LruMemoryCacheFactory(mainCacheSize);
        }
        builder.defaultRequestOptions = RequestOptions.decodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerModels(Context context, ImageLoader imageLoader, ModelRegistry registry) {
        // Base registrations run first, so these two are added after them.
        super.registerModels(context, imageLoader, registry);
        registry.register(ResourceModel.class, GifDrawable.class, new VideoBytesTranscoder());
        registry.register(Bitmap.class, WatermarkBitmap.class, new WatermarkBitmapTranscoder());
    }

    @Override
    public final boolean shouldParseManifest() {
        return false;
    }
}
