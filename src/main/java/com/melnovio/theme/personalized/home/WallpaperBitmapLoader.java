/*
 * Decodes theme drawables into bitmaps by resource name through a ThemePackage built for the app's
 * own package. decodeWallpaperLayer takes a numbered 3D wallpaper layer and checks it against the
 * theme's wallpaper_3d_layer_count integer, while decodeDrawable takes any drawable by exact name.
 * Both return null instead of throwing when the resource is missing or the decode fails, and they
 * log decode exceptions.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WallpaperBitmapLoader {
    public static Bitmap decodeWallpaperLayer(String layerName) {
        Bitmap bitmap = null;
        Context context = AppContext.getAppContext();
        ThemePackage themePackage = ThemePackage.of(context, context.getPackageName());
        int layerCount;
        try {
            // A theme without the layer count integer yields null before the name is parsed.
            layerCount = themePackage.getInteger("wallpaper_3d_layer_count");
        } catch (Resources.NotFoundException e) {
            return bitmap;
        }
        // The first run of digits in the name is the 1-based layer number. For example, "layer2"
        // becomes 2 and loads wallpaper_3d_layer_2 only if layerCount is at least 2, while 0,
        // numbers above the count, or names without digits give null.
        Matcher matcher = Pattern.compile("[0-9]+").matcher(layerName);
        if (matcher.find()) {
            int targetLayer = Integer.valueOf(matcher.group());
            for (int j = 0; j < layerCount; j++) {
                if (targetLayer == j + 1) {
                    String id = "wallpaper_3d_layer_" + Integer.toString(j + 1);
                    int resId = themePackage.getIdentifier(id, "drawable");
                    // An identifier of 0 is treated as no such drawable, so null is returned
                    // without decoding.
                    if (resId == 0) {
                        return bitmap;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        // The id comes from the theme package for the app's own package name and
                        // is decoded against the app's own resources.
                        return BitmapFactory.decodeResource(context.getResources(), resId);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        return bitmap;
                    }
                }
            }
            return bitmap;
        }
        return bitmap;
    }

    public static Bitmap decodeDrawable(String name) {
        Bitmap bitmap = null;
        Context context = AppContext.getAppContext();
        ThemePackage themePackage = ThemePackage.of(context, context.getPackageName());
        // name must be an exact drawable resource name; a zero id skips decoding and returns null.
        int id = themePackage.getIdentifier(name, "drawable");
        if (id != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                return BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), id);
            } catch (Exception e) {
                ErrorLogger.log(e);
                return bitmap;
            }
        }
        return bitmap;
    }

}
