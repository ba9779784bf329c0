/*
 * Wallpaper service variant that hands GLWallpaperServiceBase the shared BitmapDecoder singleton
 * as its media provider, so it renders from that one instance.
 */
package com.melnovio.theme.personalized.home.livewallpaper;

import com.melnovio.theme.personalized.home.MediaProvider;
import com.melnovio.theme.personalized.home.GLWallpaperServiceBase;
import com.melnovio.theme.personalized.home.BitmapDecoder;

public class GLWallpaperService extends GLWallpaperServiceBase {

    @Override
    protected final MediaProvider getRenderer() {
        return BitmapDecoder.getInstance();
    }

}
