/*
 * Shows a tappable clean-center tip on the desktop. Tapping it logs an analytics event with the
 * clean-center feature name, marks the launcher's clean-center tip as clicked, asks the
 * clean-center view to schedule its feature click, and fades the tip out. isValidToShow decides
 * whether the workspace is in a state to show it. scheduleShow hands a CleanCenterTipRunnable to
 * PrefsManager, and onBackToDesktop replays a show that pendingShow deferred.
 */
package com.melnovio.theme.personalized.home.desktop.smalltip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.CleanCenterTipRunnable;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.desktop.Workspace;

public class CleanCenterGuideView extends LinearLayout implements View.OnClickListener {

    public DesktopLauncher manager;
    public AnimatorSet animatorSet;
    public ImageView tipIcon;
    public long showTime;
    public long lastBackTime;
    public boolean pendingShow;

    public CleanCenterGuideView(Context context) {
        this(context, null);
    }

    public CleanCenterGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanCenterGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The launcher is resolved once from the context; onClick later reads its cleanCenterView
        // and cleanCenterTip through this reference.
        this.manager = DesktopLauncher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children only exist once inflation has finished, so the lookup happens here; the click
        // listener covers the whole tip, not just the icon.
        tipIcon = (ImageView) findViewById(R.id.afw);
        setOnClickListener(this);
    }

    /**
     * True only when all of these hold: the workspace is non-null, it is not spring-loaded, its
     * current page index is 1, and the launcher reports the workspace screen as showing. For
     * example, page 0 or a null workspace yields false.
     */
    public static boolean isValidToShow(Workspace workspace) {
        boolean isValid = false;
        if (workspace != null) {
            if (workspace.getState() != Workspace.WorkspaceState.SPRING_LOADED) {
                int page = workspace.getCurrentPage();
                isValid = page == 1
                        && workspace.launcher.isWorkspaceScreenShowing();
            }
        }
        return isValid;
    }

    public final void scheduleShow(final int delay) {
        PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
        // The delay travels inside the runnable; the key string and the 5 are passed through to
        // PrefsManager.schedule unchanged.
        prefsManager.schedule(new CleanCenterTipRunnable(CleanCenterGuideView.this, delay), "clean_center_feature_show", 5);
    }

    public final boolean isVisibleNow() {
        return getVisibility() == View.VISIBLE;
    }

    public final void onBackToDesktop() {
        new StringBuilder("backToDesktop show == ").append(isVisibleNow());
        lastBackTime = System.currentTimeMillis();
        // A show deferred earlier runs once, with no delay, on the next return, and the flag is
        // then cleared.
        if (pendingShow) {
            scheduleShow(0);
            pendingShow = false;
        }
    }

    public final void hide(boolean animate) {
        // With animate false the tip disappears at once and any running animatorSet is left alone.
        if (!animate) {
            this.setVisibility(GONE);
        } else {
            if (animatorSet != null) {
                // The running set is cancelled first so it cannot keep driving properties while
                // the fade runs.
                animatorSet.cancel();
            }
            float delta = getAlpha();
            // Below 0.1 alpha the tip is nearly invisible, so it is hidden directly instead of
            // being faded.
            if (delta < 0.1f) {
                setVisibility(GONE);
            } else {
                // Fades from the current alpha to 0 over 300 ms; for example, from 0.6 it reaches
                // 0 at 300 ms and only then becomes GONE.
                ValueAnimator animator = ViewAnimations.createObjectAnimator(this, "alpha", new float[]{delta, 0f});
                animator.setDuration(300L);
                animator.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        setVisibility(GONE);
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        Analytics.logEvent("CleanCenter_Desktop_Tip_Clicked", new String[]{"Type", manager.cleanCenterView.getFeatureName()});
        manager.cleanCenterTip.setClicked(true);
        manager.cleanCenterView.scheduleFeatureClick();
        hide(true);

    }

}
