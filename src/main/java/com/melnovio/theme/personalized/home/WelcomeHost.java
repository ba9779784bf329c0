/*
 * Lets a welcome screen act on its host: find views, post delayed tasks, add or remove overlays,
 * toggle touch, and report start, end and home.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface WelcomeHost {
    View findView(int resId);

    void postDelayedTask(int i, Runnable runnable);
    Context getContext();
    void addWelcomeOverlay(View v);
    ViewGroup getContentRoot();
    void onWelcomeStart();
    void onWelcomeEnd();
    View getHomeView();
    void showHome();
    void removeWelcomeOverlay(View v);
    void setTouchEnabled(boolean v);
}
