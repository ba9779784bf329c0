/*
 * Click listener that finishes the normal permission guide it holds on every click, doing the same
 * as NormalGuideDismissListener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.permission.NormalPermissionGuide;

public final class NormalGuideCloseListener implements View.OnClickListener {
    private final NormalPermissionGuide guide;

    public NormalGuideCloseListener(NormalPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        this.guide.finish();
    }
}
