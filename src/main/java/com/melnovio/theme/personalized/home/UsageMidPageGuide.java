/*
 * Guide dialog built on AnimatedDialog with a single-layer animation and no closing on outside
 * touch. The title and description come from string resources, the content is empty, and
 * confirming logs an analytics event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class UsageMidPageGuide extends AnimatedDialog {
    public UsageMidPageGuide(Context context) {
        super(context);
    }

    @Override
    protected final AnimationType getAnimationType() {
        return AnimationType.SingleLayer;
    }

    @Override
    protected final boolean shouldCloseOnOutsideTouch() {
        return false;
    }

    @Override
    protected final String getTitle() {
        return getResources().getString(R.string.bwu);
    }

    @Override
    protected final String getContent() {

        return "";
    }

    @Override
    protected final String getDescription() {
        return getResources().getString(R.string.a1z);
    }

    @Override
    protected final void onConfirmed() {
        Analytics.logEvent("Counter_Guide_UsageMidPage_OK_Btn_Clicked", true);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
