/*
 * Relative layout that plays a ripple from the touch point on press and reports press, release and
 * a delayed completion to an ActionListener. Two ripple views are kept in a queue: each press
 * takes the head, resets its animators, starts a 200 ms pulse from the touch x and puts it back at
 * the tail, so consecutive presses alternate between the two. Release marks the latest ripple as
 * allowed to repeat, fades it if its pulse is already over, and posts onActionComplete 200 ms
 * later unless a new press removes that post first.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.GradientFlashView;
import com.melnovio.theme.personalized.home.GradientUpdateListener;
import com.melnovio.theme.personalized.home.RunUpAnimatorListener;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.util.LinkedList;
import java.util.Queue;

public class RippleRelativeLayout extends RelativeLayout {
    public ActionListener actionListener;
    public GradientFlashView firstRipple;
    private GradientFlashView activeRipple;
    private ActionRunnable actionRunnable;

    public GradientFlashView secondRipple;
    /**
     * Holds both ripples; polling the head and re-adding it rotates between them.
     */
    private Queue<GradientFlashView> ripplePool;

    public RippleRelativeLayout(Context context) {
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ripplePool = new LinkedList<>();
        // Being clickable makes super.onTouchEvent accept the down event, so the view keeps
        // receiving the move and up events the ripple needs.
        setClickable(true);
        this.firstRipple = new GradientFlashView(context);
        this.secondRipple = new GradientFlashView(context);
        this.ripplePool.add(this.firstRipple);
        this.ripplePool.add(this.secondRipple);
    }

    /**
     * Hands the same two values to both ripples, so whichever one runs next uses them.
     */
    public final void setRippleCenter(int centerX, int centerY) {
        this.firstRipple.setColors(centerX, centerY);
        this.secondRipple.setColors(centerX, centerY);
    }

    public void setCouldRunUpAnim(boolean value) {
        this.firstRipple.setCouldRunUpAnim(value);
        this.secondRipple.setCouldRunUpAnim(value);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        // A new runnable per listener; if the listener is set only through the public field this
        // stays null and no completion is posted.
        this.actionRunnable = new ActionRunnable(this.actionListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerId = event.getPointerId(0);
        float x;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isClickable()) {
                    final int pointerIndex = event.findPointerIndex(pointerId);

                    if (pointerIndex < 0) {
                        x = -1.0f;
                    } else {
                        x = event.getX(pointerIndex);
                    }

                    // -1 marks a down event whose pointer index could not be found; no ripple
                    // starts then.
                    if (x != -1.0f) {
                        if(actionListener != null) {
                            this.actionListener.onPress();
                        }

                        if(actionRunnable != null) {
                            // Removes a completion posted by an earlier release, so a quick second
                            // press delays onActionComplete until its own release.
                            ThreadUtils.removeCallbacks(this.actionRunnable);
                        }

                        final GradientFlashView ripple;
                        final int measuredWidth = getMeasuredWidth();
                        ripple = this.ripplePool.poll();

                        // The reused view is detached and re-added to move it. It goes above the
                        // other ripple if that one is child 0, otherwise to the bottom, so ripples
                        // stay behind other children.
                        if (indexOfChild(ripple) != -1) {
                            removeView(ripple);
                        }
                        addView(ripple, getChildAt(0) instanceof GradientFlashView ? 1 : 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        if (ripple.pulseAnimator != null && ripple.pulseAnimator.isRunning()) {
                            ripple.pulseAnimator.cancel();
                        }
                        if (ripple.fadeAnimator != null && ripple.fadeAnimator.isRunning()) {
                            ripple.fadeAnimator.cancel();
                        }
                        // Clears state left from the ripple's previous use before the new pulse
                        // starts.
                        ripple.isSolid = false;
                        ripple.repeatEnabled = false;
                        if (ripple.pulseAnimator != null && ripple.pulseAnimator.isRunning()) {
                            ripple.pulseAnimator.cancel();
                        }
                        if (ripple.fadeAnimator != null && ripple.fadeAnimator.isRunning()) {
                            ripple.fadeAnimator.cancel();
                        }
                        // Animates from the touch x down to 0; the listeners receive x and the
                        // layout width.
                        ripple.pulseAnimator = ValueAnimator.ofFloat(x, 0.0f);
                        ripple.pulseAnimator.addUpdateListener(new GradientUpdateListener(ripple, x, measuredWidth));
                        ripple.pulseAnimator.addListener(new RunUpAnimatorListener(ripple, x, measuredWidth));
                        ripple.pulseAnimator.setDuration(200);
                        ripple.pulseAnimator.start();
                        this.ripplePool.add(ripple);
                        // The ripple that a later release will act on.
                        this.activeRipple = ripple;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.actionListener != null) {
                    this.actionListener.onRelease();
                }

                if (this.activeRipple != null) {
                    if (this.actionRunnable != null) {
                        // The delay equals the pulse duration.
                        ThreadUtils.postDelayed(this.actionRunnable, 200);
                    }

                    final GradientFlashView activeRipple;
                    activeRipple = this.activeRipple;
                    activeRipple.repeatEnabled = true;

                    // While the pulse is still running, the fade is not started here.
                    if (activeRipple.pulseAnimator != null && activeRipple.pulseAnimator.isRunning()) {
                        break;
                    }
                    activeRipple.fadeOut();
                }
                break;
        }

        // Super still handles clicks, and its result decides whether this view receives the rest
        // of the gesture.
        return super.onTouchEvent(event);
    }

    public interface ActionListener {
        public void onActionComplete();
        public void onPress();
        public void onRelease();
    }

    final static class ActionRunnable implements Runnable {
        private ActionListener listener;

        ActionRunnable(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            if (this.listener != null) {
                this.listener.onActionComplete();
            }
        }
    }

}
