/*
 * Owns the single overlay window that shows the floating ball view. The constructor inflates the
 * ball view, wires a FloatingBallDragLayout as its position listener and picks the window type for
 * the API level. scheduleShow posts showRunnable after 500 ms; the runnable either attaches the
 * window and plays the ball's intro animations for the newest message, or, when already attached,
 * shows or queues that message, and in both cases reports the message summary to the settings
 * callback. moveTo and hide act only while attached, which the runnable sets and hide clears.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.calbefen.notification.FloatingBallView;
import com.calbefen.notification.FloatingBallView$11;
import com.calbefen.notification.FloatingBallView$13;
import com.calbefen.notification.FloatingBallView$20;
import com.calbefen.notification.FloatingBallView$21;
import com.calbefen.notification.NotificationMessageAlertActivity;

public final class FloatingBallWindow {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public FloatingBallView ballView;
    public int windowType;
    public FloatingBallDragLayout dragLayout;
    /**
     * Posted by scheduleShow; the same instance is reused so removeCallbacks can drop duplicate
     * posts.
     */
    Runnable showRunnable;
    boolean attached = false;
    public boolean shown = false;
    /**
     * Set by scheduleShow only when true, and cleared by the runnable after it attaches the window
     * and reads it.
     */
    boolean lockScreenFlag = false;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so the application context must already be
         * available then.
         */
        private static FloatingBallWindow instance = new FloatingBallWindow();

        public static FloatingBallWindow getInstance() {
            return instance;
        }
    }

    /**
     * Passing false never clears a flag set earlier; the flag stays until the next attach consumes
     * it.
     */
    public final void scheduleShow(final boolean onLockScreen) {
        if (onLockScreen) {
            lockScreenFlag = onLockScreen;
        }
        ThreadUtils.postDelayed(this.showRunnable, 500L);
    }

    public final void hide() {
        // Resets the ball view before detaching; the attached check makes repeated calls harmless
        // and skips removeView on a window that was never added.
        if (this.attached && this.ballView != null) {
            this.ballView.reset();
            this.windowManager.removeView(this.ballView);
            this.attached = false;
        }
    }

    public final void moveTo(int x, int y) {
        // Ignored while detached, so animation updates that arrive after hide are dropped instead
        // of updating a removed view.
        if (this.attached) {
            this.layoutParams.x = x;
            this.layoutParams.y = y;
            this.windowManager.updateViewLayout(this.ballView, this.layoutParams);
        }
    }

    private FloatingBallWindow() {
        this.windowManager = (WindowManager) AppContext.getAppContext().getSystemService("window");
        this.ballView = (FloatingBallView) LayoutInflater.from(AppContext.getAppContext()).inflate(ResourceIds3.LayoutIds.acb_phone_notification_floatingball, null);
        this.dragLayout = new FloatingBallDragLayout(AppContext.getAppContext());
        // The drag layout receives every ball position change and may rewrite the point to pin the
        // ball onto the remove target.
        this.ballView.setPositionChangeListener(this.dragLayout);
        this.showRunnable = new Runnable() {
            public final void run() {
                // Removes other pending posts of this runnable, so a burst of scheduleShow calls
                // within the delay leads to one run.
                ThreadUtils.removeCallbacks(FloatingBallWindow.this.showRunnable);
                String str = null;
                if (!FloatingBallWindow.this.attached) {
                    FloatingBallWindow.this.layoutParams = new WindowManager.LayoutParams();
                    FloatingBallWindow.this.layoutParams.width = FloatingBallView.ballWidth;
                    FloatingBallWindow.this.layoutParams.height = FloatingBallView.ballHeight;
                    // Format -3 is PixelFormat.TRANSLUCENT; gravity 51 is TOP|LEFT, so x and y are
                    // offsets from the screen's top-left corner.
                    FloatingBallWindow.this.layoutParams.format = -3;
                    FloatingBallWindow.this.layoutParams.type = FloatingBallWindow.this.windowType;
                    FloatingBallWindow.this.layoutParams.gravity = 51;
                    FloatingBallWindow.this.layoutParams.x = FloatingBallView.ballX;
                    FloatingBallWindow.this.layoutParams.y = FloatingBallView.ballY;
                    // 552 combines FLAG_NOT_FOCUSABLE, FLAG_NOT_TOUCH_MODAL and
                    // FLAG_LAYOUT_NO_LIMITS.
                    FloatingBallWindow.this.layoutParams.flags = 552;
                    FloatingBallWindow.this.windowManager.addView(FloatingBallWindow.this.ballView, FloatingBallWindow.this.layoutParams);
                    FloatingBallWindow.this.attached = true;
                    FloatingBallWindow.this.ballView.reset();
                    // The intro animations and message binding run only when the ball view has a
                    // newest message.
                    MessageGroup newestMsg = FloatingBallWindow.this.ballView.getNewestMsg();
                    if (newestMsg != null) {
                        FloatingBallView.bindMessage(FloatingBallWindow.this.ballView.primaryMsgView, newestMsg);
                        FloatingBallWindow.this.ballView.primaryMsgView.setTag(Integer.valueOf(1));
                        FloatingBallWindow.this.ballView.secondaryMsgView.setTag(Integer.valueOf(2));
                        FloatingBallWindow.this.ballView.iconView.setImageDrawable(FloatingBallWindow.this.ballView.getMsgIcon(newestMsg));
                        FloatingBallWindow.this.ballView.iconView.setRotation(0.0f);
                        FloatingBallWindow.this.ballView.secondaryIconView.setRotation(60.0f);
                        FloatingBallWindow.this.ballView.countView.setText(FloatingBallWindow.this.ballView.getMsgCount());
                        FloatingBallWindow.this.ballView.countView.setVisibility(0);
                        FloatingBallWindow.this.ballView.animating = false;
                        FloatingBallWindow.this.ballView.stopAnimations();
                        FloatingBallWindow.this.ballView.showing = true;
                        FloatingBallWindow.this.ballView.expanded = false;
                        // Intro runs 360 ms from 0 to 1, then 600 ms from 1 to 0.71126, sequenced
                        // with before.
                        ValueAnimator showAnim0 = ValueAnimator.ofFloat(0.0f, 1.0f);
                        showAnim0.setInterpolator(Interpolators2.create(0.4f, 0.8f, 0.74f, 1.0f));
                        showAnim0.addUpdateListener(new FloatingBallView$11(FloatingBallWindow.this.ballView));
                        showAnim0.setDuration(360);
                        ValueAnimator showAnim1 = ValueAnimator.ofFloat(1.0f, 0.71126f);
                        showAnim1.setInterpolator(Interpolators2.create(0.32f, 0.94f, 0.6f, 1.0f));
                        showAnim1.addUpdateListener(new FloatingBallView$13(FloatingBallWindow.this.ballView));
                        showAnim1.setDuration(600);
                        AnimatorSet sceneSet = new AnimatorSet();
                        sceneSet.play(showAnim0).before(showAnim1);
                        sceneSet.start();
                        // The set is kept in animatorSets on the ball view alongside its other
                        // running animations.
                        FloatingBallWindow.this.ballView.animatorSets.add(sceneSet);
                        // With a progress view, its animation restarts from 0 and two ball-view
                        // tasks are posted at 460 ms and 1760 ms and recorded in pendingRunnables.
                        if (FloatingBallWindow.this.ballView.progressView != null) {
                            FloatingBallWindow.this.ballView.progressView.setProgress(0.0f);
                            FloatingBallWindow.this.ballView.progressView.playAnimation();
                            FloatingBallView$20 firstTask = new FloatingBallView$20(FloatingBallWindow.this.ballView);
                            ThreadUtils.postDelayed(firstTask, 460L);
                            FloatingBallWindow.this.ballView.pendingRunnables.add(firstTask);
                            FloatingBallView$21 secondTask = new FloatingBallView$21(FloatingBallWindow.this.ballView);
                            ThreadUtils.postDelayed(secondTask, 1760L);
                            FloatingBallWindow.this.ballView.pendingRunnables.add(secondTask);
                        }
                    }
                    NotificationMessageAlertActivity.FeatureConfig info = NotificationHandler.getInstance().getSettings().getFeatureConfig();
                    if (info.isAccessGranted()) {
                        ExpressAdManager.preloadPlacement(info.getAdPlacement());
                    }
                    // The label sent to the callback reflects the lock screen flag; it stays null
                    // when the window was already attached.
                    if (FloatingBallWindow.this.lockScreenFlag) {
                        str = "onLockScreen";
                    } else {
                        str = "NotOnLockScreen";
                    }
                    FloatingBallWindow.this.lockScreenFlag = false;
                } else {
                    FloatingBallView ballView = FloatingBallWindow.this.ballView;
                    MessageGroup newestMsg2 = ballView.getNewestMsg();
                    if (newestMsg2 != null) {
                        // While the ball is animating, the newest message is parked in pendingMsg;
                        // otherwise any parked one is cleared and the newest is shown at once.
                        if (ballView.animating) {
                            ballView.pendingMsg = newestMsg2;
                        } else {
                            ballView.pendingMsg = null;
                            ballView.showMessage(newestMsg2);
                        }
                    }
                }
                NotificationHandler.getInstance().getSettings().getFloatingBallCallback().onFloatingBallRefreshed(NotificationStore.getInstance().getMessageSummary(), str);
            }
        };
        // Resulting type: API 26 and above 2038, application overlay; below 23, or 23 to 25 with
        // overlay permission, 2010, system error; 23 to 25 without it 2005, toast.
        if (Build.VERSION.SDK_INT >= 19) {
            this.windowType = 2005;
        } else {
            this.windowType = 2002;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            this.windowType = 2038;
        } else if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContext.getAppContext())) {
            this.windowType = 2010;
        }
    }
}
