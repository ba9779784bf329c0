/*
 * Click listener that finishes the normal permission guide passed to its constructor whenever the
 * view it is set on is clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.NormalPermissionGuide;

public final class NormalGuideDismissListener implements View.OnClickListener {
    private final NormalPermissionGuide guide;

    public NormalGuideDismissListener(NormalPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        this.guide.finish();
    }
}
