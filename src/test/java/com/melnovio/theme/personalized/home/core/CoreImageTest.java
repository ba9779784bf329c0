package com.melnovio.theme.personalized.home.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's image requests over Glide: a picture file loaded through ImageLoader at a given size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreImageTest {

    @Test
    public void pictureFileIsLoadedThroughTheAppsRequestManager() throws Exception {
        File file = new File(AppContext.getAppContext().getFilesDir(), "banner.png");
        Bitmap source = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        LuckyDrawRequestManager requests = ImageLoader.with(AppContext.getAppContext());
        Bitmap[] loaded = {null};
        Throwable[] failure = {null};
        Thread worker = new Thread(() -> {
            try {
                loaded[0] = requests.asBitmap().load(file).apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
                    .overrideSize(8, 8).submit().get();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(failure[0]), failure[0] == null);
        assertNotNull(loaded[0]);
        assertEquals(8, loaded[0].getWidth());
        assertEquals(Color.RED, loaded[0].getPixel(4, 4));
    }
}
