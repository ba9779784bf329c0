/*
 * Floating guide card whose inner content appears after a delay. showWithData() makes the card
 * visible and posts ShowContentRunnable, which reveals the content. Releasing the back key removes
 * the permission guide and passes whether the content was already revealed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class GuideWindowView extends BaseCardView {
    View guideContent;

    public GuideWindowView(Context context) {
        super(context);
        View.inflate(context, R.layout.je, this);
    }

    protected final boolean shouldShowInFullScreen() {
        return false;
    }

    public final void showWithData(OverlayWindowManager overlayWindowManager) {
        super.showWithData(overlayWindowManager);
        setVisibility(View.VISIBLE);
        postDelayed(new ShowContentRunnable(this), this.showImmediately ? 0 : 1200);
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Content counts as revealed only after ShowContentRunnable set guideContent and its
            // alpha is above zero. The back key-down is not caught and goes to super.
            if (this.guideContent == null || this.guideContent.getAlpha() <= 0.0f) {
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
            } else {
                LauncherFloatWindowManager.getInstance().removePermissionGuide(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
