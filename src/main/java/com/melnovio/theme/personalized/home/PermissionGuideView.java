package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen guide that LauncherFloatWindowManager lays over the system's settings or chooser
 * screens, showing the user where to tap. Once its window is added the window manager is handed
 * in; dismiss lets the guide animate out.
 */
public abstract class PermissionGuideView extends FrameLayout {
    protected OverlayWindowManager windowManager;

    public PermissionGuideView(Context context) {
        super(context);
    }

    public final void attachWindowManager(OverlayWindowManager windowManager) {
        this.windowManager = windowManager;
        onAttach(windowManager);
    }

    public abstract void onAttach(OverlayWindowManager windowManager);

    public abstract void animateOut(boolean animated);

    public void dismiss(boolean animated) {
        animateOut(animated);
    }
}
