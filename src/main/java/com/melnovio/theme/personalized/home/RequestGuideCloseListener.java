/*
 * Click listener that finishes the request permission guide given at construction on each click,
 * without checking the guide's state.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;

public final class RequestGuideCloseListener implements View.OnClickListener {
    private final RequestPermissionGuide guide;

    public RequestGuideCloseListener(RequestPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        this.guide.finish();
    }
}
