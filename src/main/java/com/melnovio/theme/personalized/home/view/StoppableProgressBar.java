/*
 * Loads an animation set after inflation and gives each of its child animations a listener. When a
 * child repeats while clearOnRepeat is true, the listener clears the view's animation and resets
 * the set. clearOnRepeat is public and becomes true once inflation finishes, so changes to it take
 * effect at the next repeat.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.melnovio.theme.personalized.home.R;

import java.util.List;

public class StoppableProgressBar extends AppCompatImageView {
    public boolean clearOnRepeat;
    public AnimationSet animationSet;

    public StoppableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires the resource's root to be a set; any other root throws
        // ClassCastException.
        animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.a_);
        List<Animation> animations = animationSet.getAnimations();
        // Listeners go on each child because each child reports its own repeats.
        for (Animation animation : animations) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (clearOnRepeat) {
                        setAnimation(null);
                        animationSet.reset();
                    }
                }
            });
        }
        // Set only after the listeners are attached, so clearing stays off until inflation is
        // complete.
        clearOnRepeat = true;
    }
}
