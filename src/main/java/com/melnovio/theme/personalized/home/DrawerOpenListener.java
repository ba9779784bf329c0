/*
 * Click handler that, while the frame's drawer is not locked, plays a short bounce on the sliding
 * drawer. Two 150 ms value animators run back to back in an AnimatorSet. The first moves from the
 * drawer's current offset to 50dp less, and the second comes back. Value updates and the end of
 * the set go to listeners built on the drawer.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;
import com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer.SlidingDrawer;
import com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer.SlidingDrawer$7;
import com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer.SlidingDrawer$8;
import com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer.SlidingDrawer$9;

public final class DrawerOpenListener implements View.OnClickListener {
    private final LockerMainFrame frame;

    public DrawerOpenListener(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(View view) {
        LockerMainFrame activity = this.frame;
        // A locked drawer ignores the click, and no animator is created.
        if (!activity.drawerLocked) {
            SlidingDrawer slidingDrawer = activity.drawer;
            // Nudge the drawer up by 50dp and back down again
            final float startY = slidingDrawer.offset;
            // If the start offset is 400 and 50dp converts to 150 px, the values run 400 to 250 to
            // 400 over 300 ms in total.
            final float caculateFinalY = startY - DisplayUtils2.dpToPx(50.0f);
            ValueAnimator liftAnimator = ValueAnimator.ofFloat(new float[]{startY, caculateFinalY});
            liftAnimator.setDuration(150);
            // Decelerating on the way out and accelerating on the way back makes the motion
            // slowest at the turning point, where the two halves meet.
            liftAnimator.setInterpolator(new DecelerateInterpolator());
            liftAnimator.addUpdateListener(new SlidingDrawer$7(slidingDrawer));
            ValueAnimator dropAnimator = ValueAnimator.ofFloat(new float[]{caculateFinalY, startY});
            dropAnimator.setDuration(150);
            dropAnimator.setInterpolator(new AccelerateInterpolator());
            dropAnimator.addUpdateListener(new SlidingDrawer$8(slidingDrawer));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(new Animator[]{liftAnimator, dropAnimator});
            animatorSet.addListener(new SlidingDrawer$9(slidingDrawer));
            animatorSet.start();
        }
    }
}
