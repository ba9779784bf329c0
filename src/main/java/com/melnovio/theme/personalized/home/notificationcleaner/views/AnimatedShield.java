/*
 * A custom layout that plays a staged shield animation: the shield image grows, spins and drops, a
 * rotated glow strip is revealed, and then the whole view pulses, shrinks and moves before
 * swapping its image and shifting once more. A one-shot global layout listener records the start
 * and target Y, so startEntrance should run after the first layout pass. Each stage is started
 * from the end callback of the stage before it. The registered finish listener is called as soon
 * as the last pulse-and-move sequence has started.
 */
package com.melnovio.theme.personalized.home.notificationcleaner.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewUtils3;

public class AnimatedShield extends RelativeLayout {
    /**
     * Second child, added after the shield so it sits above it; stays invisible until the glow
     * stage of startEntrance.
     */
    GlowLayout glowView;
    AppCompatImageView shieldImage;
    /**
     * Filled in by the first layout pass; both fields stay 0 before it, so an entrance started
     * earlier animates y from 0 to 0.
     */
    int startY;
    int targetY;
    /**
     * May be null; it is checked before each call.
     */
    AnimationFinishListener finishListener;

    /**
     * Glow container built entirely in code and sized from dimension resources; it starts
     * invisible, rotated 135 degrees and scaled to 0.65 so the entrance can reveal it later.
     */
    final class GlowLayout extends RelativeLayout {
        ImageView glowImage;

