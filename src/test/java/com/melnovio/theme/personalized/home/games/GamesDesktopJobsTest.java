package com.melnovio.theme.personalized.home.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.GameListActivity;
import com.bravoria.gamecenter.H5GameTestActivity;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.GameHomeManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Games jobs that start from the launcher, on the application the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class GamesDesktopJobsTest {

    private ActivityController<DesktopLauncher> controller;

    /** The launcher's app state is one per process; each test starts a new process. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = AppEnvironment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The launcher leaves as Android ends it (its listeners go with it). */
    @After
    public void stopLauncher() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The shortcut guide: back from a quick game, the guide offers the game's desktop
     * shortcut with its icon from the image server; a tap puts the game's icon, under its title, on
     * the desktop.
     */
    @Test
    public void aPlayedGamesShortcutGuideAddsItsDesktopIcon() throws Exception {
        cdn.ImageServer images = cdn.ImageServer.start(cdn.ImageServer.PORT, new java.io.File("stubs/cdn/files"));
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            ActivityController<DesktopLauncher> launcher = controller = startLauncherOnTwoScreens();
            Game quickGame = null;
            for (Game game : Game.loadGames()) {
                if ("geometry-dash".equals(game.packageId)) {
                    quickGame = game;
                }
            }
            GameHomeManager.getInstance().openGame(launcher.get(), quickGame, false, "desktop");
            Intent played = shadowOf(launcher.get()).getNextStartedActivity();
            launcher.pause().stop();
            Robolectric.buildActivity(H5GameTestActivity.class, played).setup().pause().stop().destroy();
            launcher.start();
            Intent guide = shadowOf(app).getNextStartedActivity();
            assertEquals(com.bravoria.gamecenter.ShortcutGuideActivity.class.getName(), guide.getComponent().getClassName());

            com.bravoria.gamecenter.ShortcutGuideActivity offer =
                    Robolectric.buildActivity(com.bravoria.gamecenter.ShortcutGuideActivity.class, guide).setup().get();
            assertFalse(offer.isFinishing());
            offer.findViewById(R.id.basketball_shortcut_guide_btn).performClick();
            assertTrue(offer.isFinishing());
            launcher.resume();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            java.util.List<String> icons = new java.util.ArrayList<>();
            android.view.ViewGroup page = launcher.get().workspace.getScreenWithId(2).getShortcutsAndWidgets();
            for (int i = 0; i < page.getChildCount(); i++) {
                Object tag = page.getChildAt(i).getTag();
                if (tag instanceof com.melnovio.theme.personalized.home.GameShortcut) {
                    icons.add(((com.melnovio.theme.personalized.home.GameShortcut) tag).gameId + ": "
                            + ((android.widget.TextView) page.getChildAt(i)).getText());
                }
            }
            assertEquals("[geometry-dash: " + quickGame.title + "]", icons.toString());
        } finally {
            images.stop();
        }
    }

    /**
     * Game center → a game → Quit → Add shortcut: the guide is over the game center (the launcher
     * stopped), and the game's icon is on the desktop when it comes back.
     */
    @Test
    public void aShortcutAddedOverTheGameCenterReachesTheDesktop() throws Exception {
        cdn.ImageServer images = cdn.ImageServer.start(cdn.ImageServer.PORT, new java.io.File("stubs/cdn/files"));
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            ActivityController<DesktopLauncher> launcher = controller = startLauncherOnTwoScreens();
            launcher.pause().stop();
            Game slot = null;
            for (Game game : Game.loadGames()) {
                if ("slot-casino".equals(game.packageId)) {
                    slot = game;
                }
            }
            Intent guide = new Intent(app, com.bravoria.gamecenter.ShortcutGuideActivity.class).putExtra("EXTRA_GAME", slot);
            Robolectric.buildActivity(com.bravoria.gamecenter.ShortcutGuideActivity.class, guide).setup().get()
                    .findViewById(R.id.basketball_shortcut_guide_btn).performClick();
            launcher.start().resume();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            java.util.List<String> icons = new java.util.ArrayList<>();
            android.view.ViewGroup page = launcher.get().workspace.getScreenWithId(2).getShortcutsAndWidgets();
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getTag() instanceof com.melnovio.theme.personalized.home.GameShortcut) {
                    icons.add(String.valueOf(((android.widget.TextView) page.getChildAt(i)).getText()));
                }
            }
            assertEquals("[Slot Casino]", icons.toString());
        } finally {
            images.stop();
        }
    }

    /**
     * Jobs 2, 5, 8 and 9 from the desktop: the cash center, game center, lucky draw and lucky
     * feature icons open the cash wheel, the game list, the scratch cards and the claw game.
     */
    @Test
    public void theDesktopsGameIconsOpenTheirGames() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.ContentValues screen = new android.content.ContentValues();
        screen.put("_id", 1);
        screen.put("screenRank", 0);
        app.getContentResolver().insert(com.melnovio.theme.personalized.home.LauncherContract.WorkspaceScreensColumns.uri, screen);
        String[] features = {"CASH_CENTER", "GAME_CENTER", "LUCKY_DRAW", "LUCKY"};
        for (int i = 0; i < features.length; i++) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("title", features[i]);
            values.put("intent", "#Intent;action=" + com.melnovio.theme.personalized.home.FeatureInfo.ACTION_PREFIX + features[i] + ";end");
            values.put("container", -100);
            values.put("screen", 1);
            values.put("cellX", i);
            values.put("cellY", 0);
            values.put("itemType", 0);
            app.getContentResolver().insert(com.melnovio.theme.personalized.home.LauncherContract.FavoritesColumns.uri, values);
        }
        DesktopLauncher launcher = (controller = startLauncher()).get();
        com.melnovio.theme.personalized.home.desktop.CellLayout page = launcher.workspace.getScreenWithId(1);
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        while (shadowOf(app).getNextStartedActivity() != null) { }
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < features.length; i++) {
            page.getChildAt(i, 0).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            opened.add(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        assertEquals("[" + LotteryWheelActivity.class.getName() + ", " + GameListActivity.class.getName() + ", "
                + LuckyDrawActivity.class.getName() + ", launcher.action.game.lucky]", opened.toString());
    }

    /** Starts the launcher as HOME, past the first run's welcome. */
    /** The launcher on two desktop screens (ids 1 and 2): the second takes a game's shortcut. */
    private static ActivityController<DesktopLauncher> startLauncherOnTwoScreens() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int screen = 1; screen <= 2; screen++) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("_id", screen);
            values.put("screenRank", screen - 1);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(com.melnovio.theme.personalized.home.LauncherContract.WorkspaceScreensColumns.uri, values);
        }
        return startLauncher();
    }

    static ActivityController<DesktopLauncher> startLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<DesktopLauncher> controller = Robolectric.buildActivity(DesktopLauncher.class, home).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A new user sees the welcome first; it comes back done.
        org.robolectric.shadows.ShadowActivity.IntentForResult welcome = shadowOf(controller.get()).getNextStartedActivityForResult();
        if (welcome != null) {
            shadowOf(controller.get()).receiveResult(welcome.intent, android.app.Activity.RESULT_OK, null);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }
}
