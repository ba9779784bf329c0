/*
 * Builds the launcher's main settings screen. onCreate attaches click handlers to rows, hides rows
 * whose feature is off in remote config or unsupported on the device, and fills four switches from
 * stored preferences. A plain row opens another screen or dialog. A row that fronts a switch calls
 * that switch's performClick, so both paths end in onCheckedChanged, which saves the preference
 * and applies the side effect. The ignoreCheckChanges flag is shared by refreshSwitches and
 * onCheckedChanged so that programmatic refreshes skip analytics. The set-as-default flow runs
 * through onResult, onActivityResult and onStop, which share pendingDefaultResult.
 */
package com.melnovio.theme.personalized.home.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.ActionRecorder;
import com.melnovio.theme.personalized.home.AlertDialog2;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.BatteryProtection;
import com.melnovio.theme.personalized.home.ConnectivityUtils;
import com.melnovio.theme.personalized.home.DefaultLauncherStrategy;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.LauncherActivityTracker;
import com.melnovio.theme.personalized.home.LauncherSettingsClickListener2;
import com.melnovio.theme.personalized.home.LockerAutoOpen;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.NotificationStateHelper;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SetAsHomeSource;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.UpdateUtils;
import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.badge.BadgeSettingsActivity;
import com.melnovio.theme.personalized.home.desktop.gdpr.DataUsageSettingsActivity;
import com.melnovio.theme.personalized.home.desktop.search.settings.SearchSettingsActivity;
import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerSettingsActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.screenflash.CallSMSAssistantActivity;
import com.melnovio.theme.personalized.home.view.WebViewActivity;
import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class LauncherSettingsActivity extends BaseSettingsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SetAsDefaultManager.StatusListener {
    private SwitchCompat notificationToolbarSwitch;
    private SwitchCompat defaultLauncherSwitch;
    private SwitchCompat batteryProtectionSwitch;
    private SwitchCompat performanceCenterSwitch;
    private RelativeLayout defaultLauncherRow;
    /**
     * Read in onCheckedChanged to tag the default-launcher analytics event. Only onNewIntent
     * changes it, so an activity that never got a new intent reports 0, which is logged as "Menu".
     */
    private int launchSource = 0;
    /**
     * Set by onResult from SetAsHomeSource.performSetDefault. onStop acts only when it is 1 and
     * then resets it to 0, so the restart check runs once per attempt.
     */
    private int pendingDefaultResult = 0;
    /**
     * When true, the normal state, onCheckedChanged logs analytics. It is set false only around
     * refreshSwitches, so setChecked calls that mirror stored state are not counted as user
     * clicks; every refresh must set it back to true afterwards.
     */
    private boolean ignoreCheckChanges = true;
    /**
     * Lets the first onResume after onCreate skip refreshSwitches, because onCreate has just run
     * it.
     */
    private boolean skipNextResume = true;

    @Override
    protected final int getLayoutResId() {
        return R.layout.cq;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.vr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.vd).setOnClickListener(this);
        findViewById(R.id.vs).setOnClickListener(this);
        findViewById(R.id.ve).setOnClickListener(this);
        findViewById(R.id.w1).setOnClickListener(this);
        findViewById(R.id.w2).setOnClickListener(this);
        findViewById(R.id.w3).setOnClickListener(this);
        findViewById(R.id.w0).setOnClickListener(this);
        findViewById(R.id.vz).setOnClickListener(this);
        findViewById(R.id.vm).setOnClickListener(this);
        findViewById(R.id.vo).setOnClickListener(this);
        findViewById(R.id.vf).setOnClickListener(this);
        // Rows gated by remote config are shown (default true) when the key is absent. A hidden
        // row gets no listener.
        if (!ConfigReader.getBoolean(true, new String[]{"Application", "CleanCenter"})) {
            findViewById(R.id.vu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vu).setOnClickListener(this);
        }
        if (ConfigReader.getBoolean(true, new String[]{"Application", "ScreenFlash", "ShowSettings"}) && NotificationStateHelper.isAvailable()) {
            findViewById(R.id.vt).setOnClickListener(this);
        } else {
            findViewById(R.id.vt).setVisibility(View.GONE);
        }
        if (GdprConsentManager.isGdprUser()) {
            findViewById(R.id.sm).setOnClickListener(this);
        } else {
            findViewById(R.id.sm).setVisibility(View.GONE);
        }
        // The language row is always hidden here, yet it still gets the click handler that opens
        // the language dialog.
        View languageRow = findViewById(R.id.w7);
        languageRow.setVisibility(View.GONE);
        languageRow.setOnClickListener(this);
        // Without SDK support, both the notification cleaner row and the unread-message row are
        // hidden, even though the latter already received a listener above.
        if (NotificationCleanerUtils.isSdkSupported()) {
            findViewById(R.id.vj).setOnClickListener(this);
        } else {
            findViewById(R.id.vj).setVisibility(View.GONE);
            findViewById(R.id.ve).setVisibility(View.GONE);
        }
        defaultLauncherRow = (RelativeLayout) findViewById(R.id.va);
        defaultLauncherSwitch = (SwitchCompat) findViewById(R.id.vb);
        RelativeLayout notificationToolbarRow = (RelativeLayout) findViewById(R.id.vq);
        notificationToolbarSwitch = (SwitchCompat) findViewById(R.id.vr);
        // Only this switch listens before the first refreshSwitches. If its stored state differs
        // from the layout's initial state, onCheckedChanged runs, writes the same value back and
        // shows or hides the toolbar without logging. The other switches are filled silently
        // because their listeners are attached afterwards.
        notificationToolbarSwitch.setOnCheckedChangeListener(this);
        batteryProtectionSwitch = (SwitchCompat) findViewById(R.id.pl);
        performanceCenterSwitch = (SwitchCompat) findViewById(R.id.vy);
        // Refresh with logging suppressed, then restore the flag so that later user toggles are
        // logged.
        ignoreCheckChanges = false;
        refreshSwitches();
        ignoreCheckChanges = true;
        defaultLauncherRow.setOnClickListener(this);
        defaultLauncherSwitch.setOnCheckedChangeListener(this);
        notificationToolbarRow.setOnClickListener(this);
        performanceCenterSwitch.setOnCheckedChangeListener(this);
        // The battery protection row shows when either the locker or the charging screen is
        // available. The charging-screen check below can re-show the row that the locker branch
        // hid, and the lock screen row follows the locker check only. When neither is available,
        // the battery switch has no listener.
        if (ConnectivityUtils.isLockerAvailable()) {
            findViewById(R.id.pj).setVisibility(View.VISIBLE);
            findViewById(R.id.vo).setVisibility(View.VISIBLE);
            findViewById(R.id.pj).setOnClickListener(this);
            batteryProtectionSwitch.setOnCheckedChangeListener(this);
        } else {
            findViewById(R.id.pj).setVisibility(View.GONE);
            findViewById(R.id.vo).setVisibility(View.GONE);
        }
        if (ConnectivityUtils.isChargingScreenAvailable()) {
            findViewById(R.id.pj).setVisibility(View.VISIBLE);
            findViewById(R.id.pj).setOnClickListener(this);
            batteryProtectionSwitch.setOnCheckedChangeListener(this);
        }
        // The version row shows the latest remote version name ("--" when the config string is
        // empty) plus the update badge while an update is pending and unclicked. Otherwise it
        // shows the installed version name, and the badge is set INVISIBLE, which still reserves
        // its space.
        boolean showUpdate = shouldShowUpdateItem();
        TextView textView = (TextView) findViewById(R.id.w6);
        if (showUpdate) {
            String latestVersionName = ConfigReader.getString("", new String[]{"Application", "Update", "LatestVersionName"});
            String string = getString(R.string.vo, new Object[]{TextUtils.isEmpty(latestVersionName) ? "--" : latestVersionName});
            textView.setText(string);
        } else {
            textView.setText(getString(R.string.vl, AppContext.getCurrentVersion().versionName));
        }
        ((ImageView) findViewById(R.id.w5)).setVisibility(showUpdate ? View.VISIBLE : View.INVISIBLE);
        // Each tip icon is only made visible here. The matching click or switch handler hides it
        // again.
        ImageView batteryProtectionTipView = (ImageView) findViewById(R.id.vn);
        if (shouldShowBatteryProtectionTip()) {
            batteryProtectionTipView.setVisibility(View.VISIBLE);
        }
        ImageView notificationCleanerTipView = (ImageView) findViewById(R.id.vl);
        if (shouldShowNotificationCleanerTip()) {
            notificationCleanerTipView.setVisibility(View.VISIBLE);
        }

        ImageView appLockTipView = (ImageView) findViewById(R.id.vh);
        if (LauncherSettingsActivity.shouldShowAppLockTip()) {
            appLockTipView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Example: installed versionCode 40, latest 42 and the clicked flag unset gives true. Once the
     * user taps Check for Update, the single flag is set and stays set, so the badge stays hidden
     * for every later version as well.
     */
    public static boolean shouldShowUpdateItem() {
        int currentVersionCode = AppContext.getCurrentVersion().versionCode;
        int updateVersionCode = DisplayUtils.getLatestVersionCode();
        boolean clicked = PrefsManager.getInstance(AppContext.MAIN_PREFS).getBoolean("launcher_settings_update_item_clicked", false);
        return currentVersionCode < updateVersionCode && !clicked;
    }

    /**
     * True only while the tip has not been shown and the feature has never been enabled. Toggling
     * the switch on this screen also hides the tip view and writes a tip-shown preference.
     */
    public static boolean shouldShowBatteryProtectionTip() {
        return BatteryProtection.hasTipBeenShown() == false && BatteryProtection.hasBeenEnabled() == false;
    }

    /**
     * All three must hold: SDK support, the cleaner not enabled, and the launcher's notification
     * entry not yet opened.
     */
    public static boolean shouldShowNotificationCleanerTip() {
        return NotificationCleanerUtils.isSdkSupported() && NotificationCleanerProvider.isEnabled() == false && NotificationCleanerUtils.isLauncherNotificationOpened() == false;
    }

    /**
     * Stays true until the app lock guide preferences record that the guide was already shown.
     */
    public static boolean shouldShowAppLockTip() {
        return PrefsManager.getInstance("app_lock_guide").getBoolean("PREF_KEY_HAVE_ALREADY_SHOW_APP_LOCK_GUIDE", false) == false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 0 when the extra is missing, which is logged as "Menu".
        launchSource = intent.getIntExtra("launcher_settings_source", 0);
    }

    /**
     * Mirrors stored state into the switches. Callers clear ignoreCheckChanges first, because each
     * setChecked that changes a switch's state fires onCheckedChanged, which reapplies the same
     * value. When this launcher is already default, both the default-launcher row and the view
     * beside it are hidden and the show event is not logged.
     */
    private void refreshSwitches() {
        boolean isDefault = DisplayUtils.isDefaultLauncher();
        defaultLauncherSwitch.setChecked(isDefault);
        defaultLauncherRow.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        findViewById(R.id.vc).setVisibility(isDefault ? View.GONE : View.VISIBLE);
        if (!isDefault) {
            Analytics.logEvent("LauncherSettings_SetAsDefaultLauncher_Show", true);
        }
        notificationToolbarSwitch.setChecked(HomePrefs.isNotificationToolbarEnabled());
        batteryProtectionSwitch.setChecked(BatteryProtection.isEnabled());
        performanceCenterSwitch.setChecked(HomePrefs.isCleanCenterEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Later resumes re-read stored state, so values changed while this activity was in the
        // background appear in the switches.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            ignoreCheckChanges = false;
            refreshSwitches();
            ignoreCheckChanges = true;
        }
    }

    /**
     * Rows that front a switch call performClick on it instead of repeating its logic, so the
     * toggle reaches onCheckedChanged with logging enabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vd: //Desktop
                Analytics.logEvent("LauncherSettings_Desktop_Clicked");
                startActivity(new Intent(this, DesktopSettingsActivity.class));
                break;
            case R.id.vs: //Weather
                Analytics.logEvent("LauncherSettings_Weather_Clicked");
                startActivity(new Intent(this, WeatherActivity.class));
                break;
            case R.id.ve: //Unread message
                Analytics.logEvent("LauncherSettings_UnreadMessage_Clicked");
                startActivity(new Intent(this, BadgeSettingsActivity.class));
                break;
            case R.id.vo: //Lock screen
                Analytics.logEvent("LauncherSettings_LockerSettings_Clicked");
                startActivity(new Intent(this, LockerSettingsActivity.class));
                break;
            case R.id.vm: //Search
                Analytics.logEvent("LauncherSettings_SearchSettings_Clicked", new String[]{"type", "From LauncherSettings"});
                startActivity(new Intent(this, SearchSettingsActivity.class));
                break;
            case R.id.vj: //Notification Cleaner
                Analytics.logEvent("NotificationCleaner_Enterance_Click", new String[]{"type", "LauncherSettings"});
                // Hides the tip icon at once and records in the notification cleaner preferences
                // that this entry was opened.
                findViewById(R.id.vl).setVisibility(View.GONE);
                PrefsManager.getInstance(AppContext.NOTIFICATION_CLEANER_PREFS).putBoolean("PREF_KEY_LAUNCHER_SETTINGS_NOTIFICATION_OPENED", true);
                NotificationCleanerUtils.startBlockingOrGuideActivity(LauncherSettingsActivity.this, "LauncherSettings");
                break;
            case R.id.vt: //Call&SMS Assistant
                Analytics.logEvent("LauncherSettings_Call_SMS_Assistant_Clicked");
                startActivity(new Intent(this, CallSMSAssistantActivity.class));
                break;
            case R.id.pj: //Battery Protection
                // performClick toggles the switch. If onCreate attached no listener, only the
                // switch itself changes.
                batteryProtectionSwitch.performClick();
                break;
            case R.id.vz: //5 star rate
                ActionRecorder.record("From 5 Star Rating");
                GuideManager.getInstance().show(this, GuideManager.GuideType.FIVE_STAR_RATE, ActionRecorder.RatingSource.SETTING);
                break;
            case R.id.w7: //Change Language
                // Opens a single-choice dialog over the language names array with nothing
                // preselected (checkedItem -1). The chosen item is handled by
                // LauncherSettingsClickListener2, and the cancel button has no listener of its
                // own.
                String[] stringArray = getResources().getStringArray(R.array.f);
                AlertDialog2.Builder builder = new AlertDialog2.Builder(this, R.style.i9).setTitle(R.string.c4l);
                LauncherSettingsClickListener2 listener = new LauncherSettingsClickListener2(this, stringArray);
                builder.params.items = stringArray;
                builder.params.onClickListener = listener;
                builder.params.checkedItem = -1;
                builder.params.isSingleChoice = true;
                builder.params.negativeButtonText = builder.params.context.getText(android.R.string.cancel);
                builder.params.negativeButtonListener = null;
                builder.show();
                break;
            case R.id.w3: //Check for Update
                // Saving the click hides the update badge now and, through shouldShowUpdateItem,
                // on every later visit.
                UpdateUtils.checkForUpdate(this);
                PrefsManager.getInstance(AppContext.MAIN_PREFS).putBoolean("launcher_settings_update_item_clicked", true);
                findViewById(R.id.w5).setVisibility(View.INVISIBLE);
                break;
            case R.id.w2: //Terms of Service
                Analytics.logEvent("LauncherSettings_TermsOfService_Clicked");
                // The URL falls back to an empty string when the config key is absent; the privacy
                // policy row below does the same.
                startActivity(WebViewActivity.createIntent(ConfigReader.getString("", new String[]{"Application", "TermsOfServiceURL"}), false, false));
                break;
            case R.id.w0: //Feedback
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("launch_from", 0);
                startActivity(intent);
                break;
            case R.id.vu: //Performance Center
                performanceCenterSwitch.performClick();
                break;
            case R.id.sm: //GDPR
                startActivity(new Intent(this, DataUsageSettingsActivity.class));
                break;
            case R.id.w1:
                startActivity(WebViewActivity.createIntent(ConfigReader.getString("", new String[]{"Application", "PrivacyPolicyURL"}), false, false));
                break;
            case R.id.va: //Default Launcher
                defaultLauncherSwitch.performClick();
                break;
            case R.id.vq: //Notification Toolbar
                notificationToolbarSwitch.performClick();
                break;
            case R.id.vf: //AppLock
                Analytics.logEvent("LauncherSettings_AppLock_Clicked", new String[]{"type", "From LauncherSettings"});
                // With app lock enabled, its list page opens. Otherwise the guide opens with
                // source "SideBar" and the app lock tip icon is hidden.
                if (AppLockProvider.isAppLockEnabled()) {
                    startActivity(new Intent(this, AppLockHomeActivity.class));
                    Analytics.logEvent("AppLock_ListPage_Show", new String[]{"type", "LauncherSetting"});
                } else {
                    startActivity(new Intent(this, GuideAppProtectedActivity.class).putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar"));
                    findViewById(R.id.vh).setVisibility(View.GONE);
                    Analytics.logEvent("AppLock_RecommendPage_Show", new String[]{"type", "LauncherSetting"});
                }
                break;
        }
    }

    /**
     * Tells the four switches apart by identity. Each branch logs only when ignoreCheckChanges is
     * true, meaning a user toggle rather than a refresh, and then applies the change.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton == defaultLauncherSwitch) {
            if (ignoreCheckChanges) {
                Analytics.logEvent("LauncherSettings_SetAsDefaultLauncher_Clicked", true, new String[]{"from", launchSource == 0 ? "Menu" : "Quick Settings"});
            }
            // Only turning the switch on while this launcher is not yet default starts a flow.
            // Turning it off, or a refresh that checks it because the launcher already is default,
            // does nothing beyond the optional log.
            if (checked && !DisplayUtils.isDefaultLauncher()) {
                if (SetAsDefaultManager.isFeatureEnabled()) {
                    SetAsDefaultManager.getInstance().start(this, SetAsDefaultManager.StatusSource.SETTINGS);
                } else {
                    SetAsHomeSource.startWarningActivity(this, SetAsDefaultManager.StatusSource.SETTINGS);
                    Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert", new String[]{"type1", DefaultLauncherStrategy.getStrategyName(), "type2", "LauncherSettings_SetAsHome_Alert"});
                    // After 30000 ms (30 s), the default status is checked, and the success event
                    // is logged only when the check reports success.
                    ThreadUtils.runDelayed(() -> DisplayUtils.checkDefaultLauncher(success -> {
                        if (success) {
                            Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert_Succeed", new String[]{"type1", DefaultLauncherStrategy.getStrategyName(), "type2", "LauncherSettings_SetAsHome_Alert"});
                        }
                    }), 30000L);
                }
                // Stored in both flows as the time of the latest set-default attempt.
                PrefsManager.getInstance(AppContext.MAIN_PREFS).putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", System.currentTimeMillis());
            }
        } else if (compoundButton == notificationToolbarSwitch) {
            if (ignoreCheckChanges) {
                Analytics.logEvent("LauncherSettings_NotificationToolbar_Clicked", new String[]{"type", checked ? "On" : "Off"});
            }
            // The preference is written before the toolbar is shown or hidden.
            HomePrefs.setNotificationToolbarEnabled(checked);
            if (checked) {
                EventDispatcher2.getInstance().showToolbar();
            } else {
                EventDispatcher2.getInstance().hideToolbar();
            }
        } else if (compoundButton == batteryProtectionSwitch) {
            if (ignoreCheckChanges) {
                Analytics.logEvent("LauncherSettings_BatteryProtection_Clicked", new String[]{"type", checked ? "On" : "Off"});
            }
            // Any state change, from the user or from a refresh, hides the tip and marks it shown.
            findViewById(R.id.vn).setVisibility(View.GONE);
            PrefsManager.getInstance(AppContext.CHARGING_PREFS).putBoolean("pref_key_charging_screen_settings_tip_shown", true);
            BatteryProtection.setEnabled(checked);
            //自动打开锁屏，锁屏策略等的策略设置
            if (checked && ConfigReader.getBoolean(false, new String[]{"Application", "Locker", "AutoOpenWhenSwitchOn"}) && !LockerAutoOpen.isEnabled()) {
                // Turning protection on also enables locker auto-open when the remote flag
                // (default false) allows it and auto-open is not already on. Turning protection
                // off leaves auto-open as it is.
                LockerAutoOpen.setEnabled(true);
            }
        } else if (compoundButton == performanceCenterSwitch) {
            if (ignoreCheckChanges) {
                Analytics.logEvent("LauncherSettings_PerformanceCenter_SwitchClicked", new String[]{"type", checked ? "On" : "Off"});
            }
            HomePrefs.setCleanCenterEnabled(checked);
            // The event is posted after the preference is saved, so listeners that read the
            // preference see the new value.
            EventBus.post("clean_center_changed");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 0 trigger a default-status check through
        // SetAsDefaultManager.
        if (requestCode == 0) {
            SetAsDefaultManager.getInstance().checkDefaultStatus(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs when the screen stops while this launcher is still not default after onResult
        // reported 1. The optional restart (remote flag, default false) first stamps the manager's
        // timeMillis with the current time.
        if (!DisplayUtils.isDefaultLauncher() && pendingDefaultResult == 1) {
            pendingDefaultResult = 0;
            if (ConfigReader.getBoolean(false, new String[]{"Application", "RestartWhenNotDefault"})) {
                SetAsDefaultManager.getInstance().timeMillis = System.currentTimeMillis();
                FeatureFlags6.restart(getApplicationContext());
            }
        }
    }

    @Override
    public final DesktopLauncher getLauncher() {
        // Returns the launcher instance held by LauncherActivityTracker.
        return LauncherActivityTracker.getInstance().startedLauncher;
    }

    @Override
    public final void onResult(boolean showGuide) {
        // A result of 0 stops SetAsDefaultManager at once. Any other value is kept for onStop to
        // inspect.
        pendingDefaultResult = SetAsHomeSource.performSetDefault(this, 0, showGuide);
        if (pendingDefaultResult == 0) {
            SetAsDefaultManager.getInstance().stop();
        }
    }

    /**
     * Completion needs no handling here; the outcome is handled in onResult, onActivityResult and
     * onStop.
     */
    @Override
    public final void onComplete() {
    }

    /**
     * Parses a resource-style language tag. "pt-rBR" splits at the first "-r" into language "pt"
     * and country "BR", while "fr" becomes a language-only Locale. language must be non-null,
     * since contains is called before the try. Returns true when the system configuration was
     * updated.
     */
    public static boolean setAppLocale(String language) {
        Locale myLocale;
        if(language.contains("-r")){
            int index = language.indexOf("-r");
            String firstStr = language.substring(0, language.indexOf("-r"));
            String lastStr = language.substring(index + 2);
            myLocale = new Locale(firstStr, lastStr);
        }else{
            myLocale = new Locale(language);
        }
        boolean success = true;
        try {
            // Changes the system configuration through reflection on ActivityManagerNative.
            // getDefault's result supplies the current Configuration, whose locale and
            // userSetLocale fields are overwritten before updateConfiguration pushes it back.
            Class<?> clazzActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Object am = clazzActivityManagerNative.getMethod("getDefault").invoke(clazzActivityManagerNative);
            Object config = am.getClass().getMethod("getConfiguration").invoke(am);
            config.getClass().getDeclaredField("locale").set(config, myLocale);
            config.getClass().getDeclaredField("userSetLocale").setBoolean(config, true);
            am.getClass().getMethod("updateConfiguration", Configuration.class).invoke(am, config);

        } catch (Exception e) {
            // Any failure in the reflective chain is logged and makes the method return false.
            ErrorLogger.log(e);

            // Reflection wraps exceptions thrown by the invoked method, so a SecurityException
            // arrives as the cause of an InvocationTargetException. That case also shows a long
            // toast.
            if (e instanceof InvocationTargetException) {
                if (e.getCause() instanceof SecurityException) {
                    ToastUtils.show(R.string.c4m, Toast.LENGTH_LONG);
                }
            }
            success = false;
        }
        return success;
    }
}
