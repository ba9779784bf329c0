package com.melnovio.theme.personalized.home.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import cdn.ImageServer;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.ThemeApplier;
import com.melnovio.theme.personalized.home.ThemeApplyDialog;
import com.melnovio.theme.personalized.home.ThemeStore;
import org.robolectric.shadows.ShadowDialog;
import com.melnovio.theme.personalized.home.customize.activity.ThemeLocalActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeCategoryActivity;
import android.content.ComponentName;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.obvelia.launcher.ThemeWallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.customize.activity.report.InputEmailActivity;
import com.melnovio.theme.personalized.home.customize.activity.report.SelectReportReasonActivity;
import com.melnovio.theme.personalized.home.customize.view.KeyboardThemePage;
import com.melnovio.theme.personalized.home.customize.view.LocalCustomizePage;
import com.melnovio.theme.personalized.home.customize.view.OnlineThemePage;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperListView;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperPage;
import com.melnovio.theme.personalized.home.settings.DesktopSettingsActivity;
import com.obvelia.launcher.ICustomizeService;
import com.melnovio.theme.personalized.home.OnlineWallpaperLoader;
import com.melnovio.theme.personalized.home.AssetConfigLoader;
import com.melnovio.theme.personalized.home.BitmapDecoder;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.OneTapWallpaperManager;
import com.melnovio.theme.personalized.home.SavedWallpaperLoader;
import com.melnovio.theme.personalized.home.ResPackManager;
import com.melnovio.theme.personalized.home.livewallpaper.GLWallpaperService;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.ConfettiScene;
import com.melnovio.theme.personalized.home.ConfettiSystem;
import com.melnovio.theme.personalized.home.MotionState;
import com.melnovio.theme.personalized.home.ParticleFactory;
import com.melnovio.theme.personalized.home.ParticleLimiter;
import com.melnovio.theme.personalized.home.ParticleRanges;
import com.melnovio.theme.personalized.home.WeightedParticleFactory;
import com.melnovio.theme.personalized.home.KeyboardThemeItem;
import com.melnovio.theme.personalized.home.ThemeCategory;
import com.melnovio.theme.personalized.home.ThemeInfo;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.ThemeListAdapter2;
import com.melnovio.theme.personalized.home.AdConfig;
import com.melnovio.theme.personalized.home.AdLoadConfig;
import com.melnovio.theme.personalized.home.AdContainerView;
import com.melnovio.theme.personalized.home.NativeAdAdapter;
import com.melnovio.theme.personalized.home.PlacementConfig;
import com.melnovio.theme.personalized.home.ThemePackage;
import com.melnovio.theme.personalized.home.ThemeRepository;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.WallpaperResources;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;
import com.melnovio.theme.personalized.home.customize.activity.Cc0ProtocolActivity;
import com.melnovio.theme.personalized.home.R;
import android.net.Uri;
import android.content.Intent;
import android.app.Activity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The customize center: themes, wallpapers, live wallpapers, icon packs, effects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomizeJobsTest.App.class, shadows = CustomizeJobsTest.WallpaperManagerShadow.class)
public class CustomizeJobsTest {

