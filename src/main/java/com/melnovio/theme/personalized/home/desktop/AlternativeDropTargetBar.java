/*
 * Swaps a bar area between a normal view, usually the search bar, and a row of drop-target buttons
 * while items are dragged. setupDropTargets collects the buttons from the inflated bar view and
 * wires them into the DragController. registerDropTargets then adds this bar as a drag listener,
 * so onDragStart animates to the DROP_TARGET state and resetDropState animates back to
 * NORMAL_VIEW. Each transition rebuilds two AnimatorSets, one per view, which fade and slide their
 * views by offsets scaled by the cell height. onFinishInflate must run before setupDropTargets,
 * since the buttons are looked up inside the bar view.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.VisibilityUpdateListener;
import com.melnovio.theme.personalized.home.ViewAnimatorWrapper;
import com.melnovio.theme.personalized.home.desktop.dragdrop.ButtonDropTarget;
import com.melnovio.theme.personalized.home.desktop.dragdrop.DeleteDropTarget;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates between the normal view (usually the search bar) and the drop targets.
 */
public class AlternativeDropTargetBar extends FrameLayout implements DragController.DragListener {
    /**
     * Transition length in milliseconds for drag start, hide and reset. A value of 0 or less makes
     * animateView apply the end state at once.
     */
    public static int animationDuration = 230;
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Multiplier for the state offsets: an offset of -1 moves the drop-target bar up by one cell
     * height.
     */
    private int cellHeight;
    /**
     * Added only to the drop-target bar's translation, never to the normal view's.
     */
    private int barTopOffset = 0;

    /**
     * Each setupDropTargets call appends to this list; register and unregister walk it.
     */
    private List<ButtonDropTarget> dropTargets = new ArrayList<>(3);

    /**
     * One-shot flag. When set, the next resetDropState leaves the drop targets showing and clears
     * the flag, and hide() later brings the normal view back.
     */
    public boolean skipNextHide = false;
    /**
     * Both sets are rebuilt on every transition; they are kept so that a running set can be
     * cancelled before its replacement starts.
     */
    private AnimatorSet normalViewAnimator;
    private AnimatorSet dropTargetAnimator;
    // Normal view is whatever was in the drop target bar before we replaced it with the drop
    // targets, usually the search bar.
    View normalView;
    /**
     * The inflated bar that holds the drop-target buttons; onFinishInflate finds it.
     */
    View dropTargetBarView;

