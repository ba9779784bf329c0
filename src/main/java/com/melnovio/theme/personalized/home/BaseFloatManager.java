package com.melnovio.theme.personalized.home;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The float windows put over the launcher and other apps: tips (FloatingWindowView, with their own
 * window parameters) and guides, each added through the subclass's window callback and keyed by
 * its class. The one manager of the process is the
 * launcher's LauncherFloatWindowManager.
 */
public abstract class BaseFloatManager {
    private static BaseFloatManager manager;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected OverlayWindowManager windowCallback;
    /** Shown windows in the order they were added. */
    private final Map<Class<?>, View> windows = new LinkedHashMap<>();
    private boolean enabled = true;

    public static synchronized BaseFloatManager getManager() {
        if (manager == null) {
            manager = new LauncherFloatWindowManager();
        }
        return manager;
    }

    public static BaseFloatManager getInstance() {
        return getManager();
    }

    /** Adds and removes the windows. */
    protected abstract OverlayWindowManager getWindowCallback();

    /** While disabled, show adds nothing. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds the view as a window, with its own window parameters when it has them, else full
     * screen. A view of a class already shown replaces nothing and is not added.
     */
    public void show(View view) {
        if (!enabled || view == null || windows.containsKey(view.getClass())) {
            return;
        }
        ViewGroup.LayoutParams lp = view instanceof FloatingWindowView
                ? ((FloatingWindowView) view).getLayoutParams() : view.getLayoutParams();
        WindowManager.LayoutParams params;
        if (lp instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams) lp;
        } else {
            params = new WindowManager.LayoutParams();
            params.type = FeatureFlags6.isOreoOrAbove ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindowCallback().addView2(view, params);
        windows.put(view.getClass(), view);
    }

    /** Takes the view's window down; a view that is not shown is left alone. */
    public void dismiss(View view) {
        if (view != null && windows.get(view.getClass()) == view) {
            windows.remove(view.getClass());
            getWindowCallback().removeView2(view);
        }
    }

    /** Takes down the window shown last. */
    public void dismissCurrent() {
        View current = null;
        for (View view : windows.values()) {
            current = view;
        }
        dismiss(current);
    }

    /** The shown window keyed by the class, or null. */
    public View findWindow(Class<?> key) {
        return windows.get(key);
    }

    public boolean isShowing(Class<?> key) {
        return windows.containsKey(key);
    }

    public boolean isShowing() {
        return !windows.isEmpty();
    }

    /** The launcher goes away: every window is taken down. */
    public void onDetach() {
        for (View view : new ArrayList<>(windows.values())) {
            dismiss(view);
        }
    }

    /** Takes down the float windows that allow it (FloatingWindowView.onHide). */
    public void onHide() {
        List<View> hidden = new ArrayList<>();
        for (View view : windows.values()) {
            if (view instanceof FloatingWindowView && ((FloatingWindowView) view).onHide()) {
                hidden.add(view);
            }
        }
        for (View view : hidden) {
            dismiss(view);
        }
    }
}
