/*
 * A full-screen host for SettingsFeatureView that lives only while visible. It lays out behind the
 * system bars, calls SettingsFeatureView.resume on both resume and pause, and reports itself to
 * FeatureFlags6 once attached to a window.
 */
package com.melnovio.theme.personalized.home.notification;

import android.os.Bundle;
import android.view.View;

import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;

public class SettingsFeatureActivity extends BaseViewActivity {
    private SettingsFeatureView featureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ja);
        featureView = (SettingsFeatureView) findViewById(R.id.in);
        // These flags let the content draw under the status and navigation bars without hiding the
        // bars.
        featureView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsFeatureView.resume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FeatureFlags6.markActivityShown(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsFeatureView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on stop discards the screen when it is left, so each visit creates a new
        // instance.
        finish();
    }
}