    public AlternativeDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false); // Let drop targets float off.
    }

    public AlternativeDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after onFinishInflate, since the ids are resolved inside dropTargetBarView. Each
     * button gets this bar and the launcher, and joins the controller both as a drag listener and
     * as a drop target. The casts throw ClassCastException if a button is not also a
     * DragController.DragListener and a DragLayer2. A DeleteDropTarget becomes the controller's
     * delete target; if there are several, the last one wins.
     */
    public final void setupDropTargets(DesktopLauncher launcher, DragController dragController, int[] dropTargetIds, int cellHeight, int barTopOffset) {
        this.cellHeight = cellHeight;
        this.barTopOffset = barTopOffset;
        for (int id : dropTargetIds) {
            ButtonDropTarget target = dropTargetBarView.findViewById(id);
            dropTargets.add(target);
        }
        for (ButtonDropTarget target : dropTargets) {
            target.setDropTargetBar(this);
            if (target instanceof DeleteDropTarget)
                dragController.deleteDropTarget = target;
            dragController.addDragListener((DragController.DragListener) target);
            dragController.addDropTarget((DragLayer2) target);
            target.setLauncher(launcher);
        }
    }

    /**
     * If none of the buttons is a DeleteDropTarget, deletion is switched off on the controller,
     * and unregisterDropTargets turns it back on. Adding this bar as a drag listener is what
     * drives the show and hide animations.
     */
    public final void registerDropTargets(DragController dragController) {
        boolean hasDeleteTarget = false;
        for (ButtonDropTarget target : dropTargets) {
            dragController.removeDropTarget(target);
            dragController.addDropTarget(target);
            if (target instanceof DeleteDropTarget)
                hasDeleteTarget = true;
        }
        if(!hasDeleteTarget)
            dragController.deleteEnabled = false;
        dragController.addDragListener(this); // Setup visibility updates.
    }

    /**
     * Undoes registerDropTargets by removing the targets and this listener. It always re-enables
     * delete, whether or not registration had disabled it.
     */
    public final void unregisterDropTargets(DragController dragController) {
        for (ButtonDropTarget target : dropTargets) {

            dragController.removeDropTarget(target);
        }
        dragController.deleteEnabled = true;
        dragController.removeDragListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dropTargetBarView = findViewById(R.id.am3);

        // Always hide this view.
        dropTargetBarView.setAlpha(0f);
        // The bar view has to exist before its animator is built, because the set targets it.
        prepareDropTargetBarAnimator();
    }

    // Defines states that drop target bar can be in, with different alpha and translate y values.
    public enum VisibilityState {
        /**
         * Every state ends with the drop-target alpha at 1 and the normal view unshifted. The
         * states differ in the normal view's alpha, the drop-target bar's offset in cell heights,
         * and the interpolators. NORMAL_VIEW, for example, fades the normal view in with
         * deceleration and lifts the bar one cell up.
         */
        INVISIBLE(0f, -1f, accelerateInterpolator, accelerateInterpolator), NORMAL_VIEW(1f, -1f,
                decelerateInterpolator, accelerateInterpolator), DROP_TARGET(0f, 0f,
                accelerateInterpolator, decelerateInterpolator);

        final float normalViewAlpha;
        final float dropTargetAlpha;
        final float normalViewOffset;
        final float dropTargetOffset;
        TimeInterpolator normalViewInterpolator = null;
        TimeInterpolator dropTargetInterpolator = null;

        /**
         * The second argument sets only the drop-target offset; the drop-target alpha and the
         * normal view's offset are fixed here.
         */
        VisibilityState(float normalViewAlpha, float dropTargetViewOffset,
                        TimeInterpolator normalViewInterpolator, TimeInterpolator dropTargetInterpolator) {
            this.normalViewAlpha = normalViewAlpha;
            this.dropTargetAlpha = 1f;
            this.normalViewOffset = 0f;
            this.dropTargetOffset = dropTargetViewOffset;
            this.normalViewInterpolator = normalViewInterpolator;
            this.dropTargetInterpolator = dropTargetInterpolator;
        }
    }

    /**
     * A null view clears the normal-view animator. animateToState then builds a new one anyway,
     * and animateView skips the null view.
     */
    public void setNormalView(View normalView) {
        this.normalView = normalView;
        if (this.normalView != null) {
            prepareNormalViewAnimator();
        } else {
            normalViewAnimator = null;
        }
    }

    private void prepareDropTargetBarAnimator() {
        // A running set is cancelled before it is replaced, so the old transition stops instead of
        // competing with the new one.
        if (dropTargetAnimator != null && dropTargetAnimator.isRunning()) {
            dropTargetAnimator.cancel();
        }
        dropTargetAnimator = new AnimatorSet();
        dropTargetAnimator.setTarget(dropTargetBarView);
        dropTargetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible at the start so that a fade-in can be seen, even if the
                // view was hidden when the last transition ended.
                dropTargetBarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dropTargetBarView != null) {
                    // Once the animation ends or is cancelled,
                    // VisibilityUpdateListener.updateVisibility decides the final visibility.
                    VisibilityUpdateListener.updateVisibility(dropTargetBarView);
                }
            }
        });
    }

    private void prepareNormalViewAnimator() {
        if (normalViewAnimator != null && normalViewAnimator.isRunning()) {
            normalViewAnimator.cancel();
        }
        normalViewAnimator = new AnimatorSet();
        normalViewAnimator.setTarget(normalView);
        normalViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (normalView != null) {
                    // While the search bar is switched off in SearchPrefs, it stays invisible even
                    // at the start of a fade-in.
                    if(normalView instanceof SearchBar && !SearchPrefs.isShowSearchBar())
                        normalView.setVisibility(View.INVISIBLE);
                    else
                        normalView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (normalView != null) {
                    VisibilityUpdateListener.updateVisibility(normalView);
                }
            }
        });
    }

    /**
     * Both animators are rebuilt first, so calling this mid-transition cancels the transition in
     * progress before both views head toward toState with the same duration.
     */
    public final void animateToState(VisibilityState toState, int duration) {
        prepareNormalViewAnimator();
        prepareDropTargetBarAnimator();
        animateView(normalViewAnimator, normalView, toState.normalViewAlpha,
                toState.normalViewOffset, toState.normalViewInterpolator, duration);
        animateView(dropTargetAnimator, dropTargetBarView, toState.dropTargetAlpha,
                toState.dropTargetOffset, toState.dropTargetInterpolator, duration);
    }

    private void animateView(AnimatorSet animatorSet, View v, float alpha, float value,
                             TimeInterpolator interpolator, int duration) {
        // A missing view gets no animation. The search bar, while hidden by preference, is simply
        // kept invisible.
        if(v == null) return;
        if(v instanceof SearchBar && !SearchPrefs.isShowSearchBar()) {
            v.setVisibility(View.INVISIBLE);
            return;
        }
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        List<Animator> animators = new ArrayList<>(1);
        // Fade
        if (duration > 0) {
            if (Float.compare(v.getAlpha(), alpha) != 0) {
                ViewAnimatorWrapper alphaAnim = new ViewAnimatorWrapper(v);
                alphaAnim.alpha(alpha).withLayer().setDuration(duration);
                animators.add(alphaAnim);
            }
        } else {
            v.setAlpha(alpha);
            // Manually update visibility.
            VisibilityUpdateListener.updateVisibility(v);
        }
        // Translate
        float y = cellHeight * value;
        if (v == dropTargetBarView) {
            y += barTopOffset;
        }
        // The comparison is exact, so a view already sitting at y gets no translate animator.
        if (Float.compare(v.getTranslationY(), y) != 0) {
            if (duration > 0) {
                ViewAnimatorWrapper translateAnim = new ViewAnimatorWrapper(v);
                translateAnim.translationY(y).withLayer().setDuration(duration);
                animators.add(translateAnim);
            } else {
                v.setTranslationY(y);
            }
        }
        // If neither property changes, the set is never started, so its start and end listeners do
        // not run for this view.
        if (animators.size() > 0) {
            animatorSet.playTogether(animators);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();
        }
    }

    @Override
    public final void onDragStart(DragSource dragSource, Object info) {
        // Items of type 19 keep the normal view while dragged.
        boolean shouldActivateDropTargets = true;
        // Any other info, including null or an object that is not a FeatureInfo, switches to the
        // drop targets.
        if (info instanceof FeatureInfo && ((FeatureInfo) info).featureId == 19) {
            shouldActivateDropTargets = false;
        }
        if (shouldActivateDropTargets) {
            animateToState(VisibilityState.DROP_TARGET, animationDuration);
        }
    }

    /** Back to the normal view once a drop on a target has played out (skipNextHide held it). */
    public final void hide() {
        animateToState(VisibilityState.NORMAL_VIEW, animationDuration);
    }

    @Override
    public final void resetDropState() {
        // Show the search bar if applicable.
        if (!skipNextHide) {
            animateToState(VisibilityState.NORMAL_VIEW, animationDuration);
        } else {
            skipNextHide = false;
        }
    }

    /**
     * Returns the normal view's rectangle in screen coordinates, or null when there is no normal
     * view. Example: a view at (0, 48) that is 1080 by 120 gives left 0, top 48, right 1080,
     * bottom 168.
     */
    public Rect getNormalViewBounds() {
        Rect bounds = null;
        if (normalView != null) {
            int[] loc = new int[2];
            normalView.getLocationOnScreen(loc);
            bounds = new Rect();
            bounds.left = loc[0];
            bounds.top = loc[1];
            bounds.right = loc[0] + normalView.getWidth();
            bounds.bottom = loc[1] + normalView.getHeight();
        }
        return bounds;
    }

    public View getNormalView() {
        return normalView;
    }
}
