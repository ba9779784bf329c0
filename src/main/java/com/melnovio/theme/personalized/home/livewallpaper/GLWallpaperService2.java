/*
 * Second wallpaper service entry that supplies the same BitmapDecoder singleton to
 * GLWallpaperServiceBase, sharing its state with the other variants.
 */
package com.melnovio.theme.personalized.home.livewallpaper;

import com.melnovio.theme.personalized.home.MediaProvider;
import com.melnovio.theme.personalized.home.GLWallpaperServiceBase;
import com.melnovio.theme.personalized.home.BitmapDecoder;

public class GLWallpaperService2 extends GLWallpaperServiceBase {

    @Override
    protected final MediaProvider getRenderer() {
        return BitmapDecoder.getInstance();
    }

}
