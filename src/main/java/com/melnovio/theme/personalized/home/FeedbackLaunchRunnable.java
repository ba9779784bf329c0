/*
 * Runnable that starts the feedback activity through ActivityLauncher, using the frame's context;
 * the feedback click handler posts it with a delay.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

final class FeedbackLaunchRunnable implements Runnable {
    private final LockerMainFrame frame;

    FeedbackLaunchRunnable(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        LockerMainFrame mainFrame = this.frame;
        // The frame's context is read when the runnable fires, not when it was posted.
        ActivityLauncher.startActivity(mainFrame.getContext(), new Intent(mainFrame.getContext(), FeedbackActivity.class));
    }
}
