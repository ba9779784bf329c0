/*
 * Adds, updates and removes floating views. When overlay drawing is allowed it uses the app-wide
 * window manager; otherwise it uses the window of the view's activity. The attached flag records
 * which manager addView2 used, so that removeView2 and updateView reach the same one.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class OverlayWindowManager {
    private WindowManager windowManager = (WindowManager) AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * A single flag for the whole instance, so it reflects only the latest addView2 call.
     */
    private boolean attached;

    public void addView2(View view, WindowManager.LayoutParams params) {
        if (OverlayPermissionChecker.canDrawOverlays(AppContext.getAppContext())) {
            try {
                windowManager.addView(view, params);
                attached = false;
            } catch (SecurityException e) {
                ErrorLogger.log(e);
            }
        } else {
            // Without overlay permission, fall back to the hosting activity's window
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // In this branch, a view whose context is not an Activity is not added at all.
            if (view.getContext() instanceof Activity) {
                attached = true;
                ((Activity) view.getContext()).getWindowManager().addView(view, params);
            }
        }
    }

    private WindowManager getWindowManagerFor(View view) {
        if (attached && view.getContext() instanceof Activity) {
            return ((Activity) view.getContext()).getWindowManager();
        }
        return windowManager;
    }

    public void removeView2(View view) {
        try {
            // Any exception, such as removing a view the manager does not hold, is logged rather
            // than thrown; updateView below lets its exceptions through.
            getWindowManagerFor(view).removeView(view);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void updateView(View view, WindowManager.LayoutParams params) {
        getWindowManagerFor(view).updateViewLayout(view, params);
    }
}
