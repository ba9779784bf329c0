/*
 * Bottom alert panel that logs analytics, consumes touches, and wires three child views to
 * turn-off, no-thanks and go-now click listeners that each receive this layout. As a
 * LauncherStateHandler it is shown by setVisible(), which posts a slide-in; it is hidden by
 * isAvailable() through hide(), which animates the content down and then asks the launcher's
 * alertHelper to finish it; setEnabled() detaches it. The remaining handler methods do nothing or
 * return fixed values.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.GoNowClickListener;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.NoThanksClickListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SlideInRunnable;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.TurnOffClickListener;

import java.util.Map;

public class ThemeRateLayout extends LinearLayout implements LauncherStateHandler {
    public RelativeLayout contentView;

    public ImageView iconView;
    public ThemeItem themePanel;

    public ThemeRateLayout(Context context) {
        this(context, null);
    }

    public ThemeRateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRateLayout(Context context, AttributeSet attrs, int s) {
        super(context, attrs, s);
    }

    /**
     * Returning true consumes every touch that reaches the panel, so it does not fall through to
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.ac2);

        contentView = (RelativeLayout) findViewById(R.id.bec);

        findViewById(R.id.jk).setOnClickListener(new TurnOffClickListener(this));

        findViewById(R.id.bee).setOnClickListener(new NoThanksClickListener(this));

        findViewById(R.id.bef).setOnClickListener(new GoNowClickListener(this));
    }

    public final void hide() {
        Context context = getContext();
        // The content moves down by its own height, plus the navigation bar height when the
        // launcher's isEnabled is true; for example 300 px of content and a 48 px bar give a 348
        // px translation over 200 ms.
        int offset = contentView.getHeight();
        if (context instanceof DesktopLauncher) {
            DesktopLauncher launcher = (DesktopLauncher) context;
            if (launcher.isEnabled) {
                int ny = DisplayUtils2.getNavigationBarHeight(context);
                offset += ny;
            }
        }
        contentView.animate().setDuration(200).translationY(offset).setListener(new AnimatorEndListener() {
            // Cancel and end both call finishView, so the panel is finished whether the animation
            // completes or is interrupted.
            @Override
            public void onAnimationCancel(Animator animation) {
                DesktopLauncher launcher = (DesktopLauncher) getContext();
                launcher.alertHelper.finishView(true, ThemeRateLayout.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DesktopLauncher launcher = (DesktopLauncher) getContext();
                launcher.alertHelper.finishView(true, ThemeRateLayout.this);
            }
        }).setInterpolator(new LinearInterpolator()).start();
    }

    // region Launcher State Handler implements
    @Override
    public final void reset() {

    }

    @Override
    public final void setParams(Map<String, Object> params) {

    }

    /**
     * Logs a Back click, starts the hide animation and returns true.
     */
    @Override
    public final boolean isAvailable() {
        Analytics.logEvent("Alert_Theme_Click", new String[]{"type", "Back"});
        hide();
        return true;
    }

    @Override
    public final void setEnabled(boolean flag) {
        // Ignores the flag and removes the panel from its parent; nothing happens when it is
        // already detached.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        Analytics.logEvent("Alert_Theme_Display");
        // Posting queues the slide-in on the view's message queue instead of running it inline.
        post(new SlideInRunnable(this));
    }

    @Override
    public final void setActive(boolean active) {

    }

    @Override
    public final void start() {

    }

    /**
     * Every handler compares equal to this one.
     */
    @Override
    public final boolean isEqualTo(LauncherStateHandler state) {
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
    // endregion
}
