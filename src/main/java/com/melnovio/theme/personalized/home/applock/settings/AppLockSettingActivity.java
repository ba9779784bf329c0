package com.melnovio.theme.personalized.home.applock.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.Analytics;
import android.support.v7.app.ActionBar;
import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.LockSetupManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.forgetpassword.ForgetPasswordActivity;

/**
 * Settings screen for the app lock. Lock mode 1 is screen off, and mode 2 is re-lock after the app
 * is closed.
 */
public class AppLockSettingActivity extends BaseActivity2 {
    private boolean launchedFromFloatWindow;
    private RadioButton relockAfterCloseButton;
    private RadioButton screenOffButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en);
        Toolbar toolbar = (Toolbar) findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.i8));
        assert toolbar != null;
        toolbar.setNavigationIcon((int) R.drawable.db);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AppLockSettingActivity.this.finish();
            }
        });
        View changePassItem = findViewById(R.id.a5v);
        View resetPassItem = findViewById(R.id.a5w);
        assert resetPassItem != null;
        resetPassItem.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_SettingsPage_Parameter_Operation", "type", "ResetPassword");
                // The toast shows only after the base activity's verification runs the task.
                AppLockSettingActivity.this.runAfterVerification(new Runnable() {
                    public final void run() {
                        LockSetupManager.getInstance().selectedItems.addAll(AppLockProvider.getLockedApps().keySet());
                        startActivity(new Intent(AppLockSettingActivity.this, GuidePasswordSetActivity.class));
                        Toast.makeText(AppContext.getAppContext(), R.string.hv, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        View forgetPassItem = findViewById(R.id.a5x);
        forgetPassItem.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_SettingsPage_Parameter_Operation", "type", "Forget Password");
                AppLockSettingActivity.this.startActivity(new Intent(AppLockSettingActivity.this, ForgetPasswordActivity.class).putExtra("INTENT_KEY_IS_SETTING_QUESTION", true));
            }
        });


        // When opened from the floating identity window, all password-related rows are hidden, so
        // only the lock-mode choices remain.
        this.launchedFromFloatWindow = getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
        if (this.launchedFromFloatWindow) {
            changePassItem.setVisibility(View.GONE);
            resetPassItem.setVisibility(View.GONE);
            forgetPassItem.setVisibility(View.GONE);
            findViewById(R.id.a5z).setVisibility(View.GONE);
        }

        this.screenOffButton = (RadioButton) findViewById(R.id.a62);
        View screenOffItem = findViewById(R.id.a61);
        assert screenOffItem != null;
        screenOffItem.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_SettingsPage_Parameter_Operation", "type", "Screen Off");
                // The two buttons are cleared by hand before one is checked, so only one shows as
                // selected.
                AppLockSettingActivity.this.clearRadioSelection();
                AppLockSettingActivity.this.screenOffButton.setChecked(true);
                AppLockProvider.setRelockType(1);
                if (AppLockSettingActivity.this.launchedFromFloatWindow) {
                }
            }
        });

        this.relockAfterCloseButton = (RadioButton) findViewById(R.id.a64);
        View relockAfterCloseItem = findViewById(R.id.a63);
        assert relockAfterCloseItem != null;
        relockAfterCloseItem.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_SettingsPage_Parameter_Operation", "type", "Re-Lock After App Closed");
                AppLockSettingActivity.this.clearRadioSelection();
                AppLockSettingActivity.this.relockAfterCloseButton.setChecked(true);
                AppLockProvider.setRelockType(2);
                if (AppLockSettingActivity.this.launchedFromFloatWindow) {
                }
            }
        });

        Analytics.logEvent("AppLock_SettingsPage_Show");
    }

    protected void onStart() {
        super.onStart();
        // Selection is rebuilt from the stored mode on every start, because the mode may have
        // changed while the screen was stopped. Any value other than 1 or 2 leaves the buttons as
        // they are.
        switch (AppLockProvider.getRelockType()) {
            case 1:
                clearRadioSelection();
                this.screenOffButton.setChecked(true);
                break;
            case 2:
                clearRadioSelection();
                this.relockAfterCloseButton.setChecked(true);
                break;
            default:
                break;
        }
        // Paired with trackPageEnd in onStop, so each visible period is tracked once.
        PageTracker.trackPageStart("UsefulFeature");
    }

    protected void onStop() {
        super.onStop();
        PageTracker.trackPageEnd("UsefulFeature");
    }

    private void clearRadioSelection() {
        this.screenOffButton.setChecked(false);
        this.relockAfterCloseButton.setChecked(false);
    }
}
