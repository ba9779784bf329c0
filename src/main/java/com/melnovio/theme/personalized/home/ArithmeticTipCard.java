/*
 * Runs a four-choice quiz card in which the answer whose index equals retryCount wins and any
 * other answer loses. bindGameLayout inflates the question layout and wires the four answer areas.
 * Pressing an answer locks the other three. Releasing it either locks all four and reports onWin
 * and refreshData, or unlocks all four and reports onLose. slideOut swipes the title and content
 * left, lets the callback change the card while it is invisible, slides both back in from the
 * right, then reopens the answers and resets the label colors.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.view.RippleRelativeLayout;

public final class ArithmeticTipCard extends BaseGameHolder {
    /**
     * Answer texts, indexed in step with rippleLayouts so that labels[i] belongs to
     * rippleLayouts[i]; each turns white while pressed and returns to R.color.ga afterwards.
     */
    TextView[] labels;
    TextView titleView;
    View contentView2;
    /**
     * Tap areas for the four answers; their clickable flag acts as the card's input lock, which a
     * press clears and startGame restores.
     */
    RippleRelativeLayout[] rippleLayouts;

    public ArithmeticTipCard(DesktopTipsController manager) {
        super(manager);
    }

    @Override
    protected final ContentTipsManager.GameType getGameMode() {
        return ContentTipsManager.GameType.ARITHMETIC;
    }

    @Override
    protected final void bindGameLayout(RelativeLayout container) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View rootView = inflater.inflate(R.layout.h4, container);

        this.titleView = (TextView) rootView.findViewById(R.id.aew);
        this.contentView2 = rootView.findViewById(R.id.aex);
        this.labels = new TextView[]{
                (TextView) rootView.findViewById(R.id.aez),
                (TextView) rootView.findViewById(R.id.af1),
                (TextView) rootView.findViewById(R.id.af3),
                (TextView) rootView.findViewById(R.id.af5)
        };
        this.rippleLayouts = new RippleRelativeLayout[]{
                (RippleRelativeLayout) rootView.findViewById(R.id.aey),
                (RippleRelativeLayout) rootView.findViewById(R.id.af0),
                (RippleRelativeLayout) rootView.findViewById(R.id.af2),
                (RippleRelativeLayout) rootView.findViewById(R.id.af4)
        };

        for (int i = 0; i < this.rippleLayouts.length; i++) {
            // The loop counter is copied into a final local so each anonymous listener keeps its
            // own answer position.
            final int index = i;
            this.rippleLayouts[index].setActionListener(new RippleRelativeLayout.ActionListener() {
                @Override
                public final void onPress() {
                    // -1 is the ARGB int for opaque white.
                    ArithmeticTipCard.this.labels[index].setTextColor(-1);
                    // Lock every other answer while this one is pressed
                    for (int i = 0; i < ArithmeticTipCard.this.rippleLayouts.length; i++) {
                        if (i != index) {
                            ArithmeticTipCard.this.rippleLayouts[i].setClickable(false);
                        }
                    }
                    // Only a wrong answer vibrates, giving feedback at press time before the
                    // release decides the outcome.
                    if (index != ArithmeticTipCard.this.retryCount) {
                        ArithmeticTipCard.this.vibrator.vibrate(60L);
                    }
                }

                @Override
                public final void onRelease() {
                    // Win path: every answer, the pressed one included, stays unclickable until
                    // startGame is called again, so the same round cannot be scored twice.
                    if (index == ArithmeticTipCard.this.retryCount) {
                        for (int i = 0; i < ArithmeticTipCard.this.rippleLayouts.length; i++) {
                            if (i != -1) {
                                ArithmeticTipCard.this.rippleLayouts[i].setClickable(false);
                            }
                        }
                        ArithmeticTipCard.this.onWin();
                        ArithmeticTipCard.this.refreshData();
                    } else {
                        // Lose path: startGame unlocks all four answers so the player can try
                        // again without the card being rebound.
                        ArithmeticTipCard.this.startGame();
                        ArithmeticTipCard.this.onLose();
                    }
                }

                @Override
                public final void onActionComplete() {
                    // Runs when the ripple finishes and restores the label's normal color after
                    // the white press state.
                    ArithmeticTipCard.this.labels[index].setTextColor(ArithmeticTipCard.this.context.getResources().getColor(R.color.ga));
                }
            });
        }
    }

    /**
     * Re-enables every answer, which undoes both the press-time lock and the win lock.
     */
    public final void startGame() {
        for (int i = 0; i < this.rippleLayouts.length; i++) {
            this.rippleLayouts[i].setClickable(true);
        }
    }

    @Override
    protected final void bindPlayLayout(RelativeLayout container) {
        LayoutInflater.from(this.context).inflate(R.layout.h6, container);
    }

    @Override
    protected final void animateTogether(ObjectAnimator exitAnim, ObjectAnimator enterAnim, AnimatorListenerAdapter listener) {
        ObjectAnimator contentFadeIn = ObjectAnimator.ofFloat(this.contentView2, "alpha", 0.0f, 1.0f);
        contentFadeIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        contentFadeIn.setDuration(320);

        ObjectAnimator contentSlideIn = ObjectAnimator.ofFloat(this.contentView2, "translationX", DisplayUtils2.dpToPx(150.0f), 0.0f);
        contentSlideIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        contentSlideIn.setDuration(320);

        ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(this.titleView, "alpha", 0.0f, 1.0f);
        titleFadeIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        titleFadeIn.setDuration(320);

        ObjectAnimator titleSlideIn = ObjectAnimator.ofFloat(this.titleView, "translationX", DisplayUtils2.dpToPx(150.0f), 0.0f);
        titleSlideIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        titleSlideIn.setDuration(320);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(listener);
        animatorSet.playTogether(exitAnim, enterAnim, contentFadeIn, contentSlideIn, titleFadeIn, titleSlideIn);
        animatorSet.start();
    }

    @Override
    public final void slideOut(TipCardCallback callback, final Runnable runnable) {
        ObjectAnimator contentFadeOut = ObjectAnimator.ofFloat(this.contentView2, "alpha", 1.0f, 0.0f);
        ObjectAnimator contentSlideOut = ObjectAnimator.ofFloat(this.contentView2, "translationX", 0.0f, -DisplayUtils2.dpToPx(150.0f));
        contentSlideOut.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));

        ObjectAnimator titleFadeOut = ObjectAnimator.ofFloat(this.titleView, "alpha", 1.0f, 0.0f);
        ObjectAnimator titleSlideOut = ObjectAnimator.ofFloat(this.titleView, "translationX", 0.0f, -DisplayUtils2.dpToPx(75.0f));
        titleSlideOut.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));

        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(contentFadeOut, contentSlideOut, titleFadeOut, titleSlideOut);
        // setDuration on the set overrides each child's duration, so all four exit animators run
        // for 280 ms.
        exitSet.setDuration(280);
        exitSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // callback may be null here; when present it runs while both views are fully
                // transparent, so any content it changes appears only as the enter animation
                // starts.
                if (callback != null) {
                    callback.onCard(ArithmeticTipCard.this);
                }

                final ArithmeticTipCard card = ArithmeticTipCard.this;
                Runnable enterRunnable = runnable;

                ObjectAnimator contentFadeIn = ObjectAnimator.ofFloat(card.contentView2, "alpha", 0.0f, 1.0f);
                ObjectAnimator contentSlideIn = ObjectAnimator.ofFloat(card.contentView2, "translationX", DisplayUtils2.dpToPx(150.0f), 0.0f);
                contentSlideIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));

                ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(card.titleView, "alpha", 0.0f, 1.0f);
                ObjectAnimator titleSlideIn = ObjectAnimator.ofFloat(card.titleView, "translationX", DisplayUtils2.dpToPx(75.0f), 0.0f);
                titleSlideIn.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));

                AnimatorSet enterSet = new AnimatorSet();
                enterSet.playTogether(contentFadeIn, contentSlideIn, titleFadeIn, titleSlideIn);
                enterSet.setDuration(280);
                enterSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // The caller's runnable runs first, then the answers unlock and every
                        // label is reset, so input resumes only once the new content is in place.
                        if (enterRunnable != null) {
                            enterRunnable.run();
                        }
                        card.startGame();
                        for (int i = 0; i < card.labels.length; i++) {
                            card.labels[i].setTextColor(card.context.getResources().getColor(R.color.ga));
                        }
                    }
                });
                enterSet.start();
            }
        });
        exitSet.start();
    }

    @Override
    protected final void bindData(TipCardCallback callback) {
        // Unlike slideOut, this has no null check, so callback must be non-null here.
        callback.onCard(this);
    }
}
