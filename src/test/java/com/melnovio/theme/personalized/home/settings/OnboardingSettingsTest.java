package com.melnovio.theme.personalized.home.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SetAsDefaultDialog;
import com.melnovio.theme.personalized.home.dialog.ClearDefaultActivity;
import com.melnovio.theme.personalized.home.dialog.FakeHomeActivity;
import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;
import com.melnovio.theme.personalized.home.settings.icon.IconSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding part's settings screens, and the jobs that start from Launcher Settings' rows:
 * set as default, the five-star rating and the update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnboardingSettingsTest.WallpaperManagerShadow.class)
public class OnboardingSettingsTest {

    /** Robolectric's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        @Implementation
        protected Drawable peekDrawable() {
            return null;
        }
    }

    private static LauncherSettingsActivity openSettings() {
        return Robolectric.buildActivity(LauncherSettingsActivity.class).setup().visible().get();
    }

    private static void click(Activity activity, int id) {
        View row = activity.findViewById(id);
        assertTrue(row.isShown());
        row.performClick();
    }

    @Test
    public void iconSettingsKeepTheSizesTheUserPicked() {
        ActivityController<IconSettingsActivity> controller = Robolectric.buildActivity(IconSettingsActivity.class).setup();
        IconSettingsActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.uo)).setProgress(ColorUtils.IconSize.LARGE.ordinal());
        ((SeekBar) activity.findViewById(R.id.ur)).setProgress(ColorUtils.IconSize.SMALLEST.ordinal());
        assertEquals("110", ((TextView) activity.findViewById(R.id.un)).getText().toString());
        assertEquals("60", ((TextView) activity.findViewById(R.id.uq)).getText().toString());

        controller.pause();
        assertEquals(ColorUtils.IconSize.LARGE, ColorUtils.getIconSize());
        assertEquals(ColorUtils.IconSize.SMALLEST, ColorUtils.getFontSize());
    }

    @Test
    public void iconSizeTakenBackAfterAPauseIsSaved() {
        ActivityController<IconSettingsActivity> controller = Robolectric.buildActivity(IconSettingsActivity.class).setup();
        ColorUtils.IconSize stored = ColorUtils.getIconSize();
        SeekBar iconSize = controller.get().findViewById(R.id.uo);
        iconSize.setProgress(ColorUtils.IconSize.VERY_SMALL.ordinal());
        controller.pause().resume();
        iconSize.setProgress(stored.ordinal());
        controller.pause();
        assertEquals(stored, ColorUtils.getIconSize());
    }

    /** Launcher Settings' rows open their screens: Desktop, and Desktop Settings' icon row. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        LauncherSettingsActivity settings = openSettings();
        click(settings, R.id.vd);
        Intent desktop = shadowOf(settings).getNextStartedActivity();
        assertEquals(DesktopSettingsActivity.class.getName(), desktop.getComponent().getClassName());

        DesktopSettingsActivity desktopSettings = Robolectric.buildActivity(DesktopSettingsActivity.class, desktop).setup().visible().get();
        click(desktopSettings, R.id.so);
        assertEquals(IconSettingsActivity.class.getName(),
                shadowOf(desktopSettings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.ve);
        assertEquals(com.melnovio.theme.personalized.home.badge.BadgeSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Desktop Settings: the grid row's dialog keeps the picked grid, shows it on the row and
     * tells the launcher; the hotseat row turns the labels off.
     */
    @Test
    public void desktopSettingsKeepTheGridAndTheHotseatLabels() {
        List<String> events = new ArrayList<>();
        EventBus.register("desktop_grid_changed", (name, event) -> events.add(name));
        ActivityController<DesktopSettingsActivity> controller = Robolectric.buildActivity(DesktopSettingsActivity.class).setup().visible();
        DesktopSettingsActivity settings = controller.get();
        click(settings, R.id.sp);
        ListView grids = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("5 x 6", grids.getItemAtPosition(5));
        grids.performItemClick(grids.getChildAt(5), 5, 5);
        assertEquals("5 x 6", PrefsManager.getInstance(AppContext.context).getString("desktop_grid", ""));
        assertEquals(Collections.singletonList("desktop_grid_changed"), events);
        assertEquals("5 x 6", ((TextView) settings.findViewById(R.id.sr)).getText().toString());

        boolean labels = HomePrefs.isHotseatLabelEnabled();
        click(settings, R.id.sv);
        assertEquals(!labels, HomePrefs.isHotseatLabelEnabled());
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) root).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Set as default: the row opens the home chooser through ClearDefaultActivity (the fake home
     * is on only while HOME is fired); the result is checked and, the launcher still not being
     * default, the retry dialog follows. Without the SetDefaultFL flag the row opens the
     * instruction dialog first, whose button leads to the same chooser.
     */
    @Test
    public void defaultLauncherRowLeadsToTheHomeChooserAndRetry() {
        // Another launcher is the device's home.
        android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "com.android.launcher3";
        other.activityInfo.name = "com.android.launcher3.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        application.put("SetDefaultFL", true);

        ActivityController<LauncherSettingsActivity> controller = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().visible();
        LauncherSettingsActivity settings = controller.get();
        click(settings, R.id.va);
        ShadowActivity.IntentForResult clear = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ClearDefaultActivity.class.getName(), clear.intent.getComponent().getClassName());

        ClearDefaultActivity chooser = Robolectric.buildActivity(ClearDefaultActivity.class, clear.intent).setup().get();
        ShadowActivity.IntentForResult home = shadowOf(chooser).getNextStartedActivityForResult();
        assertTrue(home.intent.hasCategory(Intent.CATEGORY_HOME));
        // The guide's two steps lie inside its 97 dp card, below the first row's top margin.
        ShadowLooper.idleMainLooper();
        View card = (View) chooser.findViewById(R.id.b85).getParent();
        assertTrue(card.getHeight() > 0);
        assertTrue(chooser.findViewById(R.id.b83).getBottom() <= card.getHeight() - card.getPaddingBottom());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName(RuntimeEnvironment.getApplication(), FakeHomeActivity.class)));

        // Back from the chooser without being picked: the retry dialog is queued.
        shadowOf(settings).receiveResult(clear.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fragment retry = settings.getFragmentManager().findFragmentByTag("retry_default_occasion");
        assertTrue(retry instanceof SetAsDefaultDialog);

        application.put("SetDefaultFL", false);
        controller.pause().resume();
        click(settings, R.id.va);
        Intent warning = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetAsDefaultWarningActivity.class.getName(), warning.getComponent().getClassName());
        SetAsDefaultWarningActivity dialog = Robolectric.buildActivity(SetAsDefaultWarningActivity.class, warning).setup().get();
        dialog.findViewById(R.id.zx).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(ClearDefaultActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clear default on reboot: with the remote switch on, a boot opens the home chooser's path without its guide. */
    @Test
    public void rebootOpensTheHomeChooserWhenSwitchedOn() {
        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        application.put("ClearDefaultOnReboot", java.util.Collections.singletonMap("Enabled", true));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent clear = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClearDefaultActivity.class.getName(), clear.getComponent().getClassName());
        assertTrue(!clear.getBooleanExtra("should_show_wizard", true));
    }

    /** Five-star rating: the settings row shows the prompt, whose stars play once loaded, and whose Rate button opens the store listing. */
    @Test
    public void fiveStarRowOpensTheStoreListing() throws InterruptedException {
        LauncherSettingsActivity settings = openSettings();
        click(settings, R.id.vz);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        com.airbnb.lottie.LottieAnimationView stars = prompt.findViewById(R.id.five_star_animation);
        for (int i = 0; i < 100 && stars.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertTrue(stars.getProgress() > 0.9f);
        prompt.findViewById(R.id.ald).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        // a second later the prompt closes and releases its tip
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!prompt.isShowing());
    }

    /** Five-star rating: a prompt closed with Back is released as Later releases it, so the row shows the next one. */
    @Test
    public void fiveStarPromptClosedWithBackShowsAgain() {
        LauncherSettingsActivity settings = openSettings();
        click(settings, R.id.vz);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        first.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(settings, R.id.vz);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Update check: a newer version in config shows the update tip; the same version, a toast. */
    @Test
    public void checkForUpdateShowsTheTipOrTheToast() {
        LauncherSettingsActivity settings = openSettings();
        click(settings, R.id.w3);
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.a_m), ShadowToast.getTextOfLatestToast());

        @SuppressWarnings("unchecked")
        Map<String, Object> application = (Map<String, Object>) AppContext.getConfig().get("Application");
        Map<String, Object> update = new HashMap<>();
        update.put("LatestVersionCode", AppContext.getCurrentVersion().versionCode + 1);
        application.put("Update", update);
        click(settings, R.id.w3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
    }

    /**
     * Unread message settings: the master switch turns badges on, which lets each app's badge
     * show until its own switch turns it off; leaving the screen starts the notification listener.
     */
    @Test
    public void badgeSettingsTurnAnAppsBadgeOn() {
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Inbox";
        mail.nonLocalizedLabel = "Mail";
        mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);

        ActivityController<com.melnovio.theme.personalized.home.badge.BadgeSettingsActivity> controller =
                Robolectric.buildActivity(com.melnovio.theme.personalized.home.badge.BadgeSettingsActivity.class).setup().visible();
        android.support.v7.widget.RecyclerView list = controller.get().findViewById(R.id.app_list);
        ((android.widget.CompoundButton) list.getChildAt(0).findViewById(R.id.app_list_switch)).performClick();
        assertTrue(com.melnovio.theme.personalized.home.AppUtils.isBadgeEnabled());
        ShadowLooper.idleMainLooper();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.app_list_label);
            if (label != null && "Mail".contentEquals(label.getText())) {
                row = child;
            }
        }
        android.widget.CompoundButton appSwitch = row.findViewById(R.id.app_list_switch);
        ComponentName component = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        assertTrue(appSwitch.isEnabled() && appSwitch.isChecked());
        assertTrue(com.melnovio.theme.personalized.home.AppUtils.isBadgeAllowed(component));
        appSwitch.performClick();
        assertTrue(!com.melnovio.theme.personalized.home.AppUtils.isBadgeAllowed(component));

        controller.pause();
        boolean listenerEnabled = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            listenerEnabled |= "com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE".equals(sent.getAction());
        }
        assertTrue(listenerEnabled);
    }
}
