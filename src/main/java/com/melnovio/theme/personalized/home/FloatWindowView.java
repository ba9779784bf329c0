/*
 * Base for overlay views added straight to the window manager: a subclass names a layout, which is
 * inflated into this view, and getLayoutParams builds the overlay window parameters. The layout's
 * first child is pushed below the status bar unless a subclass returns false from
 * needsStatusBarPadding.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class FloatWindowView extends TipDisplay {

    protected ViewGroup container;

    public FloatWindowView(Context context) {
        super(context, (byte) 0);
        // With this view as the root, the inflated layout is attached here and the returned view
        // is this same view, so container refers to it.
        container = (ViewGroup) View.inflate(getContext(), getLayoutResId(), this);
        if (needsStatusBarPadding()) {
            // The new top is the container's top padding plus the status bar height, and the other
            // sides copy the container's padding, not the child's.
            container.getChildAt(0).setPadding(container.getPaddingLeft(),
                    container.getPaddingTop() + DisplayUtils2.getStatusBarHeight(getContext()),
                    container.getPaddingRight(),
                    container.getPaddingBottom());
        }
    }

    public abstract int getLayoutResId();

    public boolean needsStatusBarPadding() {
        return true;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // API 19 through 23 use the toast window type and 26 up the application overlay type. Below
        // 19 and on 24 and 25, the phone type set above stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.format = PixelFormat.RGBA_8888;
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // Key input and touches outside the view pass to the windows behind it, and the screen
        // stays on while it shows.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Each call also stores a fresh set of parameters on this view.
        setLayoutParams(params);
        return params;
    }

    @Override
    public final boolean onHide() {
        return false;
    }

    @Override
    public void onShow() {
        onHidden();
        BaseFloatManager.getInstance().dismiss(this);
    }

    public void onHidden() {}

}
