package com.melnovio.theme.personalized.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;
import com.melnovio.theme.personalized.home.applock.lockscreen.SnapSurfaceView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import com.melnovio.theme.personalized.home.applock.forgetpassword.ForgetPasswordActivity;
import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;
import com.melnovio.theme.personalized.home.applock.lockscreen.SelfLockActivity;
import com.melnovio.theme.personalized.home.applock.settings.AppLockSettingActivity;
import java.io.File;
import java.io.FileOutputStream;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs of the app lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AppLockJobsTest {

    /** The lock monitor is one per process; each test starts a new process. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = AppLockMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LockSetupManager.getInstance().selectedItems.clear();
    }

    private static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDrawnPatternReportsItsDotsInOrderAndLockedInputReportsNothing() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300);
        final String[] reported = {null};
        final int[] count = {-1};
        view.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinished(int dotCount, String pattern) {
                count[0] = dotCount;
                reported[0] = pattern;
            }
        });
        // An L through the top row and down the right column; passing a dot twice counts it once.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 150);
        touch(view, MotionEvent.ACTION_UP, 250, 150);
        assertEquals(4, count[0]);
        assertEquals("0125", reported[0]);

        view.setInputEnabled(false);
        count[0] = -1;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(-1, count[0]);
    }

    /** Draws a pattern through the dots (0..8, row by row) of a 300x300 grid. */
    static void draw(LockPatternView view, int... dots) {
        view.layout(0, 0, 300, 300);
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = 50 + 100 * (dots[i] % 3);
            y = 50 + 100 * (dots[i] / 3);
            view.onTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The guide's chosen apps (suggested ones preselected) are locked with a pattern entered twice; a different second pattern is refused. */
    @Test
    public void setUpLocksTheChosenAppsWithAPatternEnteredTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo messages = new android.content.pm.PackageInfo();
        messages.packageName = "com.android.mms";
        shadowOf(app.getPackageManager()).installPackage(messages);
        android.content.ComponentName chat = new android.content.ComponentName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
        Intent guideIntent = new Intent(app, GuideAppProtectedActivity.class);
        GuideAppProtectedActivity guide = Robolectric.buildActivity(GuideAppProtectedActivity.class, guideIntent).setup().get();
        for (int i = 0; i < 200 && guide.findViewById(R.id.a6k).getVisibility() == View.VISIBLE; i++) {
            idle(20);
        }
        // Started on its own (the desktop never ran), it lists the suggested and the launchable apps.
        assertEquals(3, ((RecyclerView) guide.findViewById(R.id.a6j)).getAdapter().getItemCount());
        // The config's suggested app that is installed comes preselected.
        guide.findViewById(R.id.a6i).performClick();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuidePasswordSetActivity.class.getName(), next.getComponent().getClassName());
        GuidePasswordSetActivity setup = Robolectric.buildActivity(GuidePasswordSetActivity.class, next).setup().get();
        LockPatternView pattern = setup.findViewById(R.id.a6r);

        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 3, 6, 7);
        assertEquals(setup.getString(R.string.g8), ((TextView) setup.findViewById(R.id.a6o)).getText().toString());
        assertFalse(AppLockProvider.isPasswordSet());

        draw(pattern, 0, 1, 2, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0125", AppLockProvider.getPattern());
        assertTrue(AppLockProvider.isLockedApp("com.android.mms"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(setup.isFinishing());

        // With usage access there, the home (in a new process: no apps loaded) lists the apps and
        // starts the foreground watch without opening the usage access settings.
        AppEnvironment.getInstance().model.dataModel.appInfos.clear();
        AppLockHomeActivity list = Robolectric.buildActivity(AppLockHomeActivity.class, home).setup().get();
        idle(100);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.a5u)).getAdapter().getItemCount());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(TopAppMonitor.SingletonHolder.getInstance().listeners.isEmpty());
        AppLockProvider.stopTopAppListening();
    }

    /** The settings set the relock mode; changing the password asks for the current one first. */
    @Test
    public void settingsSetTheRelockModeAndChangeThePasswordAfterTheLock() {
        AppLockProvider.setLockType(101);
        AppLockProvider.setPattern("0125");
        AppLockProvider.lockApp("com.example.chat");
        BaseActivity3.setCachedSessionId(-1);
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        settings.findViewById(R.id.a61).performClick();
        assertEquals(1, AppLockProvider.getRelockType());
        settings.findViewById(R.id.a63).performClick();
        assertEquals(2, AppLockProvider.getRelockType());

        settings.findViewById(R.id.a5w).performClick();
        Intent guard = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SelfLockActivity.class.getName(), guard.getComponent().getClassName());
        SelfLockActivity lock = Robolectric.buildActivity(SelfLockActivity.class, guard).setup().get();
        draw((LockPatternView) lock.findViewById(R.id.a83), 0, 3, 6, 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());
        draw((LockPatternView) lock.findViewById(R.id.a83), 0, 1, 2, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
        shadowOf(settings).receiveResult(guard, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals(GuidePasswordSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A locked app coming to the front is covered by the lock; wrong patterns are
     * refused and counted, the second takes a picture with the front camera, and the right pattern
     * lets the app through.
     */
    @Test
    public void aLockedAppInFrontStaysLockedAndWrongPatternsTakeASelfie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppLockProvider.setLockType(101);
        AppLockProvider.setPattern("0125");
        AppLockProvider.lockApp("com.example.chat");
        ShadowSettings.setCanDrawOverlays(true);
        // An installed app's icon need not be a bitmap (adaptive icons); the lock takes its colour.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.chat", new android.graphics.drawable.ColorDrawable(0xFF3366CC));
        AppLockMonitor monitor = AppLockMonitor.getInstance();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.chat", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        AppLockProvider.initialize();
        for (int i = 0; i < 200 && !monitor.lockWindow.shown.get(); i++) {
            idle(50);
        }
        AppLockFloatWindow window = monitor.lockWindow;
        assertTrue(window.shown.get());
        assertEquals("com.example.chat", window.packageName);

        SnapSurfaceView snap = window.findViewById(R.id.a7x);
        draw(window.patternView, 0, 3, 6, 7);
        idle(1000);
        assertTrue(window.shown.get());
        assertEquals(1, window.failedAttempts);
        assertEquals(View.INVISIBLE, snap.getVisibility());
        draw(window.patternView, 0, 3, 6, 7);
        assertEquals(View.VISIBLE, snap.getVisibility());
        for (SurfaceHolder.Callback callback : shadowOf(snap).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(snap.getHolder());
        }
        for (int i = 0; i < 200 && !AppLockProvider.hasIntruderRecords(); i++) {
            idle(50);
        }
        File[] pictures = new File(app.getFilesDir(), "Intruder Selfies").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().startsWith("com.example.chat_"));

        // The first unlock shows a hint over the lock; its button lets the app through.
        draw(window.patternView, 0, 1, 2, 5);
        idle(1000);
        assertEquals("Unlocked", ((TextView) monitor.unlockDialog.findViewById(R.id.alert_title)).getText().toString());
        monitor.unlockDialog.findViewById(R.id.ty).performClick();
        idle(1000);
        assertFalse(window.shown.get());
    }

    /** With a PIN: the lock window's keypad stands on the screen, 0 key included, and a PIN with 0 opens the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLockWindowsKeypadShowsItsZeroKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLockProvider.setLockType(102);
        AppLockProvider.setPin("1230");
        AppLockProvider.lockApp("com.example.chat");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.chat", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        AppLockProvider.initialize();
        AppLockMonitor monitor = AppLockMonitor.getInstance();
        for (int i = 0; i < 200 && !monitor.lockWindow.shown.get(); i++) {
            idle(50);
        }
        android.view.ViewGroup lastRow = (android.view.ViewGroup) monitor.lockWindow.pinKeyboard.getChildAt(3);
        View zero = lastRow.getChildAt(1);
        int[] at = new int[2];
        zero.getLocationOnScreen(at);
        assertEquals("0", ((TextView) zero).getText().toString());
        assertTrue(at[1] + zero.getHeight() <= app.getResources().getDisplayMetrics().heightPixels);
        android.view.ViewGroup firstRow = (android.view.ViewGroup) monitor.lockWindow.pinKeyboard.getChildAt(0);
        for (View key : new View[]{firstRow.getChildAt(0), firstRow.getChildAt(1), firstRow.getChildAt(2), zero}) {
            key.performClick();
        }
        idle(1000);
        assertEquals("Unlocked", ((TextView) monitor.unlockDialog.findViewById(R.id.alert_title)).getText().toString());
    }

    /**
     * Relock after the screen turns off: Bank, unlocked in this screen session, comes back with the
     * reminder and no lock; the screen-off broadcast as the device sends it reaches the monitor through
     * the ":work" process (started by the top-app watch's provider), and Bank is locked again.
     */
    @Test
    @Config(shadows = DeviceHost.OtherProcesses.class)
    public void theScreenTurningOffLocksAnUnlockedAppAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLockProvider.setLockType(102);
        AppLockProvider.setPin("1234");
        AppLockProvider.lockApp("com.example.bank");
        AppLockProvider.setRelockType(1);
        ShadowSettings.setCanDrawOverlays(true);
        AppLockProvider.initialize();
        idle(100);
        AppLockMonitor monitor = AppLockMonitor.getInstance();
        monitor.resetFailCount("com.example.bank"); // as the lock window's unlock does
        monitor.handleTopAppChange("com.example.bank");
        assertEquals(0, monitor.lockDecision);
        assertEquals("Unlocked apps lock again after the screen turns off",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        DeviceHost.screen(app, "off");
        idle(100);
        monitor.handleTopAppChange("com.example.bank");
        assertEquals(1, monitor.lockDecision);
    }

    /** The gallery lists the intruder pictures and deletes them. */
    @Test
    public void theIntruderGalleryListsAndDeletesThePictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Intruder Selfies");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "com.example.bank_20261215-101500.jpg")).close();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntruderSelfieActivity gallery = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.intruder_list);
        assertEquals(1, list.getAdapter().getItemCount());
        idle(100);
        ((Toolbar) gallery.findViewById(R.id.kb)).getMenu().performIdentifierAction(R.id.intruder_menu_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, dir.listFiles().length);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The birthday set as the security question lets a new password be set, keeping the locked apps. */
    @Test
    public void theSecurityAnswerRecoversAccess() {
        Application app = RuntimeEnvironment.getApplication();
        AppLockProvider.lockApp("com.example.mail");
        ForgetPasswordActivity question = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("INTENT_KEY_IS_SETTING_QUESTION", true)).setup().get();
        ((WheelView) question.findViewById(R.id.a6c)).setCurrentItem(4);
        ((WheelView) question.findViewById(R.id.a6d)).setCurrentItem(9);
        question.findViewById(R.id.forget_password_confirm).performClick();
        assertEquals("5-10", AppLockProvider.getSecurityAnswer());

        ForgetPasswordActivity recover = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((WheelView) recover.findViewById(R.id.a6c)).setCurrentItem(4);
        recover.findViewById(R.id.forget_password_confirm).performClick();
        assertFalse(recover.isFinishing());
        ((WheelView) recover.findViewById(R.id.a6d)).setCurrentItem(9);
        recover.findViewById(R.id.forget_password_confirm).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !GuidePasswordSetActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(GuidePasswordSetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LockSetupManager.getInstance().getSelectedItems().contains("com.example.mail"));
    }

    /** On the desktop, the app lock icon opens the guide until a password is set, then the app lock home; the safe box icon opens the safe box. */
    @Test
    @Config(application = LauncherApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void theDesktopIconsOpenTheAppLockAndTheSafeBox() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        org.robolectric.android.controller.ActivityController<DesktopLauncher> controller = Robolectric.buildActivity(DesktopLauncher.class, home).setup();
        try {
            DesktopLauncher launcher = controller.get();
            shadowOf(ComponentUid.getBackgroundLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GuideAppProtectedActivity.class.getName(), clickFeature(launcher, "app.lock"));

            AppLockProvider.setLockType(101);
            AppLockProvider.setPattern("0125");
            assertEquals(AppLockHomeActivity.class.getName(), clickFeature(launcher, "app.lock"));
            assertEquals(com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity.class.getName(), clickFeature(launcher, "safe.box"));
        } finally {
            controller.destroy();
        }
    }

    /** The lock offer after an install names the app just installed, also after an earlier offer. */
    @Test
    public void theInstallLockOfferNamesTheAppJustInstalled() {
        GuideTipCallback provider = GuideManager.getInstance().getCallback(GuideManager.GuideType.APP_LOCK_GUIDE_APP_INSTALL);
        GuideManager.TipRequest request = GuideManager.getInstance().createTipRecord();
        request.context = RuntimeEnvironment.getApplication();
        for (String label : new String[]{"News", "Radio"}) {
            AppItemInfo app = new AppItemInfo(null);
            app.label = label;
            request.args = new Object[]{app};
            provider.show(request);
            View alert = BaseFloatManager.getInstance().findWindow(AppLockRecommendAlertView.class);
            assertEquals("Lock \"" + label + "\"?", ((TextView) alert.findViewById(R.id.a98)).getText().toString());
            alert.findViewById(R.id.tz).performClick();
        }
    }

    /** Clicks a desktop feature icon; returns the activity that it starts. */
    private static String clickFeature(DesktopLauncher launcher, String key) {
        View icon = new View(launcher);
        icon.setTag(FeatureInfo.fromKey(key));
        launcher.dragLayer.addView(icon);
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the screens started before the click
        }
        launcher.onClick(icon);
        launcher.dragLayer.removeView(icon);
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(10);
    }
}
