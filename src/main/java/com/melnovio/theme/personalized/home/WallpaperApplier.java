package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;

import java.io.IOException;

/** Sets a wallpaper by its info: its picture is loaded from its url and handed to WallpaperCache. */
public final class WallpaperApplier {
    private WallpaperApplier() {
    }

    public static void apply(WallpaperInfo info) {
        final Context context = AppContext.getAppContext();
        ((LuckyDrawRequestManager) ImageLoader.with(context)).asBitmap().load(info.getUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                try {
                    WallpaperCache.getInstance().setWallpaper(context, bitmap);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }
}
