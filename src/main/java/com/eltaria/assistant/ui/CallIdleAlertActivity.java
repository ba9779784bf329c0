/*
 * Shows a full-screen alert after a call ends, from the call data that showAlert packs into a
 * CallData and hands to ShowCallAlertTask. onCreate reads that data from the KEY_CALL_DATA extra
 * and closes at once if it is missing or unreadable. It then sets up the alert view, registers for
 * a finish event and may try a full-screen ad. Between onResume and onPause the activity adds up
 * its time on screen. onDestroy reports that time as a bucket, unregisters, closes the view and
 * releases the ad config. Full-screen ad attempts are gated on a per-day count below 3, which is
 * reset when the last show time is not today.
 */
package com.eltaria.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.AdConfigHolder;
import com.melnovio.theme.personalized.home.AndroidUtils;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppComponents;
import com.melnovio.theme.personalized.home.BaseCallAlertView;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.CallFinishedAlertView;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventCallback;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.ShowCallAlertTask;

import java.io.Serializable;

public class CallIdleAlertActivity extends Activity implements EventCallback {
    public static final String className = CallIdleAlertActivity.class.getSimpleName();
    private CallFinishedAlertView.CallFinishedListener alertListener;
    private AdConfigHolder adManager;
    private BaseCallAlertView alertView;
    CallFinishedAlertView.AdPlacement alertCallback;
    /**
     * callDuration comes from the call data; stayTimeSeconds accumulates whole seconds over all
     * resume and pause cycles, measured from resumedAt on the uptime clock.
     */
    private long callDuration, resumedAt, stayTimeSeconds;

    /**
     * Serializable so it can travel as an intent extra; the constructor sets only alertType,
     * phoneNumber and duration, and the other fields keep their defaults.
     */
    public static final class CallData implements Serializable {
        public int alertType;
        public int extraCount;
        public int extraFlag;
        public String extraLabel;
        public String phoneNumber;
        public long duration;

        public CallData(int alertType, String phoneNumber, long duration) {
            this.alertType = alertType;
            this.phoneNumber = phoneNumber;
            this.duration = duration;
        }
    }

    public static void showAlert(int alertType, String phoneNumber, long duration) {
        // Wraps the call in a one-element array for the task; the call-state listener passes
        // duration in milliseconds.
        new ShowCallAlertTask().execute(new CallData[]{new CallData(alertType, phoneNumber, duration)});
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        CallData callData;
        // Reading a serializable extra can throw when it cannot be deserialized, and the activity
        // then closes instead of crashing.
        try {
            callData = (CallData) intent.getSerializableExtra("KEY_CALL_DATA");
        } catch (RuntimeException e) {
            finish();
            return;
        }
        if (callData == null) {
            finish();
            return;
        }
        int alertType = callData.alertType;
        String phoneNumber = callData.phoneNumber;
        this.callDuration = callData.duration;
        StringBuilder sb = new StringBuilder("Alert type == ");
        sb.append(alertType);
        sb.append("  num == ");
        sb.append(phoneNumber);
        sb.append("  dur == ").append(this.callDuration);
        // API 19 is the first level with the translucent status and navigation flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        AppComponents.getInstance().getCallSettings().onAlertCreated();
        this.alertView = new CallFinishedAlertView(this, callData);
        setContentView(this.alertView);
        this.alertCallback = AppComponents.getInstance().getCallSettings().getAdPlacement();
        this.alertListener = AppComponents.getInstance().getCallSettings().getListener();
        // Registered here and unregistered in onDestroy, so any component can close the alert by
        // posting this event.
        EventBus.register("FINISH_CALL_IDLE_ALERT_ACTIVITY", this);
        // A stored 0 is never today, so the first alert also resets the daily count to 0.
        long lastShowTime = PrefsManager.getInstance().getLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", 0L);
        if (!DateUtils.isToday(lastShowTime)) {
            PrefsManager.getInstance().putInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0);
        }
        // The full-screen ad is tried here only on an unlocked screen that is on.
        if (!AndroidUtils.isKeyguardLocked(AppContext.getAppContext(), false) && AndroidUtils.isScreenOn(AppContext.getAppContext())) {
            showFullScreenAd();
        }
    }

    @Override
    public final void onEvent(String event, Event data) {
        if (TextUtils.equals("FINISH_CALL_IDLE_ALERT_ACTIVITY", event)) {
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Start of this visit on the uptime clock; onPause adds the time since then.
        this.resumedAt = SystemClock.uptimeMillis();
        if (this.alertView != null) {
            this.alertView.loadAd();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override // android.app.Activity
    protected void onPause() {
        // Adds this visit in seconds and truncates, for example 2 stored plus a 1700 ms visit
        // gives 3.7 and stores 3.
        this.stayTimeSeconds = (long) (((double) this.stayTimeSeconds) + (((double) (SystemClock.uptimeMillis() - this.resumedAt)) * 0.001d));
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        String stayTimeRange;
        // Each bucket includes its lower bound, so exactly 3 seconds reports 3-5 and exactly 20
        // reports 20+.
        if (this.stayTimeSeconds < 1) {
            stayTimeRange = "0-1";
        } else if (this.stayTimeSeconds < 3) {
            stayTimeRange = "1-3";
        } else if (this.stayTimeSeconds < 5) {
            stayTimeRange = "3-5";
        } else if (this.stayTimeSeconds < 10) {
            stayTimeRange = "5-10";
        } else if (this.stayTimeSeconds < 20) {
            stayTimeRange = "10-20";
        } else {
            stayTimeRange = "20+";
        }
        Analytics.logEvent("CallFinishedView_StayTime", "time", stayTimeRange);
        EventBus.unregister(this);
        if (this.alertView != null) {
            this.alertView.close(BaseCallAlertView.CallAlertAction.ACTIVITY_DESTROY);
        }
        // This is the same key that showFullScreenAd passes to runOnce.
        PrefsManager.getInstance().putBoolean("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT", false);
        if (this.adManager != null) {
            AdConfigHolder facebookAdProvider = this.adManager;
            if (facebookAdProvider.adConfig != null) {
                facebookAdProvider.adConfig.release();
            }
        }
        ReceiverRegistry.unregister(this, this.userPresentReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the view is closed with the BACK action.
        this.alertView.close(BaseCallAlertView.CallAlertAction.BACK);
    }

    /**
     * Acts only on the user-present broadcast, which the system sends when the device is unlocked,
     * and then retries the full-screen ad.
     */
    private final IntentHandler userPresentReceiver = new IntentHandler() {

        @Override
        public final void handleIntent(Context context, Intent intent) {
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                CallIdleAlertActivity.this.showFullScreenAd();
            }
        }
    };

    private void showFullScreenAd() {
        // Skipped once the daily count reaches 3; onCreate sets it back to 0 on a new day.
        if (PrefsManager.getInstance().getInt("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY", 0) < 3) {
            PrefsManager.getInstance().runOnce(new Runnable() {
                @Override
                public final void run() {

                    CallIdleAlertActivity callIdleAlertActivity = CallIdleAlertActivity.this;
                    CallFinishedAlertView.AdPlacement placement = callIdleAlertActivity.alertCallback;

                }
            }, "PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT");
        }
    }
}
