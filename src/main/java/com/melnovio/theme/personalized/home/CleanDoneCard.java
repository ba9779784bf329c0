/*
 * Builds a result-page card whose entrance is a chain of timed animations. onViewCreated binds the
 * views and centres the text block once it has been measured. onCardAttached posts
 * CleanDoneStartRunnable 200 ms later. onEnterAnimation slides either the card view or the text
 * area into place and, for the card-view style, fades the footer in. The static helpers turn an
 * animator's Float value into alpha and scale on a given view. When a native ad is passed in, its
 * clicks are routed through CleanDoneAdCallback into logAdClicks.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.List;

public final class CleanDoneCard extends BaseResultCard {
    View footerView;
    ImageView iconView;
    View cardView;
    TextView valueText;
    ImageView checkIcon;
    /**
     * Selects the branch in onEnterAnimation. When true, cardView is slid and summaryText is
     * hidden. When false, the text slides and cardView is hidden.
     */
    boolean cardShifted;
    TextView summaryText;
    ImageView statusIcon;
    ImageView actionIcon;
    TextView titleText;
    /**
     * Created with the card, so it posts to the looper of the constructing thread.
     */
    Handler handler = new Handler();
    private TextView secondaryText;
    private LinearLayout textContainer;

    public CleanDoneCard(ResultPageActivity activity, PageStyle style, InterstitialAdBase interstitialAd,
            AdView2 adView, NativeAdAdapter adBase, List<ResultCardItem> list) {
        // The base class does the shared setup. The ad hooks below run only when an ad is
        // supplied.
        super.setup(activity, 2, style, interstitialAd, adView, adBase, list);
        if (adBase != null) {
            Analytics.logEvent("SevenInOneAds_Shown", new String[]{"Type", "CleanDone"});
            // Shares one stateless callback, so this card's ad clicks log the CleanDone analytics
            // events.
            adBase.clickListener = CleanDoneAdCallback.instance;
        }
    }

    static final void logAdClicks() {
        Analytics.logEvent("SevenInOneAds_Clicked_In_App", new String[]{"Type", "CleanDone"});
        Analytics.logEvent("ResultPage_Cards_Click", new String[]{"Type", "AD"});
    }

    @Override protected final int getLayoutId() {
        return R.layout.qm;
    }

    @Override protected final void onViewCreated(View view) {
        cardView = view.findViewById(R.id.b_g);
        titleText = (TextView) view.findViewById(R.id.b_i);
        valueText = (TextView) view.findViewById(R.id.b_j);
        statusIcon = (ImageView) view.findViewById(R.id.b_d);
        iconView = (ImageView) view.findViewById(R.id.b_e);
        actionIcon = (ImageView) view.findViewById(R.id.b_f);
        checkIcon = (ImageView) view.findViewById(R.id.b_o);
        summaryText = (TextView) view.findViewById(R.id.b96);
        secondaryText = (TextView) view.findViewById(R.id.b99);
        textContainer = (LinearLayout) view.findViewById(R.id.b_b);
        // Posted so it runs after layout, when getHeight returns the measured height; run earlier,
        // the height would read 0. The margin is half the space left over, e.g. a 1920 px screen
        // and a 400 px block give (1920 − 400) / 2 = 760.
        textContainer.post(() -> {
            int height = textContainer.getHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
            lp.topMargin = (DisplayUtils2.getScreenHeight(getContext()) - height) / 2;
            textContainer.setLayoutParams(lp);
        });

        footerView = view.findViewById(R.id.b97);
    }

    @Override protected final void onCardAttached(View view) {
        // Starts the entrance sequence 200 ms after the card is attached.
        handler.postDelayed(new CleanDoneStartRunnable(this), 200);
    }

    @Override public final void onClick(View v) {
        super.onClick(v);
        // Reapplies the current style after the base class has handled the click.
        applyStyle(style);
    }

    /**
     * Runs four phases on one linear 0→1 animator after startDelay: grow and fade in over 400 ms,
     * shrink and fade out over midDelay, grow again over 400 ms, then shrink to nothing over
     * endDelay. The view starts at scale 0.4.
     */
    static void animatePulse(final View view, long startDelay, long midDelay, long endDelay) {
        view.setScaleY(0.4f);
        view.setScaleX(0.4f);
        long halfDuration = 400;
        // Example: midDelay 200 and endDelay 200 give a total of 1200 ms, so the phase bounds are
        // 400/1200 ≈ 0.33, 600/1200 = 0.5 and 1000/1200 ≈ 0.83.
        long totalDuration = halfDuration + midDelay + halfDuration + endDelay;
        // Fractions of the total duration at which each pulse phase ends
        float alpha1 = (float) halfDuration / (float) totalDuration;
        float alpha2 = (float) (halfDuration + midDelay) / (float) totalDuration;
        float alpha3 = (float) (halfDuration + midDelay + halfDuration) / (float) totalDuration;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setStartDelay(startDelay);
        // Linear timing makes each phase's share of the 0..1 value range equal to its share of the
        // total time.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(totalDuration).addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // Phase 1 maps the value to a local 0→1 fraction: alpha goes 0→1 and scale goes
            // 0.4→1.4.
            if (value <= alpha1) {
                float fraction = value / alpha1;
                view.setAlpha(fraction);
                view.setScaleX(0.4f + fraction);
                view.setScaleY(fraction + 0.4f);
            } else if (value > alpha1 && value <= alpha2) {
                float fraction = (value - alpha1) / (alpha2 - alpha1);
                view.setAlpha(1f - fraction);
                view.setScaleX(1.4f - fraction);
                view.setScaleY(1.4f - fraction);
            } else if (value > alpha2 && value <= alpha3) {
                float fraction = (value - alpha2) / (alpha3 - alpha2);
                view.setAlpha(fraction);
                view.setScaleX(0.4f + fraction);
                view.setScaleY(fraction + 0.4f);
            } else {
                float fraction = 1f - (value - alpha3) / (1f - alpha3);
                view.setAlpha(fraction);
                view.setScaleX(fraction * 1.4f);
                view.setScaleY(fraction * 1.4f);
            }
        });
        animator.start();
    }

    /**
     * Fades alpha and vertical scale from 0 to 1 over 200 ms, after a 100 ms delay. Horizontal
     * scale is left unchanged.
     */
    static void fadeInScale(final View view) {
        view.setAlpha(0);
        view.setScaleY(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(100);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            view.setAlpha(value);
            view.setScaleY(value);
        });
        animator.start();
    }

    /**
     * Frame callback for a Float animator: alpha follows the value while scale overshoots by 10%,
     * e.g. a value of 1 gives alpha 1 and scale 1.1.
     */
    static final void applyScaleUp(View view, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setAlpha(value);
        view.setScaleX(value * 1.1f);
        view.setScaleY(value * 1.1f);
    }

    /**
     * Frame callback that sets both scales to the Float value and leaves alpha untouched.
     */
    static final void applyScale(View view, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }

    /**
     * Frame callback that sets alpha and both scales to the same Float value.
     */
    static final void applyAlphaScale(View view, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setAlpha(value);
        view.setScaleX(value);
        view.setScaleY(value);
    }

    @Override protected final void onEnterAnimation() {
        super.onEnterAnimation();

        // Window-coordinate vertical centres of summaryText and secondaryText. Their difference
        // sets how far the content slides, so both views must already be laid out.
        int[] pos = new int[2];
        summaryText.getLocationInWindow(pos);
        int titleCy = pos[1] + summaryText.getHeight() / 2;
        secondaryText.getLocationInWindow(pos);
        int summaryCy = pos[1] + secondaryText.getHeight() / 2;

        if (cardShifted) {
            // The card's top, scaled by 1.1, is also subtracted. E.g. centres at 900 and 600 with
            // a top of 100 give 900 − 600 − 110 = 190 px.
            float dy = summaryCy - titleCy - cardView.getTop() * 1.1f;
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f);
            animator.setDuration(360).setInterpolator(interpolator);
            animator.addUpdateListener(new CleanDoneCardSlideListener(this, dy));
            animator.start();
            summaryText.setVisibility(View.GONE);
            // The footer jumps straight to its final offset: the slide distance plus a tenth of
            // dimension oj.
            footerView.setTranslationY(dy + activity.getResources().getDimensionPixelSize(R.dimen.oj) * 0.1f);
        } else {
            float dy = summaryCy - titleCy;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(360).setInterpolator(interpolator);
            animator.addUpdateListener(new CleanDoneTitleSlideListener(this, dy));
            animator.start();
            cardView.setVisibility(View.GONE);
            footerView.setTranslationY(dy + activity.getResources().getDimensionPixelSize(R.dimen.oj) * 0.1f);
        }
        // Called right after the animators are started, not when they end.
        onAnimationsDone();
        // Only the card-view style fades the footer in, over 1760 ms.
        if (style == PageStyle.CARD_VIEW) {
            ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1f);
            animator1.setDuration(1760L);
            animator1.setInterpolator(interpolator);
            animator1.setStartDelay(0);
            animator1.addUpdateListener(new CleanDoneFooterAlphaListener(this));
            animator1.start();
        }
    }
}
