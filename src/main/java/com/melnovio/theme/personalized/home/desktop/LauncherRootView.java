package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;

/**
 * The launcher's root: it takes the window insets (status and navigation bars) and hands them on;
 * when the navigation bar's height changes it tells the listener by how much.
 */
public class LauncherRootView extends InsettableFrameLayout {

    private OnNavigationStatusListener navigationStatusListener;
    private EnableListener enableListener;
    private int navigationBarHeight;

    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavigationStatusListener(OnNavigationStatusListener listener) {
        navigationStatusListener = listener;
    }

    public void setEnableListener(EnableListener listener) {
        enableListener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect r = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        setInsets(r);
        int delta = r.bottom - navigationBarHeight;
        navigationBarHeight = r.bottom;
        if (delta != 0 && navigationStatusListener != null) {
            navigationStatusListener.onNavigationStatusChange(delta);
            navigationStatusListener.onNavigationStatusEnd(delta);
        }
        return insets;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enableListener != null) {
            if (enabled) {
                enableListener.onEnable();
            } else {
                enableListener.onDisable();
            }
        }
    }

    /** Told when the navigation bar shows or hides, with the change of its height. */
    public interface OnNavigationStatusListener {
        void onNavigationStatusChange(int delta);

        void onNavigationStatusEnd(int delta);
    }

    public interface EnableListener {
        void onEnable();

        void onDisable();
    }
}
