package com.melnovio.theme.personalized.home.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cdn.ImageServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import java.lang.reflect.Field;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.ThemeStore;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.TransitionEffects;
import com.melnovio.theme.personalized.home.WaveTransition;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The customize features that run inside the launcher activity, under the app's own application. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomizeJobsTest.WallpaperManagerShadow.class)
public class CustomizeLauncherTest {
    private DesktopLauncher launcher;

    /**
     * In the launcher: the page-swipe effect chosen in Menu -> Effects is saved, and
     * the pages' effect is built from it again and shrinks a page as it swipes; its Themes icon
     * opens the customize center.
     */
    @Test
    public void launcherKeepsChosenEffectAndOpensCustomizeCenter() {
        launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        assertTrue(launcher.workspace.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> entries = new ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(entries, "Effects", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.getWindow().getDecorView().findViewWithTag("Wave").performClick();
        assertEquals("Wave", TransitionEffects.getEffectName());
        launcher.workspace.transitionEffect = null;
        assertTrue(launcher.workspace.getTransitionEffect() instanceof WaveTransition);
        assertTrue(launcher.alertHelper.handleBack());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A swipe half way to the next page shrinks the page by the saved Wave effect.
        launcher.workspace.scrollTo(launcher.workspace.getWidth() / 2, 0);
        assertEquals(0.75f, ((CellLayout) launcher.workspace.getChildAt(0)).getShortcutsAndWidgets().getScaleX(), 0.01f);
        // The desktop's Themes icon opens the customize center on its Themes tab.
        FeatureInfo themes = new FeatureInfo();
        themes.featureKey = "theme";
        themes.intent = new Intent(FeatureInfo.ACTION_PREFIX + "THEME");
        View icon = new View(launcher);
        icon.setTag(themes);
        launcher.dragLayer.addView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onClick(icon);
        Intent center = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomizeActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(0, center.getIntExtra(CustomizeActivity.EXTRA_TAB, -1));
    }

    /**
     * The desktop draws the wallpaper set from the start (loaded in the background), with its
     * blurred overlay for menus; a wallpaper set later is shown and blurred into the overlay.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the later wallpaper is drawn into the overlay's pixels
    public void desktopShowsTheWallpaperAndBlursItForTheOverlay() throws Exception {
        Bitmap red = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        WallpaperCache.getInstance().setWallpaper(RuntimeEnvironment.getApplication(), red);
        launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        WallpaperLayout layout = launcher.wallpaperLayout;
        for (int i = 0; i < 200 && layout.overlay == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView shown = layout.wallpaperViews[layout.currentIndex];
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertSame(red, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        Bitmap overlay = ((BitmapDrawable) layout.overlay).getBitmap();
        assertEquals(Color.RED, overlay.getPixel(0, 0));
        Bitmap blue = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        WallpaperCache.getInstance().setWallpaper(launcher, blue);
        layout.refresh();
        for (int i = 0; i < 200 && overlay.getPixel(0, 0) != Color.BLUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(blue, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(Color.BLUE, overlay.getPixel(0, 0));
    }

    /**
     * In the launcher: the one-tap wallpaper icon shuffles to the next config wallpaper and
     * previews it; Revert puts the wallpaper from before back, and the shuffled one is not applied.
     */
    @Test
    public void oneTapShufflesAndRevertKeepsTheWallpaper() throws Exception {
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
            Bitmap before = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            WallpaperCache.getInstance().setWallpaper(launcher, before);
            FeatureInfo oneTap = FeatureInfo.fromId(28);
            oneTap.container = -100L;
            AnimatedBubbleTextView icon = (AnimatedBubbleTextView) launcher.createViewForItem(launcher.dragLayer, oneTap);
            launcher.dragLayer.addView(icon);
            shadowOf(Looper.getMainLooper()).idle();
            launcher.onClick(icon);
            OneTapWallpaperView panel = null;
            for (int i = 0; i < 300 && (panel == null || OneTapWallpaperView.getShuffledBitmap(panel) == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // The shuffler spins, and ends, as it is drawn.
                icon.getAnimatedIcon().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
                for (int c = 0; c < launcher.dragLayer.getChildCount(); c++) {
                    if (launcher.dragLayer.getChildAt(c) instanceof OneTapWallpaperView) {
                        panel = (OneTapWallpaperView) launcher.dragLayer.getChildAt(c);
                    }
                }
            }
            assertNotNull("the shuffle downloads and previews the next wallpaper", OneTapWallpaperView.getShuffledBitmap(panel));
            panel.findViewById(R.id.b6c).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertSame(before, CustomizeJobsTest.WallpaperManagerShadow.bitmap);
        } finally {
            server.stop();
        }
    }

    /**
     * In the launcher: an installed theme applied through the theme store reloads the
     * desktop's folders with the theme's folder background.
     */
    @Test
    public void appliedThemeGivesFoldersItsBackground() throws Exception {
        CustomizeJobsTest.installOceanTheme();
        org.robolectric.android.controller.ActivityController<DesktopLauncher> controller =
                Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getChildCount() - 1);
        FolderIcon folder = FolderIcon.create(launcher, page, new FolderInfo());
        page.addViewToCell(folder, -1, -1, new CellLayout.LayoutParams(0, 0, 1, 1), true);
        ImageView background = folder.findViewById(R.id.alz);
        Drawable before = background.getDrawable();
        ThemeStore.applyTheme(launcher, CustomizeJobsTest.OCEAN);
        for (int i = 0; i < 100 && background.getDrawable() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(before, background.getDrawable());
        // Home after the apply: the launcher offers to rate the theme, and stays up.
        controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).putExtra("apply_theme_or_wallpaper", 1)).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        boolean shown = false;
        for (int i = 0; i < launcher.dragLayer.getChildCount(); i++) {
            shown |= launcher.dragLayer.getChildAt(i) instanceof ThemeRateLayout;
        }
        assertTrue(shown);
    }

    /**
     * The event bus and the battery cache outlive the test: the next test's app must not post to
     * this launcher, and starts its own battery cache.
     */
    @After
    public void forgetLauncher() throws Exception {
        EventBus.unregister(launcher);
        Field instance = ThemeCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