    /**
     * Robolectric's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35;
     * this one records the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            WallpaperManagerShadow.bitmap = bitmap;
        }

        @Implementation
        protected Drawable peekDrawable() {
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }

        /** As a device gives it: the wallpaper set, else the system's default one. */
        @Implementation
        protected Drawable getDrawable() throws ReflectiveOperationException {
            return bitmap != null ? peekDrawable() : Resources.getSystem().getDrawable(
                    Class.forName("com.android.internal.R$drawable").getField("default_wallpaper").getInt(null), null);
        }
    }

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    /** The app keeps one local wallpaper store per process; each test starts a new app. */
    @Before
    public void newWallpaperStore() throws Exception {
        Field instance = WallpaperResources.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static final String OCEAN = "com.melnovio.theme.ocean";

    /** Installs the sample theme APK (src/test/theme-ocean) in the package manager. */
    static void installOceanTheme() throws Exception {
        File apk = File.createTempFile("ocean", ".apk");
        try (InputStream in = CustomizeJobsTest.class.getResourceAsStream("/themes/ocean.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = OCEAN;
        info.firstInstallTime = 1000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OCEAN;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The online themes, their categories, banners and description flags come from the
     * shipped config; related themes leave the theme itself out.
     */
    @Test
    public void onlineThemeCatalogComesFromConfig() {
        List<ThemeItem> themes = ThemeRepository.loadThemes(true);
        assertEquals(4, themes.size());
        assertEquals("the New list's newest theme comes first", 4, themes.get(0).topId);
        ThemeItem ocean = ThemeRepository.getTheme(OCEAN);
        assertEquals("Ocean", ocean.name);
        assertEquals(2, ocean.imageUrls.size());
        assertEquals(ocean.imageUrls.get(0), ocean.imageUrl);
        assertTrue(ocean.isHot);
        assertEquals(1200, ocean.downloadCount);
        assertTrue(ThemeRepository.getTheme("com.melnovio.theme.forest").isNew);
        assertNull(ThemeRepository.getTheme("com.example.unknown"));

        List<ThemeItem> related = ThemeRepository.getRelatedThemes(ocean);
        assertEquals("one full row of three", 3, related.size());
        assertEquals("com.melnovio.theme.forest", related.get(0).packageName);

        assertEquals("nature", ThemeRepository.getCategoryKey("Nature"));
        assertEquals(OCEAN, ThemeCategory.getCategory("nature").topics.valueAt(0));
        assertEquals(OCEAN, ThemeRepository.getCampaignItems().get(0).theme.packageName);
        assertTrue(ThemeItem.find(OCEAN, ConfigReader.getMap("Themes", "OnlineDescriptions")).descriptionOnline);
        assertFalse(ThemeItem.find("com.example.unknown", ConfigReader.getMap("Themes", "OnlineDescriptions")).descriptionDefined);
    }

    /** The keyboard themes page's entries come from the shipped asset, in its order. */
    @Test
    public void keyboardThemesComeFromAsset() {
        Map data = AssetConfigLoader.load(RuntimeEnvironment.getApplication().getAssets(), "colorkeyboard_themes.la");
        List<KeyboardThemeItem> items = new ArrayList<>();
        for (Object entry : ConfigReader.readList(data, "official_themes")) {
            items.add(KeyboardThemeItem.fromMap((Map) entry));
        }
        assertEquals(2, items.size());
        assertEquals("Neon", items.get(0).title);
        assertFalse(items.get(0).hideOverlay);
        assertTrue(items.get(1).hideOverlay);
        assertNull(KeyboardThemeItem.fromMap(Collections.singletonMap("Title", "No id")));
    }

    /** A tap on a keyboard theme of the Keyboard tab opens its store page, once and on top. */
    @Test
    public void keyboardThemeTapOpensItsStorePage() throws Exception {
        serveCustomizeService();
        CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                CustomizeActivity.createIntent(RuntimeEnvironment.getApplication(), "Menu", 2)).setup().get();
        android.support.v7.widget.RecyclerView list = center.findViewById(R.id.at5);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(0).performClick();
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getData()));
        }
        String neon = "market://details?id=com.smartkeyboard.emoji.theme.neon";
        assertEquals(started.toString(), 1, Collections.frequency(started, neon));
        // getNextStartedActivity hands the latest start first: the page on top.
        assertEquals(started.toString(), neon, started.get(0));
    }

    /**
     * With a live wallpaper set, the wallpaper service starts and its scene is that
     * wallpaper's unpacked textures.
     */
    @Test
    public void liveWallpaperServiceDrawsTheSetWallpaper() throws Exception {
        PrefsManager.getInstance().putString("live_wallpaper_name", "Stars");
        final boolean[] result = new boolean[2];
        new ResPackManager(new ResPackManager.Listener() {
            @Override
            public void onComplete() { result[0] = true; }

            @Override
            public void onFailure() { result[1] = true; }
        }).prepare("Stars");
        for (int i = 0; i < 100 && !result[0] && !result[1]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the shipped pack is copied and unpacked", result[0]);
        assertTrue(new File(new File(BitmapDecoder.getDirectory(), "Stars"), "Stars.xml").isFile());
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        assertNotNull(service.onCreateEngine());
        BitmapDecoder scene = BitmapDecoder.getInstance();
        assertEquals("Stars", scene.getName());
        assertTrue(scene.isSupported(scene.getName()));
        assertEquals(2, scene.getChildren(scene.getName()).size());
        assertFalse(scene.isSupported("Unknown"));
    }

    /**
     * Live wallpaper confetti: a system spawns its burst from the weighted factory; particles fly
     * and fall with gravity, and a touched touchable one leaves the system.
     */
    @Test
    public void confettiParticlesFallAndTouchedOnesLeave() {
        Bitmap texture = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        ParticleFactory factory = new WeightedParticleFactory(
                Collections.singletonList(new ConfettiScene.CachedBitmap(texture, 0, 0, 0)), new float[]{1f});
        ParticleLimiter limiter = new ParticleLimiter() {
            @Override
            public int maxAttempts() { return 1; }

            @Override
            public boolean tryAdd(MotionState motionState) { return true; }
        };
        ConfettiSystem system = new ConfettiSystem(factory, limiter, new ParticleRanges(500, 100), 1000, 2000);
        system.particleCount = 3;
        system.gravityMin = 400f;
        system.widthMin = 10;
        system.scaleMin = 1f;
        system.sizeMin = 1f;
        system.alphaMin = 1f;
        system.opacityStart = 1f;
        system.touchable = true;
        system.durationMs = 10000;
        system.setFrameDuration(16f).start();
        system.updateParticles(1000);
        assertNull(system.findTouchedParticle(android.view.MotionEvent.obtain(0, 0, 0, 500f, 100f, 0)));
        MotionState particle = system.findTouchedParticle(android.view.MotionEvent.obtain(0, 0, 0, 500f, 300f, 0));
        assertNotNull("after a second the burst has fallen 0.5 * 400 px", particle);
        assertEquals(500f, particle.getX(), 0.01f);
        assertEquals(20f, particle.getHeight(), 0.01f);
        system.updateParticles(1016);
        assertFalse(system.isFinished());
        assertTrue(system.draw(null, System.nanoTime(), 60).isEmpty());
    }

    /**
     * One-tap wallpaper shuffles through the config's images: each tap downloads the next
     * one from the image server, wrapping at the end, and the saved picture is handed out once.
     */
    @Test
    public void oneTapShuffleDownloadsTheNextConfigWallpaper() throws Exception {
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            OneTapWallpaperManager manager = OneTapWallpaperManager.InstanceHolder.getInstance();
            final int[] saved = new int[1];
            manager.saveListener = () -> saved[0]++;
            for (int tap = 1; tap <= 2; tap++) {
                manager.downloadNextShuffleWallpaper();
                for (int i = 0; i < 250 && saved[0] < tap; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(tap, saved[0]);
            }
            assertEquals(0, PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getInt("pref_key_wallpaper_pool_index", -1));
            assertTrue(OneTapWallpaperManager.hasSavedWallpaper());
            final Bitmap[] delivered = new Bitmap[1];
            new SavedWallpaperLoader(bitmap -> delivered[0] = bitmap).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(delivered[0]);
            assertFalse(OneTapWallpaperManager.hasSavedWallpaper());
        } finally {
            server.stop();
        }
    }

    /** Mine lists the installed theme packages by their theme_name, not other apps. */
    @Test
    public void installedThemesAreListed() throws Exception {
        assertTrue(ThemeRepository.getInstalledThemes().isEmpty());
        installOceanTheme();
        List<ThemeItem> installed = ThemeRepository.getInstalledThemes();
        assertEquals(1, installed.size());
        assertEquals("Ocean", installed.get(0).name);
        assertEquals(1000L, installed.get(0).timestamp);
        assertTrue(installed.get(0).isThemePackage());
        assertFalse(ThemeInfo.createDefault().isThemePackage());
        assertTrue(ThemeInfo.createDefault().isValid());
    }

    /** An installed theme's own resources are read by name through ThemePackage. */
    @Test
    public void themePackageReadsTheThemesResources() throws Exception {
        installOceanTheme();
        Context context = RuntimeEnvironment.getApplication();
        ThemePackage theme = ThemePackage.of(context, OCEAN);
        assertEquals("Ocean", theme.getString("theme_name", ""));
        assertEquals(2, theme.getInteger("theme_preview_count"));
        assertNotNull(theme.getDrawable("theme_preview_2"));
        assertEquals("fallback", theme.getString("no_such_name", "fallback"));
        try {
            theme.getDrawable("no_such_drawable");
            fail();
        } catch (Resources.NotFoundException expected) {
        }
        assertNull(ThemePackage.of(context, "com.example.not.installed"));
    }

    /**
     * From another process the customize screens reach the service through the binder
     * proxy; each call arrives at the service's own method with its arguments and result.
     */
    @Test
    public void customizeServiceCallsCrossTheBinder() throws Exception {
        final List<String> calls = new ArrayList<>();
        final ICustomizeService.Stub stub = new ICustomizeService.Stub() {
            public String getAppliedTheme() { return "com.example.applied"; }
            public void applyTheme(String theme) { calls.add("apply " + theme); }
            public void prepareWallpaperChange() { calls.add("prepare"); }
            public long getThemeTimestamp(String theme) { return theme.length(); }
            public String getThemeMeta(String theme, String metaUrl) { return theme + "|" + metaUrl; }
            public void reloadThemes() { calls.add("reload"); }
            public void saveThemeMeta(String theme, String metaUrl) { calls.add("save " + theme + " " + metaUrl); }
            public void clearCache() { calls.add("clear"); }
            public void syncThemes() { calls.add("sync"); }
            public List getThemeList() { return Arrays.asList("a", "b"); }
            public Map getThemeMap() { return Collections.singletonMap("a", "m"); }
            public void deleteThemeMeta(String s1, String s2) { calls.add("delete"); }
            public void resetThemes() { calls.add("reset"); }
            public void release() { calls.add("release"); }
        };
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        ICustomizeService proxy = ICustomizeService.Stub.asInterface(remote);
        assertFalse(proxy == stub);
        assertEquals("com.example.applied", proxy.getAppliedTheme());
        proxy.applyTheme("com.example.ocean");
        proxy.prepareWallpaperChange();
        proxy.saveThemeMeta("t", "u");
        proxy.release();
        assertEquals(Arrays.asList("apply com.example.ocean", "prepare", "save t u", "release"), calls);
        assertEquals("t|u", proxy.getThemeMeta("t", "u"));
        assertEquals(5L, proxy.getThemeTimestamp("ocean"));
        assertEquals(Arrays.asList("a", "b"), proxy.getThemeList());
        assertEquals("m", proxy.getThemeMap().get("a"));
        assertSame(stub, ICustomizeService.Stub.asInterface(stub));
    }

    private static List<WallpaperInfo> waitForWallpapers(int count) throws InterruptedException {
        List<WallpaperInfo> wallpapers = null;
        for (int i = 0; i < 100; i++) {
            WallpaperResources.getInstance().reset();
            wallpapers = WallpaperResources.getInstance().getWallpapers();
            if (wallpapers.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return wallpapers;
    }

    /**
     * After the CC0 consent, a picked picture is uploaded: copied into the local folder
     * and listed first in Mine.
     */
    @Test
    public void uploadedPictureJoinsMyWallpapers() throws Exception {
        File picture = File.createTempFile("upload", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        waitForWallpapers(1);

        Cc0ProtocolActivity consent = Robolectric.buildActivity(Cc0ProtocolActivity.class).setup().get();
        assertFalse(consent.agreeButton.isEnabled());
        // The tick box shows its unticked picture from the start, the ticked one after a tap.
        assertEquals(R.drawable.gw, shadowOf(consent.checkBox.getDrawable()).getCreatedFromResId());
        consent.checkBox.performClick();
        assertEquals(R.drawable.gv, shadowOf(consent.checkBox.getDrawable()).getCreatedFromResId());
        consent.agreeButton.performClick();
        Intent next = Shadows.shadowOf(consent).getNextStartedActivity();
        assertEquals(UploadWallpaperActivity.class.getName(), next.getComponent().getClassName());

        UploadWallpaperActivity upload = Robolectric.buildActivity(UploadWallpaperActivity.class, next).setup().get();
        Intent pick = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        upload.findViewById(R.id.upload_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(upload.isFinishing());

        WallpaperInfo first = waitForWallpapers(2).get(0);
        assertEquals(WallpaperInfo.TYPE_LOCAL, first.type);
        File copy = new File(first.url);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "wallpapers/local"), copy.getParentFile());
        assertEquals(3, copy.length());
    }

    /**
     * The Wallpapers tab's Hot list comes from the shipped config, and its pictures are
     * served by the image server the config points at.
     */
    @Test
    public void onlineWallpapersComeFromConfigAndServer() throws Exception {
        final List<WallpaperInfo> loaded = new ArrayList<>();
        OnlineWallpaperLoader.getInstance().load("Hot", new OnlineWallpaperLoader.WallpaperLoadListener() {
            @Override
            public void onWallpapersLoaded(List<WallpaperInfo> wallpapers) {
                loaded.addAll(wallpapers);
            }

            @Override
            public void onLoadReset() {
                loaded.clear();
            }
        });
        assertEquals(3, loaded.size());
        assertEquals(WallpaperInfo.TYPE_ONLINE, loaded.get(0).type);

        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(loaded.get(0).getThumbnailUrl()).openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("image/png", connection.getContentType());
            HttpURLConnection missing = (HttpURLConnection) new URL(loaded.get(0).url + ".none").openConnection();
            assertEquals(404, missing.getResponseCode());
        } finally {
            server.stop();
        }
    }

    /**
     * Set on a built-in wallpaper's preview hands its picture to the wallpaper manager,
     * which keeps it.
     */
    @Test
    public void setWallpaperReachesWallpaperManager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serveCustomizeService();
        WallpaperManagerShadow.bitmap = null;
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                WallpaperPreviewActivity.createIntent(context, waitForWallpapers(1).get(0))).setup().get();
        for (int i = 0; i < 100 && WallpaperManagerShadow.bitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 10) {
                preview.findViewById(R.id.preview_set).performClick();
            }
            Thread.sleep(20);
        }
        assertNotNull(WallpaperManagerShadow.bitmap);
        assertSame(WallpaperManagerShadow.bitmap, WallpaperCache.getInstance().getWallpaperDrawable().getBitmap());
    }

    /**
     * The local wallpapers start with the built-in ones; a live wallpaper applied
     * through the provider's applyWallpaper call comes first, and applying it again keeps one row.
     */
    @Test
    public void localWallpapersKeepBuiltInAndApplied() throws Exception {
        List<WallpaperInfo> wallpapers = waitForWallpapers(1);
        assertEquals(WallpaperResources.DRAWABLE_IDS.length, wallpapers.size());
        assertEquals(WallpaperInfo.TYPE_BUILT_IN, wallpapers.get(0).type);

        Bundle extras = new Bundle();
        extras.putParcelable("wallpaper_info", WallpaperInfo.createLiveWallpaper("Stars"));
        Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
        context.getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);

        wallpapers = waitForWallpapers(2);
        assertEquals(WallpaperResources.DRAWABLE_IDS.length + 1, wallpapers.size());
        assertEquals(WallpaperInfo.TYPE_LIVE, wallpapers.get(0).type);
        assertEquals("Stars", wallpapers.get(0).url);
        assertFalse(wallpapers.get(1).type == WallpaperInfo.TYPE_LIVE);
    }

    /**
     * When the current theme's package is gone, the newest installed theme is offered;
     * Apply changes the launcher's theme and wallpaper once its icons are reloaded, and the
     * default theme can be applied again.
     */
    @Test
    public void newInstalledThemeAppliesAndDefaultReturns() throws Exception {
        installOceanTheme();
        WallpaperManagerShadow.bitmap = null;
        AppEnvironment.getInstance().themeState.currentTheme = new ThemeItem("com.melnovio.theme.forest", "Forest");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = new boolean[1];
        assertTrue(ThemeApplyDialog.showIfNewThemeAvailable(activity, () -> done[0] = true));
        ShadowDialog.getLatestDialog().findViewById(R.id.ty).performClick();
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(OCEAN, ThemeStore.getCurrentTheme());
        assertTrue(done[0]);
        // The theme's own "wallpaper" drawable (16dp square) is the wallpaper now.
        assertEquals(16, WallpaperManagerShadow.bitmap.getWidth());
        assertFalse(ThemeApplyDialog.showIfNewThemeAvailable(activity, () -> { }));

        final String[] applied = new String[1];
        ThemeApplier applier = ThemeApplier.create(activity);
        applier.listener = (theme, intent) -> applied[0] = theme;
        applier.applyTheme(ThemeRepository.defaultThemeId());
        for (int i = 0; i < 100 && applied[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ThemeRepository.defaultThemeId(), ThemeStore.getCurrentTheme());
        assertEquals(ThemeRepository.defaultThemeId(), applied[0]);
    }

    /** The customize screens bind CustomizeService as Android binds it: to its onBind's binder. */
    static void serveCustomizeService() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), CustomizeService.class)
                .setAction(CustomizeService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), Robolectric.buildService(CustomizeService.class).create().get().onBind(bind));
    }

    /**
     * On the first visit to Mine, the page bound to the service refreshes once the upgrade
     * it started has stored the built-in wallpaper.
     */
    @Test
    public void firstVisitToMineShowsTheBuiltInWallpaper() throws Exception {
        serveCustomizeService();
        CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                CustomizeActivity.createIntent(RuntimeEnvironment.getApplication(), "Menu", 3)).setup().get();
        android.support.v7.widget.RecyclerView wallpapers = center.findViewById(R.id.local_wallpapers);
        for (int i = 0; i < 100 && wallpapers.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, wallpapers.getAdapter().getItemCount());
        assertEquals(WallpaperInfo.TYPE_BUILT_IN, WallpaperResources.getInstance().getWallpapers().get(0).type);
    }

    /** A wallpaper set from Hot shows its picture, loaded from the server, in Mine. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onlineWallpaperSetShowsItsPictureInMine() throws Exception {
        serveCustomizeService();
        String url = "http://127.0.0.1:8711/wallpapers/hot2.png";
        WallpaperInfo green = WallpaperInfo.fromUrls(url, url);
        green.title = "Green";
        Bundle extras = new Bundle();
        extras.putParcelable("wallpaper_info", green);
        RuntimeEnvironment.getApplication().getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                    CustomizeActivity.createIntent(RuntimeEnvironment.getApplication(), "Menu", 3)).setup().get();
            android.widget.ImageView tile = null;
            for (int i = 0; i < 200 && !(tile != null && tile.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                ArrayList<View> titles = new ArrayList<>();
                center.findViewById(R.id.local_wallpapers).findViewsWithText(titles, "Green", View.FIND_VIEWS_WITH_TEXT);
                tile = titles.isEmpty() ? null : ((View) titles.get(0).getParent()).findViewById(R.id.local_wallpaper_image);
            }
            Bitmap picture = ((BitmapDrawable) tile.getDrawable()).getBitmap();
            assertEquals("hot2.png's green (0xFF43A047) in RGB 565", 0xFF42A242, picture.getPixel(0, 0));
        } finally {
            server.stop();
        }
    }

    /**
     * A tile bound to a wallpaper set from Hot and then to the built-in one, set again from
     * Mine, shows the built-in's brown, not the picture still loading for it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void builtInTileKeepsItsPictureAfterAnOnlineOne() throws Exception {
        serveCustomizeService();
        ImageServer server = ImageServer.start(ImageServer.PORT, new File("stubs/cdn/files"));
        try {
            CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                    CustomizeActivity.createIntent(RuntimeEnvironment.getApplication(), "Menu", 3)).setup().get();
            ViewGroup wallpapers = center.findViewById(R.id.local_wallpapers);
            for (int i = 0; i < 100 && wallpapers.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String url = "http://127.0.0.1:8711/wallpapers/hot2.png";
            for (WallpaperInfo info : new WallpaperInfo[]{WallpaperInfo.fromUrls(url, url), WallpaperResources.getDefaults().get(0)}) {
                Bundle extras = new Bundle();
                extras.putParcelable("wallpaper_info", info);
                center.getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
                com.melnovio.theme.personalized.home.EventBus.postNotification("notification_refresh_local_wallpaper");
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            android.widget.ImageView tile = wallpapers.getChildAt(0).findViewById(R.id.local_wallpaper_image);
            assertEquals("wallpaper_2's brown", 0xFF8D6E63, ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0));
        } finally {
            server.stop();
        }
    }

    /** The customize center opens on the tab asked for, and its tab bar switches pages. */
    @Test
    public void customizeCenterOpensOnEachTab() {
        Context context = RuntimeEnvironment.getApplication();
        serveCustomizeService();
        Class<?>[] pages = {OnlineThemePage.class, OnlineWallpaperPage.class, KeyboardThemePage.class,
                LocalCustomizePage.class};
        int[] tabs = {R.id.customize_tab_themes, R.id.customize_tab_wallpapers, R.id.customize_tab_keyboard,
                R.id.customize_tab_mine};
        for (int tab = 0; tab < pages.length; tab++) {
            CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                    CustomizeActivity.createIntent(context, "Menu", tab)).setup().get();
            ViewGroup content = center.findViewById(R.id.customize_content);
            assertTrue(pages[tab].isInstance(content.getChildAt(0)));
            int next = (tab + 1) % pages.length;
            center.findViewById(tabs[next]).performClick();
            assertTrue(pages[next].isInstance(content.getChildAt(0)));
        }
    }

    /**
     * The Wallpapers tab shows its list once the wallpapers have come (the loading view
     * goes); a tap on the loading view lists the tab again, not twice.
     */
    @Test
    public void wallpapersTabShowsListAfterLoadingAndReloads() {
        serveCustomizeService();
        CustomizeActivity center = Robolectric.buildActivity(CustomizeActivity.class,
                CustomizeActivity.createIntent(RuntimeEnvironment.getApplication(), "Menu", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OnlineWallpaperPage page = (OnlineWallpaperPage) ((ViewGroup) center.findViewById(R.id.customize_content)).getChildAt(0);
        OnlineWallpaperListView list = page.findViewById(R.id.wallpaper_list_view);
        assertEquals(View.VISIBLE, list.contentView.getVisibility());
        assertEquals(View.INVISIBLE, list.loadingView.getVisibility());
        int count = page.adapter.getItemCount();
        assertTrue(count > 0);
        list.loadingView.performClick();
        assertEquals(View.INVISIBLE, list.contentView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.contentView.getVisibility());
        assertEquals(count, page.adapter.getItemCount());
    }

    /**
     * A catalog theme's detail page offers Install for a theme that is not installed, and
     * Install opens the theme's store page.
     */
    @Test
    public void onlineThemeInstallOpensTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        serveCustomizeService();
        ThemeOnlineActivity detail = Robolectric.buildActivity(ThemeOnlineActivity.class,
                ThemeOnlineActivity.createIntent(context, "com.melnovio.theme.forest", "Test")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.a0o).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.melnovio.theme.forest", String.valueOf(store.getData()));
    }

    /**
     * The icon pack picker of the desktop settings switches to system icons and to an
     * installed theme's icons, and the settings row names the choice.
     */
    @Test
    public void iconPackSwitchesBetweenLauncherSystemAndTheme() throws Exception {
        installOceanTheme();
        DesktopSettingsActivity settings = Robolectric.buildActivity(DesktopSettingsActivity.class).setup().get();
        TextView choice = settings.findViewById(R.id.su);
        String[] names = {"Launcher icons", "System icons", "Ocean"};
        for (int row : new int[]{1, 2}) {
            settings.findViewById(R.id.ss).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.aj8);
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(row), row, row);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row, PrefsManager.getInstance(AppContext.MAIN).getInt("icon_pack_choice", 0));
            assertEquals(names[row], String.valueOf(choice.getText()));
        }
    }

    /**
     * A wallpaper report goes from its reason to the email screen; an invalid address is
     * refused and a valid one closes the report.
     */
    @Test
    public void wallpaperReportGoesFromReasonToEmail() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, SelectReportReasonActivity.class)
                .putExtra("INTENT_KEY_WALLPAPER_URL", "http://127.0.0.1:8711/wallpapers/red.png");
        SelectReportReasonActivity reasons = Robolectric.buildActivity(SelectReportReasonActivity.class, start).setup().get();
        RadioGroup group = reasons.findViewById(R.id.zo);
        group.check(group.getChildAt(2).getId());
        reasons.findViewById(R.id.si).performClick();
        Intent next = shadowOf(reasons).getNextStartedActivity();
        assertEquals(InputEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("INTENT_KEY_REPORT_REASON", -1));
        assertTrue(reasons.isFinishing());

        InputEmailActivity email = Robolectric.buildActivity(InputEmailActivity.class, next).setup().get();
        email.emailEditText.setText("not an address");
        email.findViewById(R.id.uv).performClick();
        assertNotNull(email.emailLayout.getError());
        assertFalse(email.isFinishing());
        email.emailEditText.setText("me@example.com");
        email.findViewById(R.id.uv).performClick();
        assertTrue(email.isFinishing());
    }

    /**
     * Set on a 3D wallpaper's preview records it first among the local wallpapers and asks
     * the system to set the 3D wallpaper service, which gives its engine.
     */
    @Test
    public void threeDWallpaperIsSetThroughItsService() throws Exception {
        waitForWallpapers(1);
        Context context = RuntimeEnvironment.getApplication();
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                WallpaperPreviewActivity.createIntent(context, WallpaperInfo.create3DWallpaper("Layers"))).setup().get();
        preview.findViewById(R.id.preview_set).performClick();
        Intent change = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        ComponentName component = change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(ThemeWallpaperService.class.getName(), component.getClassName());
        assertEquals(WallpaperInfo.TYPE_3D, waitForWallpapers(2).get(0).type);
        assertNotNull(Robolectric.buildService(ThemeWallpaperService.class).create().get().onCreateEngine());
    }

    /** An installed theme's own page shows it by its theme name and applies it. */
    @Test
    public void localThemePageAppliesTheInstalledTheme() throws Exception {
        installOceanTheme();
        serveCustomizeService();
        AppEnvironment.getInstance().applyTheme(ThemeRepository.defaultThemeId(), -1);
        Context context = RuntimeEnvironment.getApplication();
        ThemeLocalActivity local = Robolectric.buildActivity(ThemeLocalActivity.class,
                ThemeLocalActivity.createIntent(context, OCEAN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ocean", String.valueOf(((TextView) local.findViewById(R.id.tp)).getText()));
        assertTrue("the status hides, not the name and Apply", local.findViewById(R.id.a0h).isShown());
        ViewGroup pages = (ViewGroup) ((ViewGroup) local.findViewById(R.id.a0c)).getChildAt(0);
        assertTrue("the theme's previews are laid out", pages.getChildCount() > 0 && pages.getChildAt(0).getWidth() > 0);
        local.findViewById(R.id.a0h).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OCEAN, ThemeStore.getCurrentTheme());
    }

    /**
     * An ad placed after the last theme of a category page (Nature's two) comes in as a row of
     * its own: a scroll down then ends the list with it.
     */
    @Test
    public void categoryPageAdComesInAsARowOfItsOwn() throws Exception {
        serveCustomizeService();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ThemeCategoryActivity.class)
                .putExtra("extra_category_name", "Nature").putExtra("extra_category_identifier", "nature");
        ThemeCategoryActivity page = Robolectric.buildActivity(ThemeCategoryActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.a0k);
        AdConfig config = new AdConfig();
        config.placement = new PlacementConfig("ThemeList");
        config.adListener = new AdLoadConfig.VendorCommonConfig("test", Collections.<String, Object>emptyMap()) { };
        NativeAdAdapter ad = new NativeAdAdapter(config) {
            public String getName() { return "ad"; }
            public String getImageUrl() { return null; }
            public String getTitle() { return "Ad"; }
            public String getSubtitle() { return null; }
            public String getBody() { return null; }
            public String getIconUrl() { return null; }
            public String getCallToAction() { return null; }
            public void registerClickViews(View contentView, List<View> clickViews) { }
            public boolean isAdValid(AdContainerView view) { return false; }
            public void release2() { }
        };
        java.lang.reflect.Method insertAd = ThemeListAdapter2.class.getDeclaredMethod("insertAd", boolean.class, NativeAdAdapter.class);
        insertAd.setAccessible(true);
        insertAd.invoke(list.getAdapter(), false, ad);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 10000);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("the ad's row, after the two themes", 2, list.getChildAdapterPosition(last));
    }
}
