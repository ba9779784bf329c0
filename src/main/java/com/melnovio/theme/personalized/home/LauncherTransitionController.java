/*
 * Runs the animations that move the launcher between workspace states and its all apps, widgets
 * and search overlays. animateStateChange ends whatever set is stored, picks the overlay from the
 * launcher's current state and stores the AnimatorSet that buildTransitionAnimator returns. That
 * set shrinks or fades the overlay out while the workspace transition and the drop target bar
 * play; buildZoomAnimator grows an overlay in. Views that implement AnimatableChild follow a fixed
 * sequence around each set: locked, progress 0 at the start, then resetView at the end, which sets
 * their animating flag and progress 1. runningAnimator is the shared state that cancellation,
 * posted starts and the end callbacks check and clear.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;

import java.util.HashMap;
import java.util.Map;

public final class LauncherTransitionController {
    /**
     * The set in flight or waiting to start, null otherwise. cancelAnimation and end listeners
     * clear it, and a posted start runs only while this still holds its set.
     */
    AnimatorSet runningAnimator;
    DesktopLauncher launcher;

    LauncherTransitionController(DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * duration goes only to createStateTransition; overlay timings come from resources. Each call
     * ends the stored set first, so a new transition does not overlap it.
     */
    public final void animateStateChange(Workspace.WorkspaceState startState, Workspace.WorkspaceState newState, int duration, boolean animated, final Runnable onComplete) {
        cancelAnimation();
        // Content is made visible before any branch, so the workspace can be seen as the overlay
        // leaves.
        this.launcher.setContentVisibility(View.VISIBLE);

        DesktopLauncher.LauncherState current = this.launcher.state;
        if (newState != Workspace.WorkspaceState.NORMAL && newState != Workspace.WorkspaceState.SPRING_LOADED) {
            Workspace.WorkspaceState overviewState = Workspace.WorkspaceState.OVERVIEW;
        }
        // Leaving all apps, the search bar view is passed as the last view argument, which
        // applyDropTargetState uses to pick the bar's timing. A move into SPRING_LOADED skips this
        // branch and takes the plain workspace path.
        if (current == DesktopLauncher.LauncherState.ALL_APPS && newState != Workspace.WorkspaceState.SPRING_LOADED) {
            AllAppsContainerView allApps = this.launcher.allAppsView;
            runningAnimator = buildTransitionAnimator(startState, newState, duration, allApps, allApps.getContentView(), allApps.getSearchBarView(), animated, onComplete);
        } else if (current == DesktopLauncher.LauncherState.SEARCH) {
            AnimatorSet anim = AnimatorUtils.newAnimatorSet();
            anim.play(launcher.createStateTransition(Workspace.WorkspaceState.NORMAL, -1, true, null));
            int d = launcher.getResources().getInteger(R.integer.a1);
            // No search bar is passed, so the bar animates over the a1 duration alongside the
            // workspace.
            applyDropTargetState(anim, startState, Workspace.WorkspaceState.NORMAL, d, null);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    // Workspace progress goes from 0 at the start to 1 at the end through
                    // resetView, which also passes false to setAnimating.
                    LauncherTransitionController.setViewProgress(launcher.workspace, 0.0f);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    LauncherTransitionController.resetView(launcher.workspace, false);
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            });
            // The workspace is unlocked before the start, whereas the buildTransitionAnimator
            // paths lock it.
            LauncherTransitionController.lockView(this.launcher.workspace, false);
            runningAnimator = anim;
            runningAnimator.start();
        } else if (current == DesktopLauncher.LauncherState.WIDGETS && newState != Workspace.WorkspaceState.SPRING_LOADED) {
            // ensureAllWidgetsView supplies the widgets view. With no search bar, the drop target
            // bar animates over the duration.
            AllWidgetsContainerView widgets = this.launcher.ensureAllWidgetsView();
            runningAnimator = buildTransitionAnimator(startState, newState, duration, widgets, widgets.getContentView(), null, animated, onComplete);
        } else {
            // Every other case, including any move into SPRING_LOADED, animates only the workspace
            // with no overlay.
            runningAnimator = buildTransitionAnimator(startState, newState, duration, null, null, null, animated, onComplete);
        }
    }

    /**
     * Grows an overlay in. The workspace takes newState at once; when animated, the drop target
     * bar, and the search bar if given, scale from 0.1 to 1 while alpha goes from 0.3 to 1 over
     * 160 ms. The set starts here and is returned, but this method does not store it in
     * runningAnimator. When not animated, every view is put in its final state, onEndCallback runs
     * before returning, and the result is null.
     */
    @SuppressLint({"NewApi"})
    final AnimatorSet buildZoomAnimator(Workspace.WorkspaceState startState, Workspace.WorkspaceState newState, View overlayView, View dropTargetBar, View searchBar, boolean animated, EndCallback onEndCallback, int[] crossFadeOrigin) {
        Workspace workspace = this.launcher.workspace;

        AnimatorSet anim = AnimatorUtils.newAnimatorSet();

        {
            int overlayTransitionTime = launcher.getResources().getInteger(R.integer.a1);
            // The state is set before applyDropTargetState, and the workspace gets no animator of
            // its own in this set.
            launcher.workspace.setState(newState);
            applyDropTargetState(anim, startState, newState, animated ? overlayTransitionTime : 0, searchBar);
            if (animated) {
                // Alpha 0 hides the bar until the first frame, when the animator jumps it to 0.3.
                dropTargetBar.setAlpha(0f);
                dropTargetBar.setVisibility(View.VISIBLE);
                // crossFadeOrigin is in drag layer coordinates; subtracting the bar's own position
                // turns it into a pivot, so the bar grows out of that point. Example: origin (540,
                // 1800) with the bar at (0, 1600) gives pivot (540, 200).
                if (crossFadeOrigin != null) {
                    int[] loc = new int[2];
                    DisplayUtils.getRelativeLocation(dropTargetBar, this.launcher.dragLayer, loc, false);
                    dropTargetBar.setPivotX(crossFadeOrigin[0] - loc[0]);
                    dropTargetBar.setPivotY(crossFadeOrigin[1] - loc[1]);
                }
                // The bar and search bar animators share these holders, so both follow identical
                // values.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
                ObjectAnimator overlayAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(dropTargetBar, scaleX, scaleY, alpha);
                overlayAlphaAnimator.setInterpolator(new DecelerateInterpolator());
                overlayAlphaAnimator.setDuration(160);
                anim.play(overlayAlphaAnimator);
                if (searchBar != null) {
                    searchBar.setAlpha(0f);
                    searchBar.setVisibility(View.VISIBLE);
                    if (crossFadeOrigin != null) {
                        int[] searchLoc = new int[2];
                        DisplayUtils.getRelativeLocation(searchBar, this.launcher.dragLayer, searchLoc, false);
                        searchBar.setPivotX(crossFadeOrigin[0] - searchLoc[0]);
                        searchBar.setPivotY(crossFadeOrigin[1] - searchLoc[1]);
                    }
                    ObjectAnimator searchAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(searchBar, scaleX, scaleY, alpha);
                    searchAlphaAnimator.setDuration(160);
                    searchAlphaAnimator.setInterpolator(new DecelerateInterpolator());
                    anim.play(searchAlphaAnimator);
                }
                // Both views are unlocked before the start and get progress 0 in onAnimationStart;
                // resetView(false) at the end passes false to setAnimating and sets progress 1.
                LauncherTransitionController.lockView(workspace, false);
                LauncherTransitionController.lockView(overlayView, false);
                overlayView.setVisibility(View.VISIBLE);
                final View view = overlayView;
                anim.addListener(new AnimatorEndListener() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        LauncherTransitionController.setViewProgress(workspace, 0.0f);
                        LauncherTransitionController.setViewProgress(view, 0.0f);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        LauncherTransitionController.resetView(workspace, false);
                        LauncherTransitionController.resetView(view, false);
                        if (onEndCallback != null) {
                            onEndCallback.onFinished();
                        }
                    }
                });
                anim.start();
                return anim;
            } else {
                // Without animation, the overlay is forced to neutral translation, scale and alpha
                // and raised above its siblings.
                overlayView.setTranslationX(0.0f);
                overlayView.setTranslationY(0.0f);
                overlayView.setScaleX(1.0f);
                overlayView.setScaleY(1.0f);
                overlayView.setAlpha(1.0f);
                overlayView.setVisibility(View.VISIBLE);
                overlayView.bringToFront();
                dropTargetBar.setVisibility(View.VISIBLE);
                // The same lock, progress and reset sequence as the animated path, run back to
                // back so the views land at progress 1 with animating false.
                LauncherTransitionController.lockView(workspace, false);
                LauncherTransitionController.setViewProgress(workspace, 0.0f);
                LauncherTransitionController.resetView(workspace, false);
                LauncherTransitionController.lockView(overlayView, false);
                LauncherTransitionController.setViewProgress(overlayView, 0.0f);
                LauncherTransitionController.resetView(overlayView, false);
                // The callback runs synchronously here, before null is returned.
                onEndCallback.onFinished();
                return null;
            }
        }
    }

    /**
     * Takes the overlay out while createStateTransition moves the workspace to newState.
     * layerViews is handed to createStateTransition, and views stored with value 1 get a hardware
     * layer only while the set runs. All apps starts immediately, and other animated cases start
     * through workspace.post. With animated false, views are reset synchronously and onComplete
     * runs before null is returned.
     */
    private AnimatorSet buildTransitionAnimator(Workspace.WorkspaceState startState, Workspace.WorkspaceState newState, int duration, final View overlayView, final View overlayContent, final View dropTargetBar, boolean animated, final Runnable onComplete) {
        int animationDuration;

        AnimatorSet anim = AnimatorUtils.newAnimatorSet();

        Resources res = this.launcher.getResources();
        animationDuration = res.getInteger(R.integer.a1);

        final Workspace workspace = this.launcher.workspace;

        final HashMap<View, Integer> layerViews = new HashMap<>();
        Animator workspaceAnimator = this.launcher.createStateTransition(newState, duration, animated, layerViews);
        // When animated is false, the bar gets duration 0.
        applyDropTargetState(anim, startState, newState, animated ? animationDuration : 0, dropTargetBar);

        if (animated) {
            // All apps gets its own zoom: a fade over R.integer.x and a shrink to 0.1 over
            // R.integer.y, both on the curve from Interpolators2.create. A null overlayView never
            // enters here, because instanceof is false for null.
            if (overlayView instanceof AllAppsContainerView) {
                if (workspaceAnimator != null) {
                    anim.play(workspaceAnimator);
                }

                Interpolator zoomOutInterpolator = Interpolators2.create(0.68f, 0.0f, 0.69f, 0.93f);

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(overlayView, "alpha", 1.0f, 0.0f);
                alphaAnim.setDuration(res.getInteger(R.integer.x));
                alphaAnim.setInterpolator(zoomOutInterpolator);
                anim.play(alphaAnim);

                // The pivot is the centre of the view findViewInLayout returns for 19 on its page,
                // expressed in overlayContent's coordinates so the content shrinks toward it.
                // Example: a 100 by 100 view at (500, 1700) with content at (0, 200) gives pivot
                // (550, 1550).
                int pageIndex = workspace.getPageIndexForScreenId(ComponentUid.getFeatureScreenId(19), false);
                View targetButton = this.launcher.findViewInLayout(19, pageIndex, null);
                int[] allAppsLocation = new int[2];
                DragLayer dl = this.launcher.dragLayer;
                if (targetButton != null) {
                    int[] apLoc = new int[2];
                    DisplayUtils.getRelativeLocation(targetButton, dl, allAppsLocation, false);
                    DisplayUtils.getRelativeLocation(overlayContent, dl, apLoc, false);
                    allAppsLocation[0] = allAppsLocation[0] + (targetButton.getWidth() / 2) - apLoc[0];
                    allAppsLocation[1] = allAppsLocation[1] + (targetButton.getHeight() / 2) - apLoc[1];
                } else {
                    // Without that view, the pivot is the horizontal middle and bottom edge of the
                    // drag layer: a 1080 by 1920 layer gives (540, 1920).
                    int midX = dl.getWidth() / 2;
                    int midY = dl.getHeight();
                    allAppsLocation[0] = midX;
                    allAppsLocation[1] = midY;
                }
                overlayContent.setPivotX(allAppsLocation[0]);
                overlayContent.setPivotY(allAppsLocation[1]);
                ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(overlayContent,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.1f));
                scaleAnim.setInterpolator(zoomOutInterpolator);
                scaleAnim.setDuration(res.getInteger(R.integer.y));
                anim.play(scaleAnim);
                final EndCallback endCallback = null;
                // Locked for the zoom. resetView(true) at the end passes true to setAnimating and
                // sets progress 1.
                LauncherTransitionController.lockView(workspace, true);
                LauncherTransitionController.lockView(overlayView, true);
                // The hardware layer lasts only for the zoom.
                overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                overlayContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // Layers are dropped and every scale and alpha restored, so the hidden
                        // overlay holds neutral values the next time it is shown.
                        overlayView.setLayerType(View.LAYER_TYPE_NONE, null);
                        overlayContent.setLayerType(View.LAYER_TYPE_NONE, null);
                        overlayView.setVisibility(View.GONE);
                        overlayView.setAlpha(1.0f);
                        overlayView.setScaleX(1.0f);
                        overlayView.setScaleY(1.0f);
                        overlayContent.setScaleX(1.0f);
                        overlayContent.setScaleY(1.0f);
                        overlayContent.setAlpha(1.0f);
                        LauncherTransitionController.resetView(overlayView, true);
                        LauncherTransitionController.resetView(workspace, true);
                        if (endCallback != null) {
                            endCallback.onFinished();
                        }
                        Runnable runnable = onComplete;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                // Started at once, so it skips the runningAnimator check that guards the posted
                // starts below; animateStateChange still stores it.
                anim.start();
                return anim;
            }
            // On the remaining animated paths the workspace animator joins the set, and the
            // overlay animation depends on whether the overlay is on screen.
            if (workspaceAnimator != null) {
                anim.play(workspaceAnimator);
            }
            final EndCallback endCallback2 = null;
            // With no overlay, or one that is not visible, only the workspace animates; the end
            // listener still hides and resets the overlay if one was passed.
            if (overlayView == null || overlayView.getVisibility() != View.VISIBLE) {
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                            LauncherTransitionController.resetView(overlayView, true);
                        }
                        LauncherTransitionController.resetView(workspace, true);
                        // onComplete runs after the overlay is hidden and reset, but before layers
                        // are dropped and overlayContent and the bar are restored.
                        Runnable runnable = onComplete;
                        if (runnable != null) {
                            runnable.run();
                        }
                        // Each view stored with value 1 loses its hardware layer; views with other
                        // values are left untouched.
                        for (Map.Entry<View, Integer> e : layerViews.entrySet()) {
                            View v = e.getKey();
                            if (e.getValue().intValue() == 1) {
                                v.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }
                        if (overlayContent != null) {
                            overlayContent.setTranslationX(0.0f);
                            overlayContent.setTranslationY(0.0f);
                            overlayContent.setAlpha(1.0f);
                        }
                        if (dropTargetBar != null) {
                            dropTargetBar.setAlpha(1.0f);
                        }
                        // Marks that no set is in flight any more.
                        LauncherTransitionController.this.runningAnimator = null;
                        if (endCallback2 != null) {
                            endCallback2.onFinished();
                        }
                    }
                });
            } else {
                // A visible overlay's content shrinks to 0.1 and fades to 0 together over the a1
                // duration on a decelerating curve. It is stored with value 1, so it gets a
                // hardware layer for the run.
                DecelerateInterpolator quadOut = new DecelerateInterpolator(1.0f);
                layerViews.put(overlayContent, 1);
                ObjectAnimator childAnim = ObjectAnimator.ofPropertyValuesHolder(overlayContent,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.1f),
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                childAnim.setInterpolator(quadOut);
                childAnim.setDuration(animationDuration);
                anim.play(childAnim);
                final EndCallback endCallback3 = null;
                View view = overlayView;
                // Both views are locked for the run; the end listener below matches the one above.
                LauncherTransitionController.lockView(view, true);
                LauncherTransitionController.lockView(workspace, true);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                            LauncherTransitionController.resetView(overlayView, true);
                        }
                        LauncherTransitionController.resetView(workspace, true);
                        Runnable runnable = onComplete;
                        if (runnable != null) {
                            runnable.run();
                        }
                        for (Map.Entry<View, Integer> e : layerViews.entrySet()) {
                            View v = e.getKey();
                            if (e.getValue().intValue() == 1) {
                                v.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }
                        if (overlayContent != null) {
                            overlayContent.setTranslationX(0.0f);
                            overlayContent.setTranslationY(0.0f);
                            overlayContent.setAlpha(1.0f);
                        }
                        if (dropTargetBar != null) {
                            dropTargetBar.setAlpha(1.0f);
                        }
                        LauncherTransitionController.this.runningAnimator = null;
                        if (endCallback3 != null) {
                            endCallback3.onFinished();
                        }
                    }
                });
            }
            final AnimatorSet animator = anim;
            // The start is posted rather than immediate. By the time it runs, animateStateChange
            // has stored this set, and if a later call cancelled or replaced it, the check fails
            // and the set never starts.
            workspace.post(new Runnable() {
                @Override
                public final void run() {
                    if (LauncherTransitionController.this.runningAnimator == animator) {
                        // Progress 0 is applied just before the start. Layers are switched on, and
                        // when FeatureFlags6.hardwareLayersEnabled is set and the view is hardware
                        // accelerated, they are built in advance instead of on the first frame.
                        LauncherTransitionController.setViewProgress(overlayView, 0.0f);
                        LauncherTransitionController.setViewProgress(workspace, 0.0f);
                        for (Map.Entry<View, Integer> e : layerViews.entrySet()) {
                            View v = e.getKey();
                            if (e.getValue().intValue() == 1) {
                                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }
                            if (FeatureFlags6.hardwareLayersEnabled && DisplayUtils.isHardwareAccelerated(v)) {
                                v.buildLayer();
                            }
                        }
                        animator.start();
                    }
                }
            });
            return anim;
        } else {
            // Without animation the final state is applied now: the overlay is hidden, and both
            // views go through lock, progress 0 and reset(true) in that order.
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
                LauncherTransitionController.lockView(overlayView, true);
                LauncherTransitionController.setViewProgress(overlayView, 0.0f);
                LauncherTransitionController.resetView(overlayView, true);
            }
            LauncherTransitionController.lockView(workspace, true);
            LauncherTransitionController.setViewProgress(workspace, 0.0f);
            LauncherTransitionController.resetView(workspace, true);
            if (onComplete != null) {
                onComplete.run();
            }
            return null;
        }
    }

    /**
     * Moves the drop target bar to newState.barVisibility. A non-null overlaySearchBar only
     * chooses the timing: NORMAL_HIDDEN to NORMAL snaps at once, a start from NORMAL snaps when
     * anim ends, and any other start animates over duration. Without it the bar animates over
     * duration, which callers pass as 0 when not animated.
     */
    final void applyDropTargetState(AnimatorSet anim, Workspace.WorkspaceState startState, Workspace.WorkspaceState newState, int duration, View overlaySearchBar) {
        final AlternativeDropTargetBar.VisibilityState visibilityState = newState.barVisibility;
        if (overlaySearchBar != null) {
            if (newState == Workspace.WorkspaceState.NORMAL && startState == Workspace.WorkspaceState.NORMAL_HIDDEN) {
                this.launcher.dropTargetBar.animateToState(visibilityState, 0);
            } else if (startState == Workspace.WorkspaceState.NORMAL) {
                // Waits for anim to end, then snaps the bar with duration 0.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        LauncherTransitionController.this.launcher.dropTargetBar.animateToState(visibilityState, 0);
                    }
                });
            } else {
                this.launcher.dropTargetBar.animateToState(visibilityState, duration);
            }
        } else {
            this.launcher.dropTargetBar.animateToState(visibilityState, duration);
        }
    }

    /**
     * Each helper acts only on AnimatableChild views; other views, and null, are ignored because
     * instanceof fails.
     */
    private static void lockView(View view, boolean lock) {
        if (view instanceof AnimatableChild) {
            ((AnimatableChild) view).setLocked(lock);
        }
    }

    static void setViewProgress(View view, float progress) {
        if (view instanceof AnimatableChild) {
            ((AnimatableChild) view).setProgress(progress);
        }
    }

    /**
     * The flag goes to setAnimating, not setLocked. Progress is set to 1 afterwards in every case,
     * so callers pair this with setViewProgress 0 at the start.
     */
    static void resetView(View view, boolean lock) {
        if (view instanceof AnimatableChild) {
            ((AnimatableChild) view).setAnimating(lock);
        }
        setViewProgress(view, 1.0f);
    }

    /**
     * A started set reports onAnimationEnd on cancel, so its cleanup listeners and onComplete
     * still run from here. Clearing the field also stops a set whose start is still posted,
     * because the posted runnable compares against this field.
     */
    final void cancelAnimation() {
        if (runningAnimator != null) {
            runningAnimator.setDuration(0L);
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    /**
     * Run when a buildZoomAnimator set ends, or at once when that method runs without animation.
     */
    interface EndCallback {
        void onFinished();
    }

    /** The search transition has ended: no transition is running any more. */
    static final class SearchShownListener extends AnimatorListenerAdapter {
        private final LauncherTransitionController controller;

        SearchShownListener(LauncherTransitionController controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clears the field only while it still holds this animation, so a newer transition
            // stored meanwhile is left alone.
            if (controller.runningAnimator == animation) {
                controller.runningAnimator = null;
            }
        }
    }

    /** All apps has zoomed in: the transition is over and the drawer takes the focus. */
    static final class AllAppsShownCallback implements EndCallback {
        private final LauncherTransitionController controller;

        AllAppsShownCallback(LauncherTransitionController controller) {
            this.controller = controller;
        }

        @Override
        public void onFinished() {
            // Clears the field unconditionally, then gives focus to the all apps view.
            controller.runningAnimator = null;
            controller.launcher.allAppsView.requestFocus();
        }
    }

    /**
     * The widgets picker has zoomed in: the transition is over, and the launcher is in WIDGETS
     * while the picker is on top (ShowWidgetsCallback), so the return to the workspace hides it.
     */
    static final class WidgetsShownCallback implements EndCallback {
        private final LauncherTransitionController controller;

        WidgetsShownCallback(LauncherTransitionController controller) {
            this.controller = controller;
        }

        @Override
        public void onFinished() {
            controller.runningAnimator = null;
            // That callback changes the state only if the alert helper's current page is an
            // AllWidgetsContainerView.
            new ShowWidgetsCallback(controller).onFinished();
        }
    }
}
