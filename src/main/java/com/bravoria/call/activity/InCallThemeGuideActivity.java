package com.bravoria.call.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.ThemePreviewWindow;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.MenuHelper;
import com.melnovio.theme.personalized.home.ModuleFactory;
import com.melnovio.theme.personalized.home.ResourceIds6;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;
import com.daltator.color.phone.activity.ThemePreviewActivity;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.TrackedActivity;
import com.melnovio.theme.personalized.home.VideoPlayer;

/**
 * Guide offering to enable screen flash. It returns RESULT_OK (-1) when enabled and
 * RESULT_CANCELED (0) on cancel.
 */
public class InCallThemeGuideActivity extends TrackedActivity {
    private InCallActionView actionView;
    private ThemePreviewWindow previewWindow;
    private ModuleFactory themeSettings;

    public interface AlertTracker
    {
        void onAlertShown(boolean isDefaultCall);
        void onAlertConfirmed(boolean isDefaultCall);
    }

    public interface GuideFeatures {
        boolean isAlertOpenSettingsEnabled();

        boolean isBladeFlashEnabled();

        int getAlertAnimationType();
    }

    public static final class GuideFeaturesConfig implements GuideFeatures {
        @Override
        public final boolean isAlertOpenSettingsEnabled() {
            // Each switch is read from the nested config path given by its key array.
            return ConfigReader.getBoolean(false, new String[]{"Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertOpenSettings"});
        }

        @Override
        public final boolean isBladeFlashEnabled() {
            return ConfigReader.getBoolean(false, new String[]{"Application", "FeaturesGuide", "ShowBladeFlash"});
        }

        @Override
        public final int getAlertAnimationType() {
            return ConfigReader.getInt(1, new String[]{"Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertAnimationType"});
        }
    }

    /**
     * The event names depend on whether the guide was opened from source 100 (true) or any other
     * source (false).
     */
    public static final class ScreenFlashAlertTracker implements AlertTracker {
        @Override
        public final void onAlertShown(boolean isDefaultCall) {
            if (isDefaultCall) {
                Analytics.logEvent("ScreenFlash_GuideAlert_Shown");
            } else {
                Analytics.logEvent("OutsideAppGuide_ScreenFlash_GuideScreenFlash_FullScreen_Alert_Shown");
            }
        }

