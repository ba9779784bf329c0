/*
 * A launcher overlay panel that shows one of two inflated content layouts. In effects mode it
 * slides up from a hidden offset; in widgets mode it scales a background view horizontally.
 * setParams picks the content type. setVisible inflates and attaches the content, builds a
 * matching pair of show and hide animators, and starts the show. setEnabled ends a running show
 * and then either plays the hide animator or snaps the panel hidden, so setVisible must run before
 * an animated hide. hiddenOffset and insetBottom are shared by the animators, setInsets and the
 * instant-hide path.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AnimatedLayout;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DeviceProfile;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.HideableView;
import com.melnovio.theme.personalized.home.MenuFadeInListener;
import com.melnovio.theme.personalized.home.MenuFadeOutListener;
import com.melnovio.theme.personalized.home.MenuPanelCloseListener;
import com.melnovio.theme.personalized.home.MenuPanelOpenListener;
import com.melnovio.theme.personalized.home.MenuPanelTouchListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AnimatorEndListener;

import java.util.Map;

public class MenuPanel extends FrameLayout implements LauncherStateHandler, HideableView {
    DesktopLauncher launcher;
    public AnimatedLayout contentView;
    public boolean isAnimating;
    /**
     * Translation distance used when hidden. In effects mode it is the panel size from the device
     * profile, or the panel height plus the bottom inset once setInsets has run. In widgets mode
     * it is the screen width plus the inset.
     */
    int hiddenOffset;
    private ValueAnimator showAnimator, hideAnimator;
    private View effectsView;
    private View widgetsView;
    private int insetBottom;
    private ContentType contentType = ContentType.EFFECTS;
    /**
     * Layout height before the inset is added; holds MATCH_PARENT (-1) in landscape, which
     * setInsets checks so it does not resize a full-height panel.
     */
    private int panelHeight;
    /**
     * Bottom padding taken from the layout at inflation, so applyPadding can add the inset to a
     * fixed base instead of stacking it on each call.
     */
    private int effectsBasePadding;
    private int widgetsBasePadding;

    @SuppressLint ("ClickableViewAccessibility")
    public MenuPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.launcher = DesktopLauncher.getLauncher(context);
        setOnTouchListener(new MenuPanelTouchListener(MenuPanel.this));
    }

    public MenuPanel(Context context) {
        this(context, null);
    }

    public MenuPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void setParams(Map<String, Object> params) {
        // A missing or null entry falls back to EFFECTS; any other non-ContentType value would
        // throw ClassCastException on the cast.
        contentType = params.get("content_type") == null ? ContentType.EFFECTS : (ContentType) params.get("content_type");
    }

    @Override
    public final void setVisible(boolean animated) {
        // Captured before any work and used to pick which layout to inflate; it holds the same
        // value as contentType here.
        final ContentType prevContentType = contentType;
        // Nothing is touched once the launcher is destroyed, so no animators are built on this
        // path.
        if (launcher.isDestroyed()) {
            return;
        }
        launcher.dialogHelper.unLockIfDialogIsShow(true);
        launcher.dialogHelper.postDialog(true);

        // Hides the launcher part that the chosen content covers; setEnabled shows the same part
        // again.
        switch (contentType) {
            case EFFECTS:
                launcher.hotseat.setVisibility(INVISIBLE);
                break;
            case WIDGETS:
                launcher.setContentVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        GuideManager.getInstance().setEnabled(false);
        // Stays true until setEnabled clears it; neither animator resets it.
        isAnimating = true;

        switch (prevContentType) {
            case EFFECTS:
                // Inflated lazily, but clearContentViews nulls these fields, so after a clear the
                // next show inflates a fresh view and rereads its base padding.
                if (effectsView == null) {
                    effectsView = LayoutInflater.from(launcher).inflate(R.layout.ne, this, false);
                    effectsBasePadding = effectsView.getPaddingBottom();
                }
                addContentView(effectsView);
                break;
            case WIDGETS:
                if (widgetsView == null) {
                    widgetsView = LayoutInflater.from(launcher).inflate(R.layout.nh, this, false);
                    widgetsBasePadding = widgetsView.getPaddingBottom();
                }
                addContentView(widgetsView);
                break;
            default:
                break;
        }
        // Runs after inflation so a newly created view gets the current bottom inset.
        applyPadding();
        switch (contentType) {
            case WIDGETS:
                hiddenOffset = DisplayUtils2.getScreenWidth(AppContext.getAppContext()) + insetBottom;
                final View bgView = contentView.findViewById(R.id.b33);
                // Widgets show stretches the background from 20% to full width over 389 ms, while
                // the hide below shrinks it back over 195 ms.
                final ValueAnimator showScaler = ObjectAnimator.ofFloat(bgView, SCALE_X, 0.2f, 1.0f);
                showScaler.setDuration(389).setInterpolator(new DecelerateInterpolator());
                showScaler.addUpdateListener(new MenuFadeInListener(this, bgView));
                showScaler.addListener(new AnimatorEndListener() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        setTranslationY(0f);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // The state changes only if this panel is still the current page when the
                        // animation ends, so a page that replaced it mid-animation keeps its
                        // state.
                        if (launcher.alertHelper.getCurrentPage() instanceof MenuPanel) {
                            launcher.setState(DesktopLauncher.LauncherState.MENU_PANEL);
                        }
                    }
                });
                final ValueAnimator hideScaler = ObjectAnimator.ofFloat(bgView, SCALE_X, 1f, 0.2f);
                hideScaler.setDuration(195).setInterpolator(new DecelerateInterpolator());
                hideScaler.addUpdateListener(new MenuFadeOutListener(this, bgView));
                hideScaler.addListener(new AnimatorEndListener() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        if (launcher.alertHelper.getCurrentPage() == null) {
                            launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
                        }
                        // Only the widgets hide drops the content views; the effects close keeps
                        // them attached.
                        clearContentViews();
                    }
                });
                showAnimator = showScaler;
                hideAnimator = hideScaler;
                break;
            default:
                // menuPanelSize was just written by addContentView (width in landscape, height in
                // portrait), so the slide distance matches the panel's current size.
                hiddenOffset = launcher.deviceProfile.menuPanelSize;
                final ValueAnimator openAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, hiddenOffset, 0f);
                openAnimator.setDuration(389).setInterpolator(new DecelerateInterpolator());
                openAnimator.addUpdateListener(new MenuPanelOpenListener(this));
                openAnimator.addListener(new AnimatorEndListener() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        // Restores full scale and alpha and parks the panel at the hidden offset
                        // before the slide, so it starts off-screen whatever state earlier
                        // animations left it in.
                        setScaleX(1f);
                        setScaleY(1f);
                        setAlpha(1f);
                        setTranslationY(hiddenOffset);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (launcher.alertHelper.getCurrentPage() instanceof MenuPanel) {
                            launcher.setState(DesktopLauncher.LauncherState.MENU_PANEL);
                        }
                    }
                });
                final ValueAnimator closeAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, hiddenOffset);
                closeAnimator.setDuration(195).setInterpolator(new DecelerateInterpolator());
                closeAnimator.addUpdateListener(new MenuPanelCloseListener(this));
                closeAnimator.addListener(new AnimatorEndListener() {

                    @Override
                    public final void onAnimationStart(Animator animation) {
                        setTranslationY(0f);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        if (launcher.alertHelper.getCurrentPage() == null) {
                            launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
                        }
                    }

                });
                showAnimator = openAnimator;
                hideAnimator = closeAnimator;
                break;
        }

        setVisibility(VISIBLE);
        if (contentType == ContentType.WIDGETS) {
            // The wallpaper layer gets its own show animation with the same 389 ms duration; a
            // null return means no wallpaper animation is run.
            ValueAnimator va2 = launcher.wallpaperLayout.createShowAnimator(389);
            if (va2 != null) {
                va2.start();
            }
        }
        showAnimator.start();
        if (contentView != null) {
            contentView.animateIn();
        }
    }

    @Override
    public final void start() {

    }

    @Override
    public final void setActive(boolean isActive) {

    }

    @Override
    public final void setEnabled(boolean transition) {
        // end() jumps the show to its final values and fires its end listener, so the hide starts
        // from the fully shown position.
        if (showAnimator != null) {
            if (showAnimator.isStarted()) {
                showAnimator.end();
                showAnimator.removeAllUpdateListeners();
            }
        }
        isAnimating = false;
        GuideManager.getInstance().setEnabled(true);

        // The animated path relies on hideAnimator, which only setVisible creates.
        if (transition) {
            if (contentView != null) {
                contentView.animateOut();
            }
            if (contentType == ContentType.WIDGETS) {
                ValueAnimator va2 = launcher.wallpaperLayout.createHideAnimator(195);
                if (va2 != null) {
                    va2.start();
                }
            }
            hideAnimator.start();
        } else {
            // The instant path does in one step what the hide animators do over time: it puts the
            // wallpaper back, parks the panel at the offset, hides it, returns to the workspace
            // state when no page is current, and drops the content.
            launcher.wallpaperLayout.restore();
            setTranslationY(hiddenOffset);
            setVisibility(GONE);
            if (launcher.alertHelper.getCurrentPage() == null) {
                launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
            }
            clearContentViews();
        }
        // Restores the launcher part hidden in setVisible; this runs right away, even while the
        // hide animation is still playing.
        switch (contentType) {
            case EFFECTS:
                launcher.hotseat.setVisibility(VISIBLE);
                break;
            case WIDGETS:
                launcher.setContentVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler dropTarget) {
        // Matches only a null handler, so any real handler counts as different.
        return dropTarget == null;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public String getDescription() {
        return "MenuPanel";
    }

    /** The panel leaves (animated), as back would close it. */
    public final void close() {
        launcher.alertHelper.finishView(true, this);
    }

    public final void showInWorkspace() {
        // Opens the panel through the launcher's alert helper, which is expected to call back into
        // setVisible.
        launcher.alertHelper.startView(this, 0, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void addContentView(View contentView) {
        // Clears any earlier child, so the panel holds one content view at a time.
        removeAllViews();
        FrameLayout.LayoutParams lp;
        if (contentType == ContentType.EFFECTS) {
            DeviceProfile grid = launcher.deviceProfile;
            lp = new FrameLayout.LayoutParams(0, 0);

            // The panel takes a fraction of the screen: 0.25 at density ≤ 1.5, otherwise 0.22. For
            // example, a 1920 px tall portrait screen at density 3 gives (int) (1920 × 0.22) = 422
            // px.
            float defGridHeightRate = DisplayUtils2.getDensity() <= 1.5f ? 0.25f : 0.22f;

            if (grid.isLandscape()) {
                lp.gravity = Gravity.RIGHT;
                lp.width = (int) (DisplayUtils2.getScreenWidth(AppContext.getAppContext()) * defGridHeightRate);
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                // Written back to the shared device profile so setVisible can read it as the slide
                // distance.
                grid.menuPanelSize = lp.width;
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = (int) (DisplayUtils2.getScreenHeight(AppContext.getAppContext()) * defGridHeightRate);
                grid.menuPanelSize = lp.height;
            }

            // Extend the panel by the bottom inset; a match-parent height already reaches the
            // bottom, where the padding keeps the inset clear.
            panelHeight = lp.height;
            if (lp.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                lp.height += insetBottom;
            }
        } else {
            // Widgets content fills the whole panel and gets no size adjustment for the inset.
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        addView(contentView, lp);
        // The inflated layout must be an AnimatedLayout, or this cast throws.
        this.contentView = (AnimatedLayout) contentView;
        bringToFront();
    }

    @Override
    public void setInsets(Rect insets) {
        insetBottom = insets.bottom;
        // Resizes only an inflated effects view with a fixed height. For example, panelHeight 422
        // and inset 126 give 548 for both the layout height and hiddenOffset.
        if (effectsView != null && panelHeight != FrameLayout.LayoutParams.MATCH_PARENT) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) effectsView.getLayoutParams();
            hiddenOffset = panelHeight + insetBottom;
            lp.height = hiddenOffset;
        }
        applyPadding();
    }

    private void applyPadding() {
        if (effectsView != null) {
            // Padding is always base plus the current inset, so repeated inset changes replace the
            // value rather than adding up.
            effectsView.setPadding(effectsView.getPaddingLeft(), effectsView.getPaddingTop(), effectsView.getPaddingRight(), effectsBasePadding + insetBottom);
        }
        if (widgetsView != null) {
            widgetsView.setPadding(widgetsView.getPaddingLeft(), widgetsView.getPaddingTop(), widgetsView.getPaddingRight(), widgetsBasePadding + insetBottom);
        }
    }

    /**
     * Dropping both cached views forces the next setVisible to inflate them again.
     */
    final void clearContentViews() {
        effectsView = null;
        widgetsView = null;
        contentView = null;
        removeAllViews();
    }

    public enum ContentType {
        EFFECTS,
        WIDGETS
    }
}
