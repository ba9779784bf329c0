/*
 * Hosts the remove target shown behind the floating ball and decides, on each ball position
 * change, whether the target captures the ball. The constructor inflates the target and, after
 * layout, derives its centre and an inner top edge. onPositionChanged computes a stretch point
 * (px, py) that the target leans toward, tests overlap, and on entering or leaving starts an
 * AnimatorSet whose listeners move the window through the FloatingBallWindow singleton and scale
 * removeBg. The attracted flag and removeBg are shared with those listeners, and each transition
 * cancels both running sets first, so at most one of them drives the window.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calbefen.notification.FloatingBallView;

public final class FloatingBallDragLayout extends FrameLayout implements FloatingBallView.PositionChangeListener {
    /**
     * Pixel sizes converted from dp: ball radius 35, remove area half size 23, horizontal lean
     * radius 14, and stretchFactor 16, the upward offset the target reaches at or above innerTop.
     */
    private int ballRadius = DisplayUtils2.dpToPx(35.0f);
    /**
     * centerX, centerY and innerTop stay zero until the global layout callback fills them, so
     * positions reported before layout use a target at the origin.
     */
    private int centerX;
    private int centerY;
    private int innerTop;
    private int screenHeight = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
    private int removeHalfSize = DisplayUtils2.dpToPx(23.0f);
    private int removeRadius = DisplayUtils2.dpToPx(14.0f);
    private View removeLayout;
    private int screenWidth = DisplayUtils2.getScreenWidth(AppContext.getAppContext());
    private ValueAnimator progressAnimator;
    private int stretchFactor = DisplayUtils2.dpToPx(16.0f);
    View removeBg;
    private Point attractTarget = new Point();
    /**
     * Package-visible so ReleaseAnimatorListener can clear it when the release set ends.
     */
    boolean attracted = false;
    private AnimatorSet expandSet;
    private AnimatorSet collapseSet;

    public FloatingBallDragLayout(Context context) {
        this(context, (byte) 0);
    }

    private FloatingBallDragLayout(Context context, byte unused) {
        this(context, '\0');
    }

    private FloatingBallDragLayout(Context context, char unused) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(ResourceIds3.LayoutIds.acb_phone_notification_floatingbg, this);
        this.removeLayout = findViewById(ResourceIds3.ViewIds.acb_message_remove_layout);
        this.removeBg = findViewById(ResourceIds3.ViewIds.acb_message_remove_bg);
        this.removeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                FloatingBallDragLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Centre of the remove area: horizontally the screen middle, vertically the
                // target's laid-out top plus half its size.
                FloatingBallDragLayout.this.centerX = FloatingBallDragLayout.this.screenWidth / 2;
                FloatingBallDragLayout.this.centerY = FloatingBallDragLayout.this.removeLayout.getTop() + FloatingBallDragLayout.this.removeHalfSize;
                // Edge above which the target stops following vertically. Example at density 3 on
                // a 1080 px wide screen: centerX 540, stretchFactor 48, removeRadius 42, so
                // innerTop = centerY - 540*48/42 = centerY - 617.
                FloatingBallDragLayout.this.innerTop = FloatingBallDragLayout.this.centerY - FloatingBallDragLayout.this.centerX * FloatingBallDragLayout.this.stretchFactor / FloatingBallDragLayout.this.removeRadius;
                new StringBuilder("glayout  rx == ").append(FloatingBallDragLayout.this.centerX).append("  ry == ").append(FloatingBallDragLayout.this.centerY)
                        .append("  iry == ").append(FloatingBallDragLayout.this.innerTop);
            }
        });
    }

    @Override
    public final boolean onPositionChanged(Point point, boolean ballTouchDown) {
        int px;
        int py;
        // Ball at or below innerTop: the target leans left or right by at most removeRadius and
        // rises in proportion to how far the ball is above centerY, reaching centerY -
        // stretchFactor at innerTop.
        if (point.y >= this.innerTop && this.centerY - this.innerTop != 0) {
            int divider = this.centerY - this.innerTop;
            if (divider == 0) {
                divider = this.centerY - point.y;
            }
            // Screen width maps onto twice removeRadius: with centerX 540, width 1080 and
            // removeRadius 42, a ball at x 0 gives px 540 - 540*84/1080 = 498.
            px = this.centerX - ((this.centerX - point.x) * (this.removeRadius * 2)) / this.screenWidth;
            py = this.centerY - ((this.centerY - point.y) * this.stretchFactor) / divider;
        } else {
            // Ball above innerTop, or innerTop equal to centerY: py is pinned at full stretch and
            // px follows the slope from the centre toward the ball; a zero vertical gap becomes 1
            // to avoid dividing by zero.
            int divider2 = this.centerY - point.y;
            if (divider2 == 0) {
                divider2 = 1;
            }
            px = this.centerX - ((this.centerX - point.x) * this.stretchFactor) / divider2;
            py = this.centerY - this.stretchFactor;
        }
        // Point is the window's top-left corner; adding ballRadius gives the ball centre used for
        // the overlap tests.
        int x = point.x + this.ballRadius;
        int y = point.y + this.ballRadius;
        boolean overlap;
        // Box test: the centre is within the remove area's width widened by the ball radius on
        // each side, and no higher than the stretched top edge minus the ball radius.
        if (x >= this.centerX - this.removeRadius - this.removeHalfSize - this.ballRadius && x <= this.centerX + this.removeRadius + this.removeHalfSize + this.ballRadius && y >= this.centerY - this.stretchFactor - this.removeHalfSize - this.ballRadius) {
            overlap = true;
        } else {
            // squared distances from the ball center to the left and right ends of the remove area
            int dy3 = (y - this.centerY) + this.stretchFactor + this.removeHalfSize;
            int dPoint = ((y - this.centerY) + this.stretchFactor + this.removeHalfSize) * dy3;
            int delPoint = (x - this.centerX + this.removeRadius + this.removeHalfSize) * (x - this.centerX + this.removeRadius + this.removeHalfSize);
            int om = (x - this.centerX) - this.removeRadius - this.removeHalfSize;
            int oPoint = ((x - this.centerX) - this.removeRadius - this.removeHalfSize) * om;
            int dr = this.ballRadius * this.ballRadius;
            // Otherwise overlap means the centre lies closer than ballRadius to either end point,
            // comparing squared distances to avoid a square root.
            overlap = !(dr <= delPoint + dPoint && dr <= oPoint + dPoint);
        }
        boolean consumed;
        if (overlap) {
            // Entering the target: record the window position that puts the ball centre on (px,
            // py) and animate from the current point toward it.
            if (!this.attracted) {
                this.attracted = true;
                this.attractTarget.x = px - this.ballRadius;
                this.attractTarget.y = py - this.ballRadius;
                int startX = point.x;
                int startY = point.y;
                int dx = px - this.ballRadius - point.x;
                int dy = py - this.ballRadius - point.y;
                // Cancel both sets so the new set alone updates the window and removeBg.
                if (this.expandSet != null && this.expandSet.isRunning()) {
                    this.expandSet.cancel();
                }
                if (this.collapseSet != null && this.collapseSet.isRunning()) {
                    this.collapseSet.cancel();
                }
                this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                // Progress animates 0 to 1 over 340 ms; AttractUpdateListener turns it into window
                // positions between the start point and attractTarget.
                this.progressAnimator.setInterpolator(Interpolators2.create(0.49f, 1.47f, 0.66f, 0.99f));
                this.progressAnimator.addUpdateListener(new AttractUpdateListener(this, startX, dx, startY, dy));
                this.progressAnimator.setDuration(340);
                // removeBg grows from 1 to 1.5 in the first 160 ms, then settles from 1.5 to 1.4
                // over 120 ms, finishing at 280 ms inside the 340 ms move.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1.0f, 1.5f);
                scaleUpAnimator.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.79f, 0.94f));
                scaleUpAnimator.addUpdateListener(new RemoveBgGrowUpdateListener(this));
                scaleUpAnimator.setDuration(160);
                ValueAnimator scaleDownAnimator = ValueAnimator.ofFloat(1.5f, 1.4f);
                scaleDownAnimator.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.79f, 0.94f));
                scaleDownAnimator.addUpdateListener(new RemoveBgSettleUpdateListener(this));
                scaleDownAnimator.setStartDelay(160);
                scaleDownAnimator.setDuration(120);
                this.expandSet = new AnimatorSet();
                this.expandSet.playTogether(this.progressAnimator, scaleUpAnimator, scaleDownAnimator);
                this.expandSet.addListener(new AttractAnimatorListener(this));
                this.expandSet.start();
                // A 100 ms vibration marks the capture; a SecurityException, thrown when the
                // vibrate permission is denied, is swallowed so the capture still completes.
                Vibrator vib = (Vibrator) getContext().getSystemService("vibrator");
                try {
                    vib.vibrate(100);
                } catch (SecurityException ignored) {
                }
                // The target is shifted by the stretch point's offset from its laid-out centre.
                this.removeLayout.setTranslationX((float) (px - this.centerX));
                this.removeLayout.setTranslationY((float) (py - this.centerY));
            } else if (this.progressAnimator == null || !this.progressAnimator.isRunning()) {
                point.x = this.attractTarget.x;
                point.y = this.attractTarget.y;
            }
            // True whenever the ball overlaps the target, both on entry and while held.
            consumed = true;
        } else {
            // Leaving the target: animate from attractTarget back to the current point;
            // ReleaseUpdateListener subtracts the delta, so at fraction 1 it lands on point.
            if (this.attracted) {
                this.attracted = false;
                int startX2 = px - this.ballRadius;
                int startY2 = py - this.ballRadius;
                int dx2 = px - this.ballRadius - point.x;
                int dy2 = py - this.ballRadius - point.y;
                if (this.collapseSet != null && this.collapseSet.isRunning()) {
                    this.collapseSet.cancel();
                }
                if (this.expandSet != null && this.expandSet.isRunning()) {
                    this.expandSet.cancel();
                }
                this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.progressAnimator.setInterpolator(Interpolators2.create(0.49f, 1.47f, 0.66f, 0.99f));
                this.progressAnimator.addUpdateListener(new ReleaseUpdateListener(this, startX2, dx2, startY2, dy2));
                this.progressAnimator.setDuration(340);
                // removeBg shrinks from 1.4 to 0.95 in 160 ms, then returns to 1.0 over the next
                // 120 ms.
                ValueAnimator scaleShrinkAnimator = ValueAnimator.ofFloat(1.4f, 0.95f);
                scaleShrinkAnimator.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));
                scaleShrinkAnimator.addUpdateListener(new RemoveBgShrinkUpdateListener(this));
                scaleShrinkAnimator.setDuration(160);
                ValueAnimator scaleRestoreAnimator = ValueAnimator.ofFloat(0.95f, 1.0f);
                scaleRestoreAnimator.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));
                scaleRestoreAnimator.addUpdateListener(new RemoveBgRestoreUpdateListener(this));
                scaleRestoreAnimator.setStartDelay(160);
                scaleRestoreAnimator.setDuration(120);
                this.collapseSet = new AnimatorSet();
                this.collapseSet.playTogether(this.progressAnimator, scaleShrinkAnimator, scaleRestoreAnimator);
                this.collapseSet.addListener(new ReleaseAnimatorListener(this));
                this.collapseSet.start();
            } else if (!ballTouchDown && this.progressAnimator != null && this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            // Outside the target the lean is refreshed on every call, unlike the attracted branch,
            // which moves it only on entry.
            this.removeLayout.setTranslationX((float) (px - this.centerX));
            this.removeLayout.setTranslationY((float) (py - this.centerY));
            consumed = false;
        }
        return consumed;
    }
}
