/*
 * Runs the launcher's hint animations. animate and animateFolder build an AppFeature around the
 * centre of the workspace viewport or of the shared folder, then start its animator, and draw
 * forwards to its thumbnail only while that animator runs. Every hint type except WORKSPACE_CENTER
 * also shows a custom toast, which a Handler loop re-shows every 500 ms until dismiss flags it or
 * about 4.8 s pass. The animation, toast and cancelToast fields are shared between these methods
 * and that loop, and each new hint first cancels the running one at once.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;

public final class AnimationController {


    /**
     * Set true as soon as a hint is requested, before the null checks that may abort it.
     */
    public boolean active = false;
    LauncherRootView launcherRootView;
    AppFeature animation;
    InsettableFrameLayout.InsetsListener insetsListener;
    Toast toast;
    /**
     * Set by dismiss and read by the toast loop on its next tick, so a dismissed toast goes away
     * within about 500 ms rather than at once.
     */
    boolean cancelToast = false;
    private DesktopLauncher launcher;

    AnimationController(DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    public final boolean isAnimating() {
        return animation != null && animation.animator.isRunning();
    }

    public final int getAnimationType() {
        // 0 means no hint exists, or the last one was cleared.
        return animation != null ? animation.type : 0;
    }

    public final void draw(Canvas canvas) {
        if (animation != null && isAnimating()) {
            animation.thumbnail.draw(canvas);
        }
    }

    public final void animate(int type) {
        switch (type) {
            case AppFeature.AppFeatureType.GESTURE_HINT:
            case AppFeature.AppFeatureType.WORKSPACE_CENTER:
            case AppFeature.AppFeatureType.GUIDE_HINT:
            case AppFeature.AppFeatureType.TEXT_HINT: {
                // Cancels any running hint at once so the new one replaces it. A hint that has
                // already finished stays in the field until it is overwritten here.
                cancelAnimation(true);
                active = true;
                View dragLayer = launcher.dragLayer;
                Workspace workspace = launcher.workspace;
                if(workspace == null ||dragLayer == null){
                    return;
                }
                if (type == AppFeature.AppFeatureType.WORKSPACE_CENTER) {
                    int width = dragLayer.getWidth();
                    int height = dragLayer.getHeight();
                    int scrollX = workspace.getScrollX() + ((PagedView) workspace).getViewportOffsetX();
                    // Centre of the visible viewport in workspace scroll coordinates. With a
                    // viewport width of 1080, scrollX 2160 and offset 0, centerX is 540 + 2160 =
                    // 2700.
                    int centerX = workspace.getViewportWidth() / 2 + scrollX;
                    int scrollY = workspace.getScrollY() + ((PagedView) workspace).getViewportOffsetY();
                    int centerY = workspace.getViewportHeight() / 2 + scrollY;
                    animation = new AppFeature(workspace, type, width, height, centerX, centerY);
                    animation.animator.start();
                } else {
                    dragLayer.getWidth();
                    int height = dragLayer.getHeight();
                    int scrollX = workspace.getScrollX() + ((PagedView) workspace).getViewportOffsetX();
                    int centerX = workspace.getViewportWidth() / 2 + scrollX;
                    int scrollY = workspace.getScrollY() + ((PagedView) workspace).getViewportOffsetY();
                    int centerY = workspace.getViewportHeight() / 2 + scrollY;
                    animation = new AppFeature(workspace,height , centerX, centerY,type);
                    animation.animator.start();
                    // Unlike WORKSPACE_CENTER, these hint types also get a toast.
                    showToast(type);
                }
                break;
            }
            case AppFeature.AppFeatureType.BOOST_HINT: {
                // BOOST_HINT targets the shared folder instead of the workspace. Any other type is
                // ignored.
                animateFolder(type);
                break;
            }
            default:
                break;
        }


    }

    public final void animateFolder(int type) {
        cancelAnimation(true);
        active = true;
        cancelToast = false;
        View dragLayer = launcher.dragLayer;
        SharedFolder folder = launcher.sharedFolder;
        if(folder==null ||dragLayer == null){
            return;
        }
        dragLayer.getWidth();
        int height = dragLayer.getHeight();
        // Centre in the folder's own coordinates, with no scroll offset, unlike the workspace case
        // in animate.
        int centerX = folder.getWidth() / 2;
        int centerY = folder.getHeight() / 2;
        animation = new AppFeature(folder, height, centerX, centerY,type);
        animation.animator.start();
        showToast(type);
    }

    private void cancelAnimation(boolean immediate) {
        if (animation != null && animation.animator.isRunning()) {
            if (immediate) {
                animation.animator.cancel();
                animation = null;
                return;
            }
            // Deferred cancel: the AppFeature is flagged, and when it reports its end it clears
            // the field only if the field still holds that same AppFeature. A hint started in
            // between therefore is not wiped.
            AppFeature animation = this.animation;
            AppFeature.EndListener anonymousEndListener = new AppFeature.EndListener() {

                @Override
                public final void onEnd(AppFeature animation) {
                    if (AnimationController.this.animation == animation) {
                        AnimationController.this.animation = null;
                    }
                }
            };
            animation.cancelRequested = true;
            animation.endListener = anonymousEndListener;
        }
    }

    public final void dismiss(boolean immediate) {
        // Only flags the toast; the repeating runnable in showToast cancels it on its next tick.
        if (toast != null) {
            cancelToast = true;
        }
        cancelAnimation(immediate);
        // The current guide is dismissed whether or not any hint was running.
        GuideManager.getInstance().dismissCurrent();
    }

    public final void toggle() {
        if (GuideHelper.isNewGestureVersion()) {
            animate(AppFeature.AppFeatureType.GESTURE_HINT);
        } else {
            animate(AppFeature.AppFeatureType.GUIDE_HINT);
        }
    }

    private void showToast(int type) {
        cancelToast = false;

        // Hides the previous hint toast before the new one is built.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = new Toast(AppContext.getInstance());
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.k8, null);
        TextView textView = ((TextView) view.findViewById(R.id.aoi));
        // WORKSPACE_CENTER has no case here. GESTURE_HINT keeps the layout's own text unless the
        // new gesture version is active.
        switch (type) {
            case AppFeature.AppFeatureType.GESTURE_HINT: {
                if (GuideHelper.isNewGestureVersion()) {
                    textView.setText(R.string.ti);
                }
                break;
            }
            case AppFeature.AppFeatureType.GUIDE_HINT: {
                if (GuideHelper.isNewGestureVersion()) {
                    textView.setText(R.string.tm);
                } else {
                    textView.setText(R.string.tl);
                }
                break;
            }
            case AppFeature.AppFeatureType.TEXT_HINT: {
                textView.setText(R.string.tk);
                break;
            }
            case AppFeature.AppFeatureType.BOOST_HINT: {
                textView.setText(R.string.tj);
                textView.setBackgroundDrawable(launcher.getResources().getDrawable(R.drawable.a_k));
                break;
            }
        }

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // A new Handler on the calling thread's looper for each toast, so the remover clears only
        // this toast's loop.
        Handler handler = new Handler();
        // Re-shows the toast every 500 ms so it stays up past LENGTH_LONG. With the remover at
        // 4800 ms it runs about nine times, from 500 ms to 4500 ms. A null toast is skipped
        // through the caught exception.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // A requested cancel ends the loop by not reposting, and clears the flag so the
                // next hint starts fresh.
                if (cancelToast) {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    cancelToast = false;
                    return;
                }
                try {
                    toast.show();
                } catch (NullPointerException ignored) {
                }

                handler.postDelayed(this, 500);
            }
        }, 500);
        // Removes every pending post on this Handler, which ends the loop after about 4.8 s even
        // when nothing dismisses it.
        Runnable runnable = new CallbackRemover(handler);
        handler.postDelayed(runnable, 4800);
    }
}
