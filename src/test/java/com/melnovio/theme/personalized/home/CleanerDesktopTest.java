package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.tormerio.device.clean.memory.MemoryService;
import com.tormerio.device.clean.memory.MemoryServiceImpl;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

/** The cleaner's jobs that start on the desktop, in the launcher the application starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanerDesktopTest.ProcessMemoryShadow.class)
public class CleanerDesktopTest {

    /** The device's per-process memory: every process takes 300 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 300 * 1024;
            }
            return infos;
        }
    }

    /**
     * A tap on the desktop's boost icon spins it while the running app is stopped, and the
     * boost tip that follows the spin shows the memory freed.
     */
    @Test
    public void boostIconStopsTheRunningAppAndTheTipShowsTheFreedMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MemoryService.class),
                new ComponentName(app, MemoryService.class), MemoryServiceImpl.getInstance());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"})));

        // A full battery, unplugged: the boost icon offers the RAM boost.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 410));
        DesktopLauncher launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        FeatureInfo boost = FeatureInfo.fromId(0);
        boost.container = -100L;
        AnimatedBubbleTextView icon = (AnimatedBubbleTextView) launcher.createViewForItem(launcher.dragLayer, boost);
        launcher.dragLayer.addView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onClick(icon);
        assertTrue(icon.isAnimating());

        TextView message = null;
        for (int i = 0; i < 300 && message == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            icon.getAnimatedIcon().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            java.lang.reflect.Field guide = LauncherFloatWindowManager.class.getDeclaredField("guideView");
            guide.setAccessible(true);
            Object tip = guide.get(LauncherFloatWindowManager.getInstance());
            if (tip instanceof BoostTipView) {
                message = ((BoostTipView) tip).findViewById(R.id.abg);
            }
        }
        assertTrue(ShadowProcess.wasKilled(4242));
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(message.getText().toString(), message.getText().toString().contains("300"));
        assertFalse("the spin is over: the icon takes the next tap", icon.isAnimating());
        assertTrue(BoostChecker.isRecentlyBoosted());
        // The boost is counted: once the tip is gone, the set-as-default tip that follows boosts may show.
        GuideManager guides = GuideManager.getInstance();
        guides.dismissCurrent();
        GuideManager.TipRequest followUp = guides.createTipRecord();
        followUp.type = GuideManager.GuideType.SET_AS_DEFAULT_BOOSTED;
        assertEquals(GuideManager.ShowDecision.SHOW, guides.checkShow(followUp.type, followUp));
    }

    private static android.view.View shownText(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = shownText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The boost icon added from Menu > Widgets: the widgets panel holds the tips back while
     * it is open, and once it is closed the boost tip may show again.
     */
    @Test
    public void tipsComeBackWhenTheWidgetsPanelCloses() {
        DesktopLauncher launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onLongClick(launcher.workspace);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shownText(launcher.dragLayer, "Widgets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(GuideManager.getInstance().enabled);
        shownText(launcher.getMenuPanel(), "Boost").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ComponentUid.getFeatureScreenId(0) >= 0);
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(GuideManager.getInstance().enabled);
    }

    /**
     * The clean center page's buttons open Boost+, the junk clean, the CPU cooler and the
     * battery clean; the cooler shows the temperature of the battery's broadcast.
     */
    @Test
    public void cleanCenterOpensEachTool() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 410));
        DesktopLauncher launcher = Robolectric.buildActivity(DesktopLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.workspace.hasCleanCenterPage());
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        java.util.List<String> opened = new java.util.ArrayList<>();
        Intent cooler = null;
        for (int id : new int[]{R.id.adi, R.id.adb, R.id.ade, R.id.adg}) {
            launcher.cleanCenterView.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            opened.add(next.getComponent().getShortClassName());
            cooler = id == R.id.ade ? next : cooler;
        }
        assertEquals("[.boost.plus.BoostPlusActivity, .junkclean.JunkCleanActivity, .cpucooler.CpuCoolDownActivity, .battery.BatteryCleanActivity]",
                opened.toString());
        android.app.Activity coolDown = Robolectric.buildActivity(com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity.class, cooler).setup().get();
        assertEquals("CPU temperature: 41°C", ((TextView) coolDown.findViewById(R.id.cleaner_tool_status)).getText().toString());
    }
}
