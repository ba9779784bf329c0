/*
 * Each time it runs, launches FeedbackActivity through ActivityLauncher, using the context
 * captured at construction both to build the intent and to start it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;

final class OpenFeedbackRunnable implements Runnable {
    private final Context context;

    OpenFeedbackRunnable(Context context) {
        this.context = context;
    }

    public final void run() {
        Context context = this.context;
        ActivityLauncher.startActivity(context, new Intent(context, FeedbackActivity.class));
    }
}
