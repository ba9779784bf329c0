package com.melnovio.theme.personalized.home.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.LauncherActivityTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The desktop game recommendation, in its own process: it rests on the application's unlock count,
 * the battery monitor and the time the launcher was last left, which are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePromotionJobsTest {

    /**
     * The desktop recommendation's trigger: the application counts today's unlocks, and
     * only after the second is a game recommended on the desktop; each recommendation, 90 minutes
     * apart as the config asks, takes the next game in turn (slot casino and dice have no view and
     * pass the turn on at once), and the third shows the basketball dialog.
     */
    @Test
    public void theDesktopRecommendsAGameAfterTheSecondUnlock() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        ActivityController<DesktopLauncher> launcher = GamesDesktopJobsTest.startLauncher();
        PrefsManager games = PrefsManager.forName("com.abc.gamecenter_games");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals("", backToDesktop(launcher));
        assertEquals(0, games.getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals("", backToDesktop(launcher));
        assertEquals(1, games.getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0));
        assertEquals("", backToDesktop(launcher));
        assertEquals(2, games.getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0));
        assertEquals("GameBasketballDialog", backToDesktop(launcher));
        assertEquals(3, games.getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0));
        // A new player's card shows its two pictures, on the dialog's 300x360dp stage.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        android.view.View card = launcher.get().getFragmentManager().findFragmentByTag("dialog_fragment").getView().findViewById(R.id.anv);
        assertTrue(((android.widget.ImageView) card.findViewById(R.id.ao2)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) card.findViewById(R.id.ao3)).getDrawable() != null);
        assertEquals(Math.round(360 * app.getResources().getDisplayMetrics().density), ((android.view.View) card.getParent()).getHeight());
        backToDesktop(launcher);
        assertEquals(3, games.getInt("PREF_KEY_RECOMMEND_SHOW_COUNT_TOTAL", 0));
    }

    /**
     * Leaves the launcher for 31 minutes (a recommendation waits 30 since the launcher was left)
     * and comes back to it, where it offers its occasions; names the dialog that then shows.
     */
    private static String backToDesktop(ActivityController<DesktopLauncher> launcher) {
        launcher.pause().stop();
        LauncherActivityTracker.getInstance().lastLauncherStopTime -= 31 * 60000L;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher.restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PrefsManager.getInstance().getBoolean("back_to_desktop", false));
        launcher.get().getFragmentManager().executePendingTransactions();
        android.app.Fragment dialog = launcher.get().getFragmentManager().findFragmentByTag("dialog_fragment");
        return dialog == null ? "" : dialog.getClass().getSimpleName();
    }
}
