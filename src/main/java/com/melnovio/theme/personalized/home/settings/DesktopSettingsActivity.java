/*
 * Shows the desktop settings screen. Three rows open icon settings, the grid-size dialog and the
 * icon-pack picker, and a fourth row toggles a switch for hotseat app labels. onResume reloads the
 * grid value, the icon-pack label and the switch state from stored preferences each time the
 * screen returns to the front. While it does so, suppressCheckEvents keeps that programmatic
 * refresh from being handled as a user change. A user toggle logs an analytics event, saves the
 * new state through HomePrefs and posts a visibility-changed event on EventBus.
 */
package com.melnovio.theme.personalized.home.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.GridSizeDialog;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.IconPackPicker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.settings.icon.IconSettingsActivity;

import java.util.HashSet;
import java.util.Set;

public class DesktopSettingsActivity extends BaseSettingsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Pairs an AppEntry2 with two sets of component names, both starting empty.
     */
    public static final class ComponentSets {
        /**
         * Both sets are HashSets, so a ComponentName added twice is stored once; item keeps the
         * reference passed to the constructor.
         */
        public Set<ComponentName> hiddenComponents;
        public AppEntry2 item;
        public Set<ComponentName> visibleComponents;

        public ComponentSets(AppEntry2 ai) {
            this.visibleComponents = new HashSet<>();
            this.hiddenComponents = new HashSet<>();
            this.item = ai;
        }
    }

    private static final String TAG = DesktopSettingsActivity.class.getSimpleName();
    private SwitchCompat labelSwitch;
    /**
     * True only while onResume writes stored values into the views; onCheckedChanged ignores
     * switch changes made while it is set.
     */
    private boolean suppressCheckEvents;

    public static String getLogTag() {
        return TAG;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.c5;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.qh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.so).setOnClickListener(this);
        findViewById(R.id.sp).setOnClickListener(this);
        findViewById(R.id.ss).setOnClickListener(this);
        findViewById(R.id.sv).setOnClickListener(this);
        this.labelSwitch = (SwitchCompat) findViewById(R.id.sw);
        this.labelSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the setChecked call below, because setChecked fires onCheckedChanged whenever
        // the state differs, which would otherwise log, re-save and re-post the value just read.
        this.suppressCheckEvents = true;
        ((TextView) findViewById(R.id.sr)).setText(PrefsManager.getInstance(AppContext.context).getString("desktop_grid", ""));
        int choice = PrefsManager.getInstance(AppContext.context).getInt("icon_pack_choice", 0);
        TextView textView = (TextView) findViewById(R.id.su);
        String iconPackLabel = "";
        // A stored choice of 0 or 1 shows a fixed string and 2 shows the current theme's name; any
        // other stored value leaves iconPackLabel at its initial value.
        switch (choice) {
            case 0:
                iconPackLabel = getString(R.string.ur);
                break;
            case 1:
                iconPackLabel = getString(R.string.us);
                break;
            case 2:
                iconPackLabel = AppEnvironment.getInstance().themeState.currentTheme.name;
                break;
        }
        textView.setText(iconPackLabel);
        this.labelSwitch.setChecked(HomePrefs.isHotseatLabelEnabled());
        this.suppressCheckEvents = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.so:
                Analytics.logEvent("LauncherSettings_IconSetting_Clicked");
                startActivity(new Intent(this, IconSettingsActivity.class));
                return;
            case R.id.sp:
                Analytics.logEvent("LauncherSettings_DesktopGrid_Clicked");
                new GridSizeDialog(this, this.labelSwitch).show();
                return;
            case R.id.ss:
                new IconPackPicker(this).show();
                return;
            case R.id.sv:
                // Clicking the row delegates to the switch, which toggles it and runs
                // onCheckedChanged with the flag clear, so the change is saved like a direct tap.
                this.labelSwitch.performClick();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the label switch is handled, and only when the change did not come from the
        // onResume refresh.
        if (buttonView == this.labelSwitch && !this.suppressCheckEvents) {
            Analytics.logEvent("LauncherSettings_HotseatLabel_Clicked", new String[]{"type", isChecked ? "Visible" : "Invisible"});
            HomePrefs.setHotseatLabelEnabled(isChecked);
            EventBus.post("hotseat_app_label_visibility_changed");
        }
    }
}
