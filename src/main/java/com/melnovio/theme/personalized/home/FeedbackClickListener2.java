/*
 * On click, unless the feature gate is enabled, stops the frame's timer and records in the frame's
 * settings that feedback was shown. It then launches the feedback screen two seconds later through
 * a posted runnable.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

final class FeedbackClickListener2 implements View.OnClickListener {
    private final LockerMainFrame frame;
    private final Context context;

    FeedbackClickListener2(LockerMainFrame frame, Context context) {
        this.frame = frame;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        LockerMainFrame mainFrame = this.frame;
        Context context = this.context;
        if (!FeatureGate.isEnabled()) {
            mainFrame.timer.stop();
            mainFrame.settings.setFeedbackShown(context, true);
            // A Handler built with no arguments binds to the calling thread's looper, here the
            // thread that delivered the click.
            new Handler().postDelayed(new FeedbackLaunchRunnable(mainFrame), 2000);
        }
    }
}
