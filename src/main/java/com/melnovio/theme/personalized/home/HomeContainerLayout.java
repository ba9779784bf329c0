/*
 * Abstract full-screen container that places a content container below a status bar strip it sizes
 * itself and above the navigation bar, and brackets workspace overlay transitions. onFinishInflate
 * must run first, capturing the content container, its original bottom margin and the navigation
 * spacer; onAttachedToWindow and setInsets then adjust margins from that base. setVisible and
 * setEnabled form a pair guarded by transitioning. The first tells the workspace the overlay is
 * shown, the second tells it the overlay is hidden or asks it to restore, and unpaired calls are
 * ignored. The other state-handler methods do nothing.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class HomeContainerLayout extends FrameLayout implements LauncherStateHandler, HideableView {

    protected DesktopLauncher launcher;
    protected ViewGroup contentContainer;
    protected View navigationBarSpacer;
    protected int baseBottomMargin;
    /**
     * True from setVisible until the matching setEnabled.
     */
    private boolean transitioning;
    /**
     * If set before setEnabled, the workspace restores instead of receiving onOverlayHidden;
     * setVisible and setEnabled both reset it.
     */
    boolean needsRestore;

    public HomeContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The launcher is looked up from the construction context and used later by the overlay
        // callbacks.
        launcher = DesktopLauncher.getLauncher(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentContainer = findViewById(R.id.ou);
        LayoutParams containerLP = (LayoutParams) contentContainer.getLayoutParams();
        // Saved once, so each setInsets call adds the inset to the original margin instead of
        // stacking on the previous one.
        baseBottomMargin = containerLP.bottomMargin;
        navigationBarSpacer = findViewById(R.id.adk);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 手动添加系统占位
        int statusBarHeight = DisplayUtils2.getStatusBarHeight(getContext());
        FrameLayout.LayoutParams contentLP = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        // Content starts below the status bar; the strip is made opaque black, shown and given the
        // status bar height.
        contentLP.topMargin = statusBarHeight;
        View statusBar = findViewById(R.id.acw);
        statusBar.setBackgroundColor(0xFF000000);
        statusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams statusBarLP = (FrameLayout.LayoutParams) statusBar.getLayoutParams();
        statusBarLP.height = statusBarHeight;
    }

    @Override
    public void setInsets(Rect insets) {
        setNavigationBarViewBottomMargin(insets.bottom);
        // 是否需要填充navigationBar View
        if (insets.bottom > 0 && insets.bottom == DisplayUtils2.getNavigationBarHeight(getContext())) {
            if (Build.VERSION.SDK_INT <= 19) {
                FrameLayout.LayoutParams navigationSpacerLP = (FrameLayout.LayoutParams) navigationBarSpacer
                        .getLayoutParams();
                navigationSpacerLP.height = DisplayUtils2.getNavigationBarHeight(getContext());
                navigationBarSpacer.setVisibility(View.VISIBLE);
            }
        } else {
            if (Build.VERSION.SDK_INT <= 19) {
                navigationBarSpacer.setVisibility(View.GONE);
            }
        }
    }

    private void setNavigationBarViewBottomMargin(int margin) {
        LayoutParams containerLP = (LayoutParams) contentContainer.getLayoutParams();
        // For example, a base of 16 and an inset of 48 give 64.
        containerLP.bottomMargin = baseBottomMargin + margin;
    }

    @Override
    public final void setVisible(boolean isWorkspace) {
        // Repeated calls do nothing until setEnabled runs.
        if (transitioning) {
            return;
        }
        transitioning = true;
        launcher.workspace.onOverlayShown(isWorkspace);
        needsRestore = false;
    }

    @Override
    public final void setEnabled(boolean isWorkspace) {
        if (transitioning) {
            transitioning = false;
        } else {
            return;
        }
        if (needsRestore) {
            launcher.workspace.restoreAfterOverlay(isWorkspace);
        } else {
            launcher.workspace.onOverlayHidden(isWorkspace);
        }
        needsRestore = false;
    }

    @Override
    public final void start() {

    }

    @Override
    public final void setActive(boolean includeSoftInput) {

    }

    @Override
    public final void setParams(Map<String, Object> myParams) {

    }

    @Override
    public final void reset() {

    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler other) {
        // Matches only a null handler.
        return other == null;
    }
}
