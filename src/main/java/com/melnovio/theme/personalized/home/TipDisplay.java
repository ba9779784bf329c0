package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * A tip view that the float manager puts over other apps: a FloatingWindowView (onShow is what
 * takes it down again; onHide says whether the manager may hide it on its own) whose window
 * covers the screen as an application overlay.
 */
public abstract class TipDisplay extends FloatingWindowView {

    public TipDisplay(Context context) {
        super(context);
    }

    public TipDisplay(Context context, byte unused) {
        super(context, unused);
    }

    /** Receives the tip's data when it is shown. */
    @Override
    public void bindData(OverlayWindowManager data) {
    }

    /** Full-screen overlay parameters. */
    protected WindowManager.LayoutParams getDefaultWindowLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        return params;
    }
}
