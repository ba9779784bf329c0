/*
 * A dialog-style activity that enables FakeHomeActivity for the duration of a home-intent launch
 * and disables it again in a finally block, whether or not the launch succeeds. When the caller
 * asks for the wizard (the default) and SetAsDefaultManager reports the feature enabled, it also
 * shows a guide. That guide is a floating window when overlay permission is granted, and otherwise
 * a ResolverGuideView set as the content. In wizard mode the activity finishes on returning from
 * the launched intent or on the finish event, and in any mode it finishes two seconds after a
 * resume unless paused first.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.DeviceFlags;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventCallback;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.ResolverGuideView;

public class ClearDefaultActivity extends BaseDialogActivity implements EventCallback {
    private Handler handler = new Handler();
    private boolean shouldShowWizard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // A second home activity is enabled while the home intent is started, so the system shows its chooser
        ComponentName fakeHome = new ComponentName(this, FakeHomeActivity.class);
        // 1 and 1 are COMPONENT_ENABLED_STATE_ENABLED and DONT_KILL_APP, so this app's process is
        // not killed by the change.
        pm.setComponentEnabledSetting(fakeHome, 1, 1);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        if (DeviceFlags.needsResolver) {
            // On devices with this flag, the intent names the platform resolver activity directly
            // instead of letting the system pick.
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        if (FeatureFlags6.shouldAddFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        try {
            // If the launch throws, the finally block still disables the fake home before the
            // early return.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            finish();
            return;
        } finally {
            // 2 is COMPONENT_ENABLED_STATE_DISABLED, which puts the extra home entry away again
            // right after the launch.
            pm.setComponentEnabledSetting(fakeHome, 2, 1);
        }
        // This is read only after the launch; the wizard is shown unless the caller passes false.
        shouldShowWizard = getIntent().getBooleanExtra("should_show_wizard", true);
        if (shouldShowWizard && SetAsDefaultManager.isFeatureEnabled()) {
            if (OverlayPermissionChecker.hasPermission(this)) {
                LauncherFloatWindowManager.getInstance().onDetach();
                // If the floating guide cannot be shown, the activity finishes instead of staying
                // up empty.
                if (!LauncherFloatWindowManager.getInstance().showNormalGuide(this, LauncherFloatWindowManager.FloatWindowKind.topWrap, false, null)) {
                    finish();
                }
            } else {
                setContentView(new ResolverGuideView(this, null));
            }
        }
        EventBus.register("finish_clear_default_activity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finish is scheduled on every resume. onPause clears it, so the two seconds restart
        // each time the activity returns to the front.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ClearDefaultActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishIfShouldShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Without the wizard, results and events leave the activity open, and only the resume timer
     * closes it.
     */
    private void finishIfShouldShow() {
        if (this.shouldShowWizard) {
            finish();
        }
    }

    @Override
    public final void onEvent(String eventName, Event arg) {
        finishIfShouldShow();
    }
}
