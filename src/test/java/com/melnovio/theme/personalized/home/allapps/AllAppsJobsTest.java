package com.melnovio.theme.personalized.home.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.media.AudioManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.provider.Settings;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.AllAppsPagedPresenter;
import com.melnovio.theme.personalized.home.AlphabetFastScroller;
import com.melnovio.theme.personalized.home.VerticalAppList;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsRecyclerView;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppDrawerGuideTip;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.HideAppsGuideTip;
import com.melnovio.theme.personalized.home.PendingAppWidgetInfo;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.HistoryDb;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;
import com.melnovio.theme.personalized.home.desktop.hideapps.UnlockPatternView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SilenceSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;

import java.time.Duration;

import localserver.SearchServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import com.melnovio.theme.personalized.home.dialog.ClearDefaultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The all-apps part's jobs, opened from the started launcher as its icons and menus open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllAppsJobsTest {

    private static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    private DesktopLauncher launcher;

    private DesktopLauncher startLauncher() {
        launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        idle();
        return launcher;
    }

    /** The launcher's app state (its model) is one per process; each test starts a new process. */
    @Before
    public void newProcess() throws Exception {
        ReflectionHelpers.setStaticField(AppEnvironment.class, "instance", null);
        AppEnvironment.context = null;
    }

    /**
     * The app's event bus is static: the next test's application must not reach this test's
     * launcher, as no process outlives its launcher.
     */
    @After
    public void leaveEventBus() {
        if (launcher != null) {
            EventBus.unregister(launcher);
        }
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(ComponentUid.getBackgroundLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    /** The visible texts under a view, in drawing order. */
    private static void texts(View v, Class<?> type, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), type, out);
        }
    }

    private static List<String> labels(View root, Class<?> type) {
        List<View> views = new ArrayList<>();
        texts(root, type, views);
        List<String> labels = new ArrayList<>();
        for (View v : views) labels.add(String.valueOf(((TextView) v).getText()));
        return labels;
    }

    /**
     * The drawer opens over the desktop with the installed apps A to Z; a tap starts one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the window in touch mode, as a device's is
    public void drawerOpensWithTheAppsSortedAndStartsOne() {
        install("com.example.zebra", "Zebra");
        install("com.example.apple", "Apple");
        install("com.example.mango", "Mango");
        DesktopLauncher launcher = startLauncher();
        // As the desktop's All apps icon opens it.
        View feature = launcher.createViewForItem(launcher.dragLayer, FeatureInfo.fromId(19));
        launcher.dragLayer.addView(feature);
        feature.performClick();
        idle();

        assertSame(launcher.allAppsView, launcher.alertHelper.getCurrentPage());
        assertEquals(View.VISIBLE, launcher.allAppsView.getVisibility());
        List<View> icons = new ArrayList<>();
        texts(launcher.allAppsView, BubbleTextView.class, icons);
        List<String> names = new ArrayList<>();
        for (View v : icons) names.add(String.valueOf(((TextView) v).getText()));
        assertEquals(List.of("Apple", "Mango", "Zebra"), names);
        // A cell, as wide as the grid over its columns, holds its icon.
        AllAppsRecyclerView grid = (AllAppsRecyclerView) icons.get(0).getParent();
        assertEquals((grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / (double) grid.columnCount, icons.get(0).getWidth(), 1);
        assertTrue(icons.get(0).getWidth() >= launcher.deviceProfile.iconSizePx);
        // Section letters stand before their apps.
        List<String> all = labels(launcher.allAppsView, TextView.class);
        assertEquals(all.indexOf("Apple") - 1, all.indexOf("A"));
        assertEquals(all.indexOf("Zebra") - 1, all.indexOf("Z"));

        icons.get(1).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mango", "com.example.mango.Main"), started.getComponent());
        // The drawer's "Set as home" row asks to become the default home.
        launcher.allAppsView.findViewById(R.id.a5o).performClick();
        idle();
        assertEquals(ClearDefaultActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The fast scroller: a press on a letter of the alphabet track scrolls the grid to
     * that letter's apps.
     */
    @Test
    public void fastScrollerLetterScrollsToItsApps() {
        for (char c = 'A'; c <= 'P'; c++) install("com.example.app" + c, c + "app");
        DesktopLauncher launcher = startLauncher();
        launcher.showAllApps(false, true, null);
        idle();
        List<View> grids = new ArrayList<>();
        texts(launcher.allAppsView, AllAppsRecyclerView.class, grids);
        AllAppsRecyclerView grid = (AllAppsRecyclerView) grids.get(0);
        assertTrue(labels(grid, BubbleTextView.class).contains("Aapp"));
        assertFalse(labels(grid, BubbleTextView.class).contains("Papp"));
        // The track places its letters as it draws them.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        AlphabetFastScroller scroller = ReflectionHelpers.getField(grid, "fastScroller");
        Map<VerticalAppList.Section, Float> letters = ReflectionHelpers.getField(scroller, "sectionPositions");
        float y = 0;
        for (Map.Entry<VerticalAppList.Section, Float> e : letters.entrySet()) if (e.getKey().title.equals("P")) y = e.getValue();
        float x = scroller.getThumbSize().x + scroller.getThumbWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        grid.dispatchTouchEvent(down);
        down.recycle();
        idle();
        assertTrue(labels(grid, BubbleTextView.class).contains("Papp"));
        assertFalse(labels(grid, BubbleTextView.class).contains("Aapp"));

        // Switched to pages and back to the list: the new grid's track has the letters again.
        for (int id : new int[] {R.id.a5i, R.id.a5h}) {
            launcher.allAppsView.findViewById(R.id.a5n).performClick();
            idle();
            launcher.getWindow().getDecorView().findViewById(id).performClick();
            idle();
        }
        grid = launcher.allAppsView.getContentView().findViewById(R.id.a4w);
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        letters = ReflectionHelpers.getField(ReflectionHelpers.getField(grid, "fastScroller"), "sectionPositions");
        assertTrue(letters.keySet().stream().anyMatch(section -> section.title.equals("P")));
    }

    /**
     * The drawer's other paths: its picture button opens the cash center, its settings popup
     * switches it to horizontal pages (kept for the next start), and a long-pressed app is dragged
     * over the spring-loaded desktop and dropped on a page.
     */
    @Test
    public void drawerSwitchesToPagesAndAnAppIsPickedUp() {
        install("com.example.apple", "Apple");
        install("com.example.mango", "Mango");
        DesktopLauncher launcher = startLauncher();
        int onDesktop = icons(launcher.workspace, "Mango");
        launcher.showAllApps(false, true, null);
        idle();

        launcher.allAppsView.findViewById(R.id.a5j).performClick();
        Intent themes = shadowOf(launcher).getNextStartedActivity();
        // With the shipped cash center on (data usage accepted), the picture opens the cash center.
        assertEquals(com.bravoria.cashcenter.CashCenterActivity.class.getName(), themes.getComponent().getClassName());

        launcher.allAppsView.findViewById(R.id.a5n).performClick();
        idle();
        launcher.getWindow().getDecorView().findViewById(R.id.a5i).performClick();
        idle();
        assertEquals(1, PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getInt("ui.orientation", 0));
        assertTrue(launcher.allAppsView.appList instanceof AllAppsPagedPresenter);
        List<View> icons = new ArrayList<>();
        texts(launcher.allAppsView.getContentView(), BubbleTextView.class, icons);
        assertEquals(List.of("Apple", "Mango"), labels(launcher.allAppsView.getContentView(), BubbleTextView.class));
        // Once the popup has gone the pages show, each cell a column wide with its app's icon over the label.
        assertEquals(1f, launcher.allAppsView.getContentView().getAlpha(), 0);
        AllAppsPagedView pages = launcher.allAppsView.getContentView().findViewById(R.id.a4u);
        BubbleTextView cell = (BubbleTextView) icons.get(0);
        assertTrue(cell.getIcon() != null);
        assertEquals(pages.getWidth() / (double) pages.getCellCountX(), cell.getWidth(), 1);
        assertTrue(cell.getHeight() > cell.getIconSize());

        View mango = icons.get(1);
        int[] at = new int[2];
        launcher.dragLayer.getLocationInDragLayer(mango, at);
        long t = SystemClock.uptimeMillis();
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + mango.getWidth() / 2f, at[1] + mango.getHeight() / 2f, 0));
        mango.performLongClick();
        idle();
        assertTrue(launcher.dragController.isDragging());
        assertTrue(launcher.isAllAppsSpringLoadedShowing());
        // Let go over the desktop page: the app lands there as its shortcut.
        View page = launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        launcher.dragLayer.getLocationInDragLayer(page, at);
        int x = at[0] + page.getWidth() / 2, y = at[1] + page.getHeight() / 2;
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertFalse(launcher.dragController.isDragging());
        assertTrue(labels(page, BubbleTextView.class).contains("Mango"));
        assertEquals(onDesktop + 1, icons(launcher.workspace, "Mango"));
    }

    /** How many icons of this label stand under the view, shown or not. */
    private static int icons(View v, String label) {
        int n = v instanceof BubbleTextView && label.contentEquals(((TextView) v).getText()) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += icons(((ViewGroup) v).getChildAt(i), label);
        }
        return n;
    }

    /**
     * The drawer's search field filters the apps by the word score; closing the emptied
     * search shows the whole list again.
     */
    @Test
    public void drawerSearchFiltersTheAppsAndAnEmptyQueryRestoresThem() {
        install("com.example.zebra", "Zebra Notes");
        install("com.example.apple", "Apple Music");
        install("com.example.mango", "Mango Player");
        DesktopLauncher launcher = startLauncher();
        launcher.showAllApps(false, true, null);
        idle();

        launcher.allAppsView.findViewById(R.id.hk).performClick();
        TextView query = launcher.allAppsView.findViewById(R.id.a5l);
        query.setText("pla");
        idle();
        assertEquals(List.of("Mango Player"), labels(launcher.allAppsView, BubbleTextView.class));
        // The clear icon first empties the query (the open search shows nothing), then closes it.
        View clear = launcher.allAppsView.findViewById(R.id.a5m);
        clear.performClick();
        idle();
        assertEquals(List.of(), labels(launcher.allAppsView, BubbleTextView.class));
        clear.performClick();
        idle();
        assertEquals(List.of("Apple Music", "Mango Player", "Zebra Notes"), labels(launcher.allAppsView, BubbleTextView.class));
        // Typed with the search closed, an emptied query also brings the whole list back.
        query.setText("pla");
        idle();
        assertEquals(List.of("Mango Player"), labels(launcher.allAppsView, BubbleTextView.class));
        query.setText("");
        idle();
        assertEquals(List.of("Apple Music", "Mango Player", "Zebra Notes"), labels(launcher.allAppsView, BubbleTextView.class));
    }

    /**
     * The desktop search bar opens the search screen with the trending words that the
     * launcher fetched at start; a typed query lists the suggest server's words, and searching it
     * keeps it in the history and loads the selected engine's search URL.
     */
    @Test
    public void searchBarOpensTheSearchScreenWhoseQueryLoadsTheEngineUrl() throws Exception {
        SearchServer server = new SearchServer(18480);
        server.start();
        try {
            DesktopLauncher launcher = startLauncher();
            waitFor(() -> SearchPrefs.getShuffledTrendingWords().length > 0);
            // The bar turns to the next trending word each minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            String shown = searchBar(launcher).getDisplayTrendingWord().trim();
            assertTrue(List.of(SearchPrefs.getShuffledTrendingWords()).contains(shown));
            searchBar(launcher).performClick();
            idle();

            SearchLayout screen = ((SearchLayoutContainer) launcher.alertHelper.getCurrentPage()).searchLayout;
            assertTrue(labels(screen, TextView.class).contains("Super Bowl"));
            // The whole query, space included, reaches the suggest server.
            screen.searchInput.setText("weather to");
            waitFor(() -> labels(screen, TextView.class).contains("weather to app"));

            screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals("https://www.google.com/search?q=weather+to", shadowOf(screen.webView).getLastLoadedUrl());
            waitFor(() -> history().contains("weather to"));
        } finally {
            server.stop();
        }
    }

    /** The stored search history (written on a worker thread). */
    private static List<String> history() {
        List<String> history = new ArrayList<>();
        Cursor rows = HistoryDb.queryRecent();
        while (rows.moveToNext()) history.add(rows.getString(rows.getColumnIndex("content")));
        rows.close();
        return history;
    }

    /** The search bar over the desktop's pages. */
    private static SearchBar searchBar(DesktopLauncher launcher) {
        return (SearchBar) launcher.dropTargetBar.getNormalView();
    }

    /**
     * By voice: the bar's microphone asks the speech recognizer, and the spoken words open
     * the search screen, which searches them at once.
     */
    @Test
    public void spokenQueryOpensTheSearchScreenOnItsResults() {
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(recognizer);
        pm.addIntentFilterForActivity(recognizer, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        DesktopLauncher launcher = startLauncher();

        searchBar(launcher).findViewById(R.id.bb0).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(speech.getAction(), asked.intent.getAction());
        Intent words = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("news today")));
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, words);
        idle();

        SearchLayout screen = ((SearchLayoutContainer) launcher.alertHelper.getCurrentPage()).searchLayout;
        assertEquals("https://www.google.com/search?q=news+today", shadowOf(screen.webView).getLastLoadedUrl());
    }

    /**
     * A long press on the desktop search bar shows the remove tip (its message styled from
     * the "1" on); its Remove button turns the bar off and closes the tip.
     */
    @Test
    public void searchBarLongPressOffersToRemoveTheBar() {
        DesktopLauncher launcher = startLauncher();
        SearchPrefs.setShowSearchBar(true);
        searchBar(launcher).performLongClick();
        idle();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(GuideManager.GuideType.REMOVE_SEARCH_BAR_TIP, GuideManager.getInstance().currentTip);
        assertEquals(launcher.getString(R.string.a6y),
                ((TextView) tip.findViewById(R.id.alert_title)).getText().toString());
        CharSequence message = ((TextView) tip.findViewById(R.id.zu)).getText();
        Spanned spans = (Spanned) message;
        boolean boldFromOne = false;
        for (Object span : spans.getSpans(0, message.length(), Object.class)) {
            boldFromOne |= spans.getSpanStart(span) == message.toString().indexOf('1');
        }
        assertTrue(boldFromOne);
        TextView remove = tip.findViewById(R.id.ty);
        assertEquals(launcher.getString(R.string.a79), remove.getText().toString());
        remove.performClick();
        idle();
        assertFalse(SearchPrefs.isShowSearchBar());
        assertFalse(tip.isShowing());
        // The closed tip leaves the guide manager free for the next one.
        assertEquals(null, GuideManager.getInstance().currentTip);
    }

    /**
     * The screen's own lists: a query lists the matching installed app, whose row starts
     * it; a searched query stands in the history list when the screen opens again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // LauncherActivityInfo measures its label's glyphs
    public void searchScreenListsLocalAppsAndTheHistory() throws Exception {
        install("com.example.weather", "Weather Pro");
        // The screen reads the installed apps through LauncherApps, whose shadow lists only what
        // is handed to it.
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = provider("com.example.weather", "Weather Pro").providerInfo;
        activity.name = "com.example.weather.Main";
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                        ClassParameter.from(Context.class, context),
                        ClassParameter.from(LauncherActivityInfoInternal.class,
                                new LauncherActivityInfoInternal(activity, null, Process.myUserHandle()))));
        DesktopLauncher launcher = startLauncher();
        SearchLayout screen = openSearchScreen(launcher);
        screen.searchInput.setText("weat");
        waitFor(() -> labels(screen.recyclerView, TextView.class).contains("Weather Pro"));
        List<View> rows = new ArrayList<>();
        texts(screen.recyclerView, TextView.class, rows);
        View app = null;
        for (View row : rows) if ("Weather Pro".contentEquals(((TextView) row).getText())) app = row;
        ((View) app.getParent()).performClick();
        assertEquals("com.example.weather", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> history().contains("weat"));
        launcher.onBackPressed();
        idle();
        assertTrue(labels(openSearchScreen(launcher).recyclerView, TextView.class).contains("weat"));
    }

    private static SearchLayout openSearchScreen(DesktopLauncher launcher) {
        searchBar(launcher).performClick();
        idle();
        return ((SearchLayoutContainer) launcher.alertHelper.getCurrentPage()).searchLayout;
    }

    /**
     * After the first visit of the search screen, closing it shows the search gesture
     * guide, once; it ends five seconds on.
     */
    @Test
    public void searchBarGuideShowsOnceAfterTheFirstSearch() {
        DesktopLauncher launcher = startLauncher();
        openSearchScreen(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals(GuideManager.GuideType.SEARCH_BAR_GUIDE, GuideManager.getInstance().currentTip);
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.aoi);
        assertTrue(hint.getText().toString().startsWith("Swipe"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, GuideManager.getInstance().currentTip);

        openSearchScreen(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals(null, GuideManager.getInstance().currentTip);
    }

    /** Runs the main looper until the condition holds: replies of loopback servers come on threads. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Back on the default page, a new gesture user who has visited it 35 times or more is
     * shown the drawer guide, once; on the first start it does not show. Each return counts a visit.
     */
    @Test
    public void drawerGuideShowsOnceOnAReturnToTheDesktop() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT_PREFS);
        prefs.putBoolean("PREF_KEY_IS_GESTURE_NEW_VERSION", true);
        prefs.putInt("default.screen.visit.count", 33);
        ActivityController<DesktopLauncher> controller = Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
        idle();
        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        assertEquals(34, prefs.getInt("default.screen.visit.count", 0));
        assertTrue(AppDrawerGuideTip.shouldShowGuide());

        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        assertEquals(GuideManager.GuideType.APP_DRAWER_GUIDE, GuideManager.getInstance().currentTip);
        assertFalse(AppDrawerGuideTip.shouldShowGuide());
        // The tip ends five seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, GuideManager.getInstance().currentTip);
    }

    /**
     * The hide-apps guide: back on the default page after 50 visits, a user who has seen the
     * search screen gets the desktop's guide trigger; its tap shows the hide-apps guide, which
     * opens the hidden apps page five seconds on, and the guide does not come again.
     */
    @Test
    public void hideAppsGuideFromTheDesktopTriggerOpensHiddenApps() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT_PREFS);
        prefs.putBoolean("PREF_KEY_IS_GESTURE_NEW_VERSION", false);
        prefs.putBoolean("search_opened", true);
        prefs.putInt("default.screen.visit.count", 60);
        ActivityController<DesktopLauncher> controller = Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
        idle();
        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        View trigger = launcher.getGestureGuideTrigger();
        assertEquals(View.VISIBLE, trigger.getVisibility());

        trigger.findViewById(R.id.ag1).performClick();
        assertEquals(GuideManager.GuideType.HIDE_APP_GUIDE, GuideManager.getInstance().currentTip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(launcher.hideAppsView, launcher.alertHelper.getCurrentPage());
        assertEquals(null, GuideManager.getInstance().currentTip);
        assertFalse(HideAppsGuideTip.shouldShowGuide());
    }

    /**
     * The system-widgets picker opens as a page of the launcher and lists the providers; a
     * long-pressed provider is picked up as a widget to add, over the spring-loaded desktop.
     */
    @Test
    public void widgetPickerListsTheProvidersAndPicksOneUp() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(provider("com.example.weather", "Weather"));
        shadowOf(manager).addInstalledProvider(provider("com.example.clock", "Clock"));
        DesktopLauncher launcher = startLauncher();

        // As Menu > Widgets > System widgets opens it: the model reads the providers for it.
        AllWidgetsContainerView picker = launcher.ensureAllWidgetsView();
        launcher.alertHelper.startView(picker, 1, null);
        idle();

        assertSame(picker, launcher.alertHelper.getCurrentPage());
        List<View> rows = new ArrayList<>();
        texts(picker.widgetsList, TextView.class, rows);
        assertEquals(List.of("Clock", "Weather"), labels(picker.widgetsList, TextView.class));

        rows.get(1).performLongClick();
        idle();
        assertTrue(launcher.dragController.isDragging());
        assertTrue(launcher.isSecondaryShowing());
        // The picker makes way for the desktop the widget is dropped on.
        assertEquals(View.GONE, picker.getVisibility());
        PendingAppWidgetInfo picked = (PendingAppWidgetInfo) rows.get(1).getTag();
        assertEquals(new ComponentName("com.example.weather", "com.example.weather.Widget"), picked.componentName);
        assertEquals(2, picked.spanX);
        assertEquals(1, picked.spanY);
        // Let go nowhere: the spring-loaded desktop closes.
        launcher.dragController.cancelDrag();
        idle();
        assertEquals(null, launcher.alertHelper.getCurrentPage());
    }

    private static AppWidgetProviderInfo provider(String pkg, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        // In px, as the system gives them: 110 x 40 dp here (xhdpi), a widget of 2 x 1 cells.
        info.minWidth = 220;
        info.minHeight = 80;
        return info;
    }

    /**
     * The desktop's Settings icon opens the quick-settings panel with its tiles; the Silent
     * tile silences the ringer and turns it back on.
     */
    @Test
    public void settingsIconOpensQuickSettingsWhoseTilesSwitchTheSystem() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        DesktopLauncher launcher = startLauncher();
        View icon = launcher.createViewForItem(launcher.dragLayer, FeatureInfo.fromId(18));
        launcher.dragLayer.addView(icon);
        icon.performClick();
        idle();

        View panel = (View) launcher.alertHelper.getCurrentPage();
        assertTrue(panel instanceof SettingsFeatureView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<String> tiles = labels(panel, TextView.class);
        assertEquals(List.of("Wi-Fi", "Bluetooth", "Mobile data", "Airplane mode", "Auto-rotate",
                "Auto brightness", "Silent", "Vibrate", "Flashlight"), tiles);
        List<View> silent = new ArrayList<>();
        texts(panel, SilenceSettingsItemView.class, silent);
        silent.get(0).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        silent.get(0).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The volume slider sets the media stream; the brightness slider first asks for the
        // grant to write settings, then writes a manual brightness.
        SeekBar volume = panel.findViewById(R.id.al4);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SeekBar brightness = panel.findViewById(R.id.al2);
        AppOpsManager ops = launcher.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 50, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 50, true);
        assertEquals(128, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    /**
     * Menu's Hide apps page: a first pattern is set and an app chosen there; the page locks
     * again, only that pattern opens it, and the hidden app has left the drawer.
     */
    @Test
    public void hiddenAppLeavesTheDrawerBehindThePattern() {
        install("com.example.zebra", "Zebra");
        install("com.example.apple", "Apple");
        DesktopLauncher launcher = startLauncher();
        // Zebra's desktop icon is removed: it stays in the drawer only.
        for (AppInfo2 app : ComponentUid.getAllApps()) {
            if ("Zebra".contentEquals(app.title)) ComponentUid.deleteItem(launcher, app);
        }
        // As the menu's Hide apps entry opens it.
        launcher.inflateHideAppsView();
        launcher.alertHelper.startView(launcher.hideAppsView, 1, null);
        idle();
        HideAppsFeatureView page = launcher.hideAppsView;
        assertTrue(page.isCollapsed());
        UnlockPatternView pattern = page.findViewById(R.id.hide_apps_pattern);
        // Fewer than four dots make no pattern.
        draw(pattern, 0, 1, 2);
        idle();
        assertTrue(page.isCollapsed());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(page.isExpanded());

        page.findViewById(R.id.hide_apps_edit).performClick();
        idle();
        View zebra = null;
        List<View> rows = new ArrayList<>();
        texts(page, TextView.class, rows);
        for (View row : rows) if ("Zebra".contentEquals(((TextView) row).getText())) zebra = row;
        zebra.performClick();
        launcher.onBackPressed();
        idle();

        launcher.alertHelper.startView(launcher.hideAppsView, 1, null);
        idle();
        assertTrue(page.isCollapsed());
        draw(pattern, 0, 3, 6, 7);
        idle();
        assertTrue(page.isCollapsed());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(page.isExpanded());
        assertEquals(List.of("Zebra"), labels(page.findViewById(R.id.apk), TextView.class));

        launcher.showAllApps(false, true, null);
        idle();
        assertEquals(List.of("Apple"), labels(launcher.allAppsView, BubbleTextView.class));
    }

    private static void draw(UnlockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View dot = view.getChildAt(dots[i]);
            float x = (dot.getLeft() + dot.getRight()) / 2f;
            float y = (dot.getTop() + dot.getBottom()) / 2f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.onTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + dots.length * 50, MotionEvent.ACTION_UP, 0, 0, 0);
        view.onTouchEvent(up);
        up.recycle();
    }
}