        @Override
        public final void onAlertConfirmed(boolean isDefaultCall) {
            if (isDefaultCall) {
                Analytics.logEvent("ScreenFlash_GuideAlert_OK");
            } else {
                Analytics.logEvent("OutsideAppGuide_ScreenFlash_GuideScreenFlash_FullScreen_Alert_OK_Clicked");
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        View privacyPolicy;
        super.onCreate(savedInstanceState);
        themeSettings = ScreenFlashManager.getInstance().getConfig();
        Intent intent = this.getIntent();
        // These defaults apply when the intent or its extras are missing: source 100 and dialog
        // style 1.
        int callFrom = 100;
        int callStyle = 1;
        if(intent != null) {
            callFrom = intent.getIntExtra("call.from", callFrom);
            callStyle = intent.getIntExtra("call.style", callStyle);
        }
        boolean isDefaultCall = false;
        // Only source 100 counts as the default path. It picks the event names and the preference
        // key written on confirm.
        if(callFrom == 100) {
            isDefaultCall = true;
        }
        Integer callFlashMode = themeSettings.getCallAction().getAlertAnimationType();
        // Animation types null, 0 and 1 preview theme 1. Any other value previews theme 2; for
        // example, type 3 gives theme 2.
        int selectedThemePosition = 1;
        if(callFlashMode != null && callFlashMode.intValue() != 0 && callFlashMode.intValue() != 1) {
            selectedThemePosition = 2;
        }
        // Any style other than 1 becomes 0, which selects the full-image layout instead of the
        // dialog.
        if(callStyle == 1) {
            callStyle = 1;
        } else {
            callStyle = 0;
        }
        setContentView(callStyle != 0? ResourceIds6.Layouts.acb_phone_activity_guide_dialog_incall: ResourceIds6.Layouts.acb_phone_activity_guide_full_image);
        ((ImageView)this.findViewById(ResourceIds6.ViewIds.acb_phone_theme_guide_image)).setImageResource(callStyle != 0 ? com.melnovio.theme.personalized.home.R.drawable.call_theme_guide_dialog : com.melnovio.theme.personalized.home.R.drawable.call_theme_guide_full);
        final TextView tvTitle = (TextView)this.findViewById(ResourceIds6.ViewIds.dialog_title);
        actionView = (InCallActionView) this.findViewById(ResourceIds6.ViewIds.in_call_view);
        previewWindow = (ThemePreviewWindow) this.findViewById(ResourceIds6.ViewIds.prev_flash_window);
        previewWindow.setPreviewType(ThemePreviewWindow.PreviewType.GUIDE);
        previewWindow.showTheme(FlashUtils.getTheme(selectedThemePosition));
        tvTitle.setText(this.getString(ResourceIds6.Strings.acb_theme_guide_subtitle));

        // Copied into a final local so the click listener can capture it.
        final boolean isDefaultCallCopy = isDefaultCall;
        final Button btn = (Button)this.findViewById(ResourceIds6.ViewIds.activate_alert_enable_button);
        btn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view)
            {
                // When the config enables it, the preview screen is opened as well. The guide
                // still enables flash and finishes below.
                if(themeSettings.getCallAction().isAlertOpenSettingsEnabled()) {
                    Intent startIntent = new Intent(InCallThemeGuideActivity.this, ThemePreviewActivity.class);
                    startActivity(startIntent);
                }

                ScreenFlashPrefs.setScreenFlashEnabled(true);
                themeSettings.getCallListener().onAlertConfirmed(isDefaultCallCopy);
                if(isDefaultCallCopy) {
                    // The key depends on the entry path. Both paths store the same value,
                    // 536870911.
                    ScreenFlashPrefs.setSelectorIndex("ShowScreenFlashGuideDialog", 536870911);
                } else {
                    ScreenFlashPrefs.setSelectorIndex("screenFlashEnableGuideShowTimes", 536870911);
                }

                setResult(-1);
                finish();
            }
        });
        ((ImageView)this.findViewById(ResourceIds6.ViewIds.activate_alert_cancel_button)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                InCallThemeGuideActivity.this.setResult(0);
                InCallThemeGuideActivity.this.finish();
            }
        });
        // Three sweeps start at 1500, 3000 and 4500 ms. Each starts 60 px left and moves linearly
        // to the screen width over 750 ms.
        if(themeSettings.getCallAction().isBladeFlashEnabled()) {
            final ImageView actionFlashView = (ImageView)this.findViewById(ResourceIds6.ViewIds.action_flash);
            Runnable flashRunnable = new Runnable() {
                public final void run() {
                    actionFlashView.setVisibility(View.VISIBLE);
                    actionFlashView.setTranslationX(-60.0f);
                    actionFlashView.animate().setDuration(750).setInterpolator(new LinearInterpolator()).translationX(FlashUtils.getScreenWidth(getBaseContext())).start();
                }
            };
            actionFlashView.postDelayed(flashRunnable, 1500);
            actionFlashView.postDelayed(flashRunnable, 3000);
            actionFlashView.postDelayed(flashRunnable, 4500);
        }
        AlertTracker listener = themeSettings.getCallListener();
        listener.onAlertShown(isDefaultCall);

        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
        // This counts every showing, whether or not the user enables the feature. Starting from an
        // unset key, the first showing stores 1.
        String key = "ShowScreenFlashGuideDialog";
        int showGuide = prefs.getInt(key, 0);
        prefs.putInt(key, showGuide + 1);
        ScreenFlashManager manager = ScreenFlashManager.getInstance();
        ModuleFactory config = manager.getConfig();
        MenuHelper menuHelper = config.getMenuHelper();
        final String url = menuHelper.getSubtitle();
        // hasExtra is true when the URL is empty. The privacy link is shown only for a non-empty
        // URL.
        boolean hasExtra = TextUtils.isEmpty(url);
        if(!hasExtra) {
            privacyPolicy = this.findViewById(ResourceIds6.ViewIds.welcome_guide_privacy_policy);
            // Not every layout may hold this view, so the lookup is null-checked before use.
            if(privacyPolicy != null) {
                privacyPolicy.setVisibility(View.VISIBLE);
                TextView tvPrivacyPolicy = (TextView)privacyPolicy;
                // The link text comes from getSummary, while the target URL comes from
                // getSubtitle.
                String footer = menuHelper.getSummary();
                tvPrivacyPolicy.setText(footer);
                tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        InCallThemeGuideActivity activity = InCallThemeGuideActivity.this;
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        FlashUtils.startActivitySafely(activity, viewIntent);
                    }
                });
            }
        }

        final String termOfService = menuHelper.getTitle();
        hasExtra = TextUtils.isEmpty(termOfService);
        if(!hasExtra) {
            privacyPolicy = this.findViewById(ResourceIds6.ViewIds.welcome_guide_terms_of_service);
            // The separator is shown whenever a terms URL exists, even if the privacy link stays
            // hidden.
            View splitView = this.findViewById(ResourceIds6.ViewIds.welcome_guide_amp);
            if(splitView != null) {
                splitView.setVisibility(View.VISIBLE);
            }

            if(privacyPolicy != null) {
                privacyPolicy.setVisibility(View.VISIBLE);
                TextView tvPrivacyPolicy = (TextView)privacyPolicy;
                // The label comes from getFooter, while the target comes from getTitle.
                String footer = menuHelper.getFooter();
                tvPrivacyPolicy.setText(footer);
                tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        InCallThemeGuideActivity activity = InCallThemeGuideActivity.this;
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(termOfService));
                        FlashUtils.startActivitySafely(activity, viewIntent);
                    }
                });
            }
        }
    }

    public void onStart() {
        super.onStart();
        // The preview and action animation run only between onStart and onStop.
        if(previewWindow != null) previewWindow.startPreview();
        if(actionView != null) actionView.startAnimation();
    }

    public void onStop() {
        super.onStop();
        if(previewWindow != null) previewWindow.stopPreview();
        if(actionView != null) actionView.resetAnimation();
        // The shared video player is released on every stop, not only when the activity finishes.
        VideoPlayer.getInstance().release();
    }

    public void onBackPressed() {
        ScreenFlashManager screenFlash = ScreenFlashManager.getInstance();
        ModuleFactory config = screenFlash.getConfig();
        MenuHelper menuHelper = config.getMenuHelper();
        super.onBackPressed();
    }
}
