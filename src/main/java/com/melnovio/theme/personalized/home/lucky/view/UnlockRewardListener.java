/*
 * Handles a reward ad's callbacks for one toy offered by an UnlockGuideView: onReward only records
 * that a reward was earned, and onClose acts on it. On close it releases the guide's ad adapter
 * and resets the ad loader, then either notifies the guide's listener at once or, if rewarded,
 * adds an overlay and runs a chain of animations. Each stage of that chain starts from the end
 * callback of the one before it. The chain ends by removing the overlay, hiding the guide and
 * reporting dismissal, while the toy is marked collected as soon as the chain starts.
 */
package com.melnovio.theme.personalized.home.lucky.view;

import static android.animation.PropertyValuesHolder.ofFloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AdLoader3;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.ToyCollection;

// Reward routine
public final class UnlockRewardListener implements RewardAdAdapter.RewardListener {

    /**
     * Set by onReward and read once in onClose; it starts false, so an ad closed without a reward
     * takes the plain dismiss path.
     */
    private boolean rewarded;
    final int toyId;
    final UnlockGuideView owner;

    public UnlockRewardListener(final UnlockGuideView owner, final int toyId) {
        this.owner = owner;
        this.toyId = toyId;
        this.rewarded = false;
    }

    @Override
    public final void onReward(final int type) {
        // Any reward type counts; the type value is not checked.
        rewarded = true;
    }

    @Override
    public final void onShow() {
        Analytics.logEvent("Lucky_Back_RewardAd_Popup_RewardAd_Show");
    }

    @Override
    public final void onClick() {
    }