        public GlowLayout(Context context) {
            super(context);

            int glowWidth = (int) getResources().getDimension(R.dimen.md);
            int glowHeight = (int) getResources().getDimension(R.dimen.mc);
            int glowElevation = (int) getResources().getDimension(R.dimen.mb);

            LayoutParams params = new LayoutParams(glowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin uses the same dimension that the reveal animation later keeps as the
            // glow image's top margin.
            params.setMargins(0, glowHeight, 0, 0);
            params.addRule(CENTER_HORIZONTAL);
            setLayoutParams(params);
            setVisibility(INVISIBLE);
            setRotation(45 + 90);

            ViewUtils3.setElevation((View) this, (float) glowElevation);
            ViewUtils3.setScaleX(this, 0.65f);
            ViewUtils3.setScaleY(this, 0.65f);


            glowImage = new ImageView(getContext());
            LayoutParams glowParams = new LayoutParams(glowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            glowImage.setLayoutParams(glowParams);
            glowImage.setImageResource(R.drawable.ai7);
            // MATRIX draws the drawable at its own size from the top-left instead of fitting it to
            // the view.
            glowImage.setScaleType(ImageView.ScaleType.MATRIX);
            addView(glowImage);
        }
    }

    public void setOnAnimationFinishListener(AnimationFinishListener listener) {
        finishListener = listener;
    }

    public interface AnimationFinishListener {
        void onFinish();
    }


    public AnimatedShield(Context context) {
        super(context);
        init();
    }

    public AnimatedShield(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedShield(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; the shield is added first and the glow second, which
     * decides their drawing order.
     */
    private void init() {
        LayoutParams shieldParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        shieldImage = new AppCompatImageView(getContext());
        shieldImage.setLayoutParams(shieldParams);
        shieldImage.setImageResource(R.drawable.o7);
        shieldImage.setVisibility(INVISIBLE);

        addView(shieldImage);

        glowView = new GlowLayout(getContext());
        addView(glowView);

        // Runs once real layout values exist for getY and getHeight, then removes itself so later
        // layouts cannot overwrite the positions in the middle of an animation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startY = (int) getY();
                // For example, a 600 px tall view gives 600 * 0.5833333f = 349.99998, which the
                // cast truncates to 349.
                targetY = (int) (getHeight() * 0.5833333f);

                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Scale and drop run for 500 ms, while the spin starts 125 ms in and runs for 375 ms, so both
     * finish together at 500 ms.
     */
    public final void startEntrance() {
        AnimatorSet entranceAnim = new AnimatorSet();

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1.6f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 1.6f);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", startY, targetY);
        ObjectAnimator translateAndScale = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder, yHolder).setDuration(500);

        ObjectAnimator rotateShieldAnim = ObjectAnimator.ofFloat(this, "rotationY", 0, 360).setDuration(375);
        rotateShieldAnim.setInterpolator(new DecelerateInterpolator());
        rotateShieldAnim.setStartDelay(125);

        entranceAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The shield has been invisible since init, so it appears only once scaling up
                // from 0 begins.
                shieldImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                glowView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final GlowLayout glow = glowView;

                        final int glowWidth = (int) glow.getResources().getDimension(R.dimen.md);
                        final int glowHeight = (int) glow.getResources().getDimension(R.dimen.mc);
                        // The value runs from glowWidth down to 0 over 150 ms and becomes the glow
                        // image's right margin.
                        final ValueAnimator showAnim = ValueAnimator.ofFloat(glowWidth, 0).setDuration(150);

                        showAnim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                glow.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The move targets the negatives of two dimension resources for x
                                // and y.
                                int mineScrollOffsetX = -getResources().getDimensionPixelSize(R.dimen.ma);
                                final int mineScrollOffsetY = -getResources().getDimensionPixelSize(R.dimen.mq);
                                // The position reached after the drop becomes the start of the
                                // move; this local startY shadows the field.
                                final int startX = (int) getX();
                                final int startY = (int) getY();

                                // Holds for 1333 ms while growing from 1.6 to 1.8, continuing from
                                // the scale where the entrance ended.
                                final ObjectAnimator waitAnim = ObjectAnimator.ofPropertyValuesHolder(
                                        AnimatedShield.this,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.6f, 1.8f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.6f, 1.8f)
                                ).setDuration(1333);

                                ObjectAnimator minifyThenMoveAnim = ObjectAnimator.ofPropertyValuesHolder(
                                        AnimatedShield.this,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.8f, 0.3f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.8f, 0.3f),
                                        PropertyValuesHolder.ofFloat("y", startY, mineScrollOffsetY)
                                );

                                final ObjectAnimator translateAnim = ObjectAnimator.ofFloat(AnimatedShield.this, "x", startX, mineScrollOffsetX);
                                // Only the horizontal move accelerates, so x and y progress at
                                // different rates during the move.
                                translateAnim.setInterpolator(new AccelerateInterpolator());

                                AnimatorSet finalAnim = new AnimatorSet();
                                // AnimatorSet.setDuration applies to every child, so the shrink,
                                // the vertical move and the horizontal move all take 666 ms.
                                finalAnim.setDuration(666);
                                finalAnim.playTogether(minifyThenMoveAnim, translateAnim);

                                AnimatorSet sequence = new AnimatorSet();
                                sequence.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Swaps the shield drawable, then after 200 ms shifts
                                        // translationY by a dimension over 250 ms, starting from
                                        // the current translation.
                                        shieldImage.setImageResource(R.drawable.o8);
                                        final int slideOffset = getResources().getDimensionPixelSize(R.dimen.mw);

                                        ObjectAnimator upDown = ObjectAnimator.ofFloat(AnimatedShield.this, "translationY", getTranslationY(), getTranslationY() + slideOffset).setDuration(250);
                                        upDown.setStartDelay(200);
                                        upDown.start();
                                    }
                                });
                                // The 1333 ms pulse runs first and the 666 ms move second, about 2
                                // s in total.
                                sequence.playSequentially(waitAnim, finalAnim);
                                sequence.start();

                                // Called right after the sequence starts rather than when it ends.
                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                            }
                        });
                        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();

                                // Each frame rewrites the image's right margin with the animated
                                // value and reapplies the params, which requests a new layout; the
                                // top margin stays at glowHeight.
                                LayoutParams params = (LayoutParams) glow.glowImage.getLayoutParams();
                                params.setMargins(0, glowHeight, (int) value, 0);
                                glow.glowImage.setLayoutParams(params);
                            }
                        });
                        showAnim.start();
                    }
                }, 350);
            }
        });
        entranceAnim.playTogether(translateAndScale, rotateShieldAnim);
        entranceAnim.start();
    }
}
