/*
 * Click listener that finishes the FloatWindowPermissionGuide it was built with, so any view it is
 * set on acts as a close button for that guide.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.FloatWindowPermissionGuide;

public final class PermissionGuideCloseListener implements View.OnClickListener {
    private final FloatWindowPermissionGuide guide;

    @Override
    public final void onClick(View view) {
        guide.finish();
    }

    public PermissionGuideCloseListener(FloatWindowPermissionGuide guide) {
        this.guide = guide;
    }
}
