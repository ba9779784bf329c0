package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnovio.theme.personalized.home.EmojiConfig;
import com.melnovio.theme.personalized.home.EmojiCollections;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.emoji.EmojiActivity;
import com.melnovio.theme.personalized.home.emoji.EmojiDetailActivity;

import cdn.ImageServer;

import java.io.File;
import java.nio.file.Files;

import pl.droidsonroids.gif.GifDrawable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The emoji gallery from the emoji config, shared through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class EmojiGalleryTest {
    @Rule
    public TemporaryFolder cdn = new TemporaryFolder();
    private ImageServer server;

    @After
    public void stop() throws InterruptedException {
        if (server != null) {
            server.stop();
        }
        // Glide is process-wide: the next test starts without this one's cached GIFs.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        glide.clearMemory();
        Thread clear = new Thread(glide::clearDiskCache);
        clear.start();
        clear.join();
    }

    /**
     * The gallery opens on the config's first collection with all its emoji; a tap fetches the
     * GIF from the emoji CDN and offers it to a share chooser as a content URI of the app's
     * FileProvider. Leaving the gallery clears its cells' image loads, though the cells carry their
     * emoji as the view's tag.
     */
    @Test
    public void tappedEmojiIsSharedThroughTheFileProvider() throws Exception {
        File classic = new File(cdn.getRoot(), "emoji/classic");
        classic.mkdirs();
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'};
        for (int i = 1; i <= 8; i++) {
            Files.write(new File(classic, i + ".gif").toPath(), gif);
        }
        server = ImageServer.start(ImageServer.PORT, cdn.getRoot());
        // The emoji process's application start loads the config.
        EmojiConfig.init();
        ActivityController<EmojiActivity> controller = Robolectric.buildActivity(EmojiActivity.class).setup().visible();
        EmojiActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.t0);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        assertEquals(8, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.akf).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            // The image loader hands its result over on the main thread.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        // The provider's emoji_temp path is the app's files/emoji_temp, where the fetched GIF was copied.
        assertEquals("/emoji_temp/copied.gif", stream.getPath());
        assertArrayEquals(gif, Files.readAllBytes(new File(activity.getFilesDir(), "emoji_temp/copied.gif").toPath()));
        controller.pause().stop().destroy();
    }

    /** The Classic cells show their GIF: Glide's GIF resource is handed on as the GIF library's drawable. */
    @Test
    public void classicCellsShowTheirGif() throws Exception {
        server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        EmojiConfig.init();
        EmojiActivity activity = Robolectric.buildActivity(EmojiActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = (RecyclerView) ((ViewPager) activity.findViewById(R.id.t0)).getChildAt(0);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.akf);
        for (int i = 0; i < 100 && !(cell.getDrawable() instanceof GifDrawable); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // stubs/cdn/files/emoji/classic/1.gif is red (#f44336).
        assertEquals(0xfff44336, ((GifDrawable) cell.getDrawable()).getPixel(48, 48));
    }

    /** A collection's detail page lists its emoji under its banner, and Download adds it. */
    @Test
    public void detailPageAddsTheCollection() {
        EmojiConfig.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class).putExtra("index", 0);
        EmojiDetailActivity detail = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = detail.findViewById(R.id.t1);
        assertEquals(1 + EmojiCollections.getVisibleCollections().getCollection(0).getItemCount(), list.getAdapter().getItemCount());
        TextView download = list.getChildAt(0).findViewById(R.id.ake);
        assertEquals("Download", download.getText().toString());

        download.performClick();
        assertEquals("Added", download.getText().toString());
        assertEquals(detail.emojiName, PrefsManager.getInstance().getString("added", ""));
    }
}
