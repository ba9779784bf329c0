/*
 * Click handler for the guide's start button: it opens SafeBoxAddPrivateActivity, finishes the
 * guide activity and logs how many whole seconds the guide was on screen, counted from the
 * activity's startTime.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.safebox.SafeBoxAddPrivateActivity;
import com.melnovio.theme.personalized.home.safebox.SafeBoxGuideActivity;

public final class GuideStartClickListener implements View.OnClickListener {
    private final SafeBoxGuideActivity activity;

    public GuideStartClickListener(SafeBoxGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SafeBoxAddPrivateActivity.class));
        activity.finish();
        // Seconds the guide was shown, rounded and capped at 9
        int showTime = (int) ((System.currentTimeMillis() - activity.startTime + 500L) / 1000L);
        if (showTime > 9) {
            showTime = 9;
        }
        Analytics.logEvent("HidePhotos_Guide_Click", true, new String[]{"ShowTime", String.valueOf(showTime)});

    }
}
