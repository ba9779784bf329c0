/*
 * Click listener that hides a fixed target view, not the clicked one, through the null-safe
 * JunkHelper.hideView, then finishes the given activity.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏 View 并 终止 Activity
 *
 */
public final class HideViewAndFinishOnClickListener implements View.OnClickListener {
    final View view;
    final Activity activity;

    public HideViewAndFinishOnClickListener(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        JunkHelper.hideView(view);
        activity.finish();
    }
}