    @Override
    public final void onClose() {
        // Releasing first clears the guide's rewardListener, so the adapter is not reused after
        // this close.
        owner.releaseRewardListener();
        AdLoader3.reset(AdPlacement.UNLOCK_GUIDE);
        if (rewarded) {
            // Inflated with attachToRoot false and then added explicitly, so it is drawn above the
            // guide's existing children until it is removed at the end of the chain.
            final ViewGroup displayer = (ViewGroup) owner.inflater.inflate(R.layout.n_, owner, false);
            owner.addView(displayer);

            displayer.findViewById(R.id.b2n);
            displayer.findViewById(R.id.b2o);
            final View glow = displayer.findViewById(R.id.ao2);

            final ImageView uncollectedIcon = (ImageView) displayer.findViewById(R.id.b2p);
            final ImageView collectedIcon = (ImageView) displayer.findViewById(R.id.b2b);
            // Both states of the toy are set up front; the uncollected icon is swapped for the
            // collected one partway through the animation.
            collectedIcon.setImageDrawable(ToyCollection.getCollectedToyDrawable(toyId));
            uncollectedIcon.setImageDrawable(ToyCollection.getUncollectedToyDrawable(toyId));

            // rotating glow and the uncollected icon
            ObjectAnimator objAnimator = ObjectAnimator.ofPropertyValuesHolder(glow,
                    ofFloat("rotation", 0f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, 0f),
                    ofFloat(View.SCALE_X, 1.2f),
                    ofFloat(View.SCALE_Y, 1.2f)
            );
            // Over 840 ms the glow wobbles through fifteen rotation keyframes between +5 and -5
            // degrees while growing to 1.2x; its end callback drives every later stage.
            objAnimator.setDuration(840);
            objAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stage two runs three animations at once; first, the uncollected icon fades
                    // out while growing to 4.5x over 200 ms.
                    uncollectedIcon.animate().alpha(0f).setDuration(200).scaleX(4.5f).scaleY(4.5f).start();

                    // The collected icon pops in from transparent, overshooting to 1.3x before
                    // settling at 1.0x over 500 ms.
                    ObjectAnimator objAnimatorTwo = ObjectAnimator.ofPropertyValuesHolder(collectedIcon,
                            ofFloat(View.SCALE_X, 1.2f, 1.3f, 1.2f, 1.1f, 1.0f),
                            ofFloat(View.SCALE_Y, 1.2f, 1.3f, 1.2f, 1.1f, 1.0f),
                            ofFloat(View.ALPHA, 0f, 0.5f, 1f, 1f, 1f, 1.0f)
                    );
                    objAnimatorTwo.setDuration(500);
                    objAnimatorTwo.start();

                    // The glow swells to 1.3x, shrinks to 0.7x and fades out over its last third,
                    // 800 ms in all.
                    ObjectAnimator objAnimatorThree = ObjectAnimator.ofPropertyValuesHolder(glow,
                            ofFloat(View.SCALE_X, 1.2f, 1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f),
                            ofFloat(View.SCALE_Y, 1.2f, 1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f),
                            ofFloat(View.ALPHA, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.66f, 0.33f, 0.0f)
                    );
                    objAnimatorThree.setDuration(800);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Wrapped in a set only to attach the listener that starts stage three once
                    // the glow has faded.
                    animatorSet.playSequentially(objAnimatorThree);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Scales the horizontal keyframes so 450 units equal half the screen
                            // width minus 38 dp; e.g. on a 1080 px wide screen where 38 dp is 114
                            // px, xFactor is (540 - 114) / 450 ≈ 0.947, so the path peaks at 442
                            // units ≈ 418 px right of the start and ends at 413 units ≈ 391 px.
                            final float xFactor = (float) (DisplayUtils2.getScreenWidth(owner.getContext()) / 2 - DisplayUtils2.dpToPx(38.0f)) / 450f;
                            int[] location = new int[2];
                            collectedIcon.getLocationOnScreen(location);
                            // Scales the vertical keyframes so the last one, 833 units, equals the
                            // distance from the icon's vertical centre to 52 dp above the screen
                            // bottom, measured from the icon's on-screen position at this moment.
                            final float yFactor = (float) (DisplayUtils2.getScreenHeight(owner.getContext()) - location[1] - collectedIcon.getMeasuredHeight() / 2 - DisplayUtils2.dpToPx(52.0f)) / 833f;

                            // Stage three: the collected icon grows from 1.0x back to 1.2x over
                            // 240 ms before flying off.
                            collectedIcon.animate().scaleY(1.2f).scaleX(1.2f).setDuration(240).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The path starts from the icon's current translation, rises
                                    // briefly (negative Y), then curves down and right, while
                                    // scale falls to 0.32x and alpha drops to 0 over the last four
                                    // steps.
                                    ObjectAnimator objAnimator = ObjectAnimator.ofPropertyValuesHolder(collectedIcon,
                                            ofFloat(View.TRANSLATION_X, collectedIcon.getTranslationX(), xFactor * 130f, xFactor * 263f, xFactor * 364f, xFactor * 415f, xFactor * 436f, xFactor * 442f, xFactor * 439f, xFactor * 430f, xFactor * 421f, xFactor * 413f),
                                            ofFloat(View.TRANSLATION_Y, collectedIcon.getTranslationY(), yFactor * -40f, yFactor * -18f, yFactor * 78f, yFactor * 203f, yFactor * 340f, yFactor * 467f, yFactor * 586f, yFactor * 690f, yFactor * 775f, yFactor * 833f),
                                            ofFloat(View.SCALE_X, 1.2f, 1.1f, 0.98f, 0.87f, 0.76f, 0.65f, 0.55f, 0.47f, 0.38f, 0.32f),
                                            ofFloat(View.SCALE_Y, 1.2f, 1.1f, 0.98f, 0.87f, 0.76f, 0.65f, 0.55f, 0.47f, 0.38f, 0.32f),
                                            ofFloat(View.ALPHA, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.75f, 0.5f, 0.25f, 0.0f)
                                    );
                                    objAnimator.setDuration(440);
                                    objAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The overlay is removed, the guide hidden and
                                            // dismissal reported only here, so each branch of
                                            // onClose reports onDismissed once.
                                            owner.removeView(displayer);
                                            owner.setVisibility(View.GONE);
                                            owner.unlockListener.onDismissed();
                                        }
                                    });
                                    objAnimator.start();
                                }
                            }).start();
                        }
                    });
                    animatorSet.start();
                }
            });

            ObjectAnimator objAnimator1 = ObjectAnimator.ofPropertyValuesHolder(
                    uncollectedIcon,
                    ofFloat("rotation", 0f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, 0f),
                    ofFloat(View.SCALE_X, 1.2f),
                    ofFloat(View.SCALE_Y, 1.2f)
            );
            objAnimator1.setDuration(840);
            AnimatorSet animatorSet = new AnimatorSet();
            // Stage one: the glow and the uncollected icon run the same 840 ms wobble in parallel,
            // and only the glow animator carries the listener that advances the chain.
            animatorSet.playTogether(objAnimator, objAnimator1);
            animatorSet.start();

            // Runs right after the animations start, so the toy is recorded as collected before
            // the fly-off finishes.
            ToyCollection.markToyCollected(toyId);
            Analytics.logEvent("Lucky_Back_RewardAd_Popup_RewardToy_Collected");
        } else {
            // Without a reward the guide is not hidden here; only the listener is told it was
            // dismissed.
            owner.unlockListener.onDismissed();
        }
    }
}
