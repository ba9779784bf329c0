/*
 * Base for full-screen overlay views that are added as windows. Subclasses supply onShow, onHide
 * and their layout params, and can reuse the lazily built default params. Overriding
 * shouldConsumeBackKey lets a view swallow back-key releases. getGroupTag defaults to the simple
 * name of the runtime class.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FloatingWindowView extends FrameLayout implements DataBindable {

    public boolean shouldConsumeBackKey() {
        return false;
    }

    public boolean isDismissible() {
        return true;
    }

    public String getGroupTag() {
        return getClass().getSimpleName();
    }

    public FloatingWindowView(Context context) {
        super(context);
    }

    /**
     * The byte argument is ignored. This overload only passes a null attribute set and a zero
     * default style.
     */
    public FloatingWindowView(Context context, byte bl) {
        super(context, null, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_UP of BACK is consumed, so the ACTION_DOWN still goes through default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (shouldConsumeBackKey()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private WindowManager.LayoutParams windowParams;

    public abstract void onShow();

    public abstract boolean onHide();

    @Override
    public abstract WindowManager.LayoutParams getLayoutParams();

    protected WindowManager.LayoutParams getDefaultWindowLayoutParams() {
        // The params are built once and cached. Later calls return the same mutable instance, so
        // any change a caller makes persists for this view.
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.gravity = android.view.Gravity.TOP;
            windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            // From KITKAT up to but not including N, TYPE_TOAST replaces TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // Height is set to the measured screen height rather than MATCH_PARENT.
            windowParams.height = DisplayUtils2.getScreenHeight(getContext());
            windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }
        return windowParams;
    }
}
