/*
 * Click listener that closes the float-window permission guide given to its constructor by calling
 * finish on every click of its view.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.FloatWindowPermissionGuide;

public final class FloatWindowGuideCloseListener implements View.OnClickListener {
    private final FloatWindowPermissionGuide guide;

    public FloatWindowGuideCloseListener(FloatWindowPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        this.guide.finish();
    }
}
