package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * A floating guide card that LauncherFloatWindowManager puts in its own window over other apps.
 * Once added, the window manager is handed in and the card shows; unless the subclass says it
 * is not cancelable, back or a touch outside the card closes it.
 */
public abstract class BaseCardView extends FrameLayout {
    /** Whether the card's content shows at once rather than after its intro delay. */
    protected boolean showImmediately;
    protected OverlayWindowManager windowManager;

    public BaseCardView(Context context) {
        super(context);
    }

    public void setShowContentImmediately(boolean showImmediately) {
        this.showImmediately = showImmediately;
    }

    public void setWindowManager(OverlayWindowManager windowManager) {
        this.windowManager = windowManager;
        showWithData(windowManager);
    }

    public void showWithData(OverlayWindowManager windowManager) {
        if (!isApplicable()) {
            setVisibility(View.GONE);
            return;
        }
        if (shouldShowInFullScreen()) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setVisibility(View.VISIBLE);
        if (isAnimated()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(showImmediately ? 0 : 300).start();
        }
    }

    /** Whether back or a touch outside closes the card. */
    protected boolean isCancelable() {
        return true;
    }

    /** Whether the card applies on this device at all. */
    protected boolean isApplicable() {
        return true;
    }

    protected boolean isAnimated() {
        return true;
    }

    protected boolean shouldShowInFullScreen() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isCancelable()) {
            LauncherFloatWindowManager.getInstance().removePermissionGuide(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && isCancelable()) {
            LauncherFloatWindowManager.getInstance().removePermissionGuide(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
