package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.desktop.Workspace;

/**
 * What a change of the workspace's state (normal, spring-loaded, overview, hidden) animates with:
 * durations, scales, the pages' alphas before and after, and the running animator.
 */
public final class WorkspaceStateTransition {

    /** How far the pages move down in spring-loaded and overview state, in px. */
    public static float workspaceTranslationY = 0f;
    public static float indicatorTranslationY = 0f;

    public final DesktopLauncher launcher;
    public final Workspace pagedView;
    public int hideDuration = 200;
    public int defaultDuration = 300;
    public int decelerateDuration = 350;
    public int lastChildCount = -1;
    public float[] oldBackgroundAlphas = new float[0];
    public float[] oldAlphas = new float[0];
    public float[] newBackgroundAlphas = new float[0];
    public float[] newAlphas = new float[0];
    public AnimatorSet stateAnimator;
    public float newScale = 1f;
    public float springLoadedScale = 0.8f;
    public float overviewScale = 0.7f;
    public final TimeInterpolator interpolator = new DecelerateInterpolator(1.5f);
    /** In normal state only the current page shows while switching. */
    public boolean hideOtherPages;

    public WorkspaceStateTransition(DesktopLauncher launcher, Workspace workspace) {
        this.launcher = launcher;
        this.pagedView = workspace;
    }
}
