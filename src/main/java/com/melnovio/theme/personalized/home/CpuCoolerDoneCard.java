/*
 * Builds a result-page card with a timed entrance. A headline scales in, three row views move,
 * rotate and fade on staggered timings, and the content view then moves before the card is
 * dismissed. onViewCreated binds the views, pins the container near the bottom, tints the
 * activity's hw view and turns fraction resources into pixel offsets. onCardAttached schedules
 * CpuDoneStartRunnable after 200 ms; that runnable drives the animations through the Cpu*
 * listeners, which read this card's package-visible fields. onEnterAnimation slides either the
 * temperature card or the title into place, resets the hw background and, for the card-view style,
 * fades the footer in. showTemperature, read once from preferences, picks the branch in both.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.List;

public final class CpuCoolerDoneCard extends BaseResultCard {
    /**
     * Per-row tables, indexed 0..2 to match rowViews. Times are in ms of the row animator's play
     * time, and the middle alpha phase runs from fadeInDurations to this value. For rows 0 and 1
     * the two are equal, so that phase is empty.
     */
    static final long[] fadeInDurations = {280, 320, 360};
    static final long[] fadeOutStartTimes = {280, 320, 480};
    /**
     * Each row's own travel time. The shared animator runs for rowAnimDuration, so a shorter row's
     * progress passes 1, e.g. row 0 reaches 1280/960 ≈ 1.33, but its alpha is already 0 from 960
     * ms on.
     */
    static final long[] rowDurations = {960, 1120, 1280};
    static final float[] rowStartAlphas = {0.3f, 0.5f, 0.7f};
    /**
     * Equal to rowStartAlphas, so the middle alpha phase holds the level steady.
     */
    static final float[] rowEndAlphas = {0.3f, 0.5f, 0.7f};
    static final float[] rowStartRotations = {40f, 20f, 0f};
    /**
     * Degrees added to the start angle at progress 1, e.g. row 1 turns from 20° to 84°.
     */
    static final float[] rowRotationSpeeds = {85f, 64f, 45f};

    /**
     * Pixel offsets computed in onViewCreated from fraction resources and availableHeight. The
     * start offsets pair with these, index by index.
     */
    float[] rowEndTranslations;
    private FrameLayout cardContainer;

    View tempCardView;

    TextView tempValueText;
    private TextView secondaryText;
    View scaleView;
    TextView titleText;
    private TextView summaryText;
    View[] rowViews;
    float[] rowStartTranslations;
    /**
     * Screen height minus the status and navigation bars, computed once when the card is
     * constructed.
     */
    private final int availableHeight = DisplayUtils2.getScreenHeight(
            AppContext.getAppContext()) - DisplayUtils2.getStatusBarHeight(
            AppContext.getAppContext()) - DisplayUtils2.getNavigationBarHeight(
            AppContext.getAppContext());
    /**
     * Length of the row animator and of the content move: the larger of rowDurations[1] and
     * rowDurations[2], i.e. 1280 ms.
     */
    long rowAnimDuration;
    View footerView;
    /**
     * Read once at construction and false when the preference is unset. It chooses between the
     * temperature card and the plain title.
     */
    boolean showTemperature =
            PrefsManager.getInstance(AppContext.context).getBoolean("PREF_KEY_RESULT_SHOULD_DISPLAY_TEMPERATURE",
                    false);
    View contentView;

    public CpuCoolerDoneCard(ResultPageActivity activity, PageStyle style,
            InterstitialAdBase interstitialAd, AdView2 adView, NativeAdAdapter adBase, List<ResultCardItem> list) {
        super.setup(activity, 3, style, interstitialAd, adView, adBase, list);
        if (adBase != null) {
            Analytics.logEvent("SevenInOneAds_Shown", new String[]{"Type", "CPUCoolerDone"});
            adBase.clickListener = CpuDoneAdCallback.instance;
        }
    }

    static final void logAdClicks() {
        Analytics.logEvent("SevenInOneAds_Clicked_In_App", new String[]{"Type", "CPUCoolerDone"});
        Analytics.logEvent("ResultPage_Cards_Click", new String[]{"Type", "AD"});
    }

    @Override protected final int getLayoutId() {
        return R.layout.ql;
    }

    /**
     * The context is cast to ResultPageActivity, so it must be one. Its hw view is tinted nw here
     * and switched to fq in onEnterAnimation.
     */
    @Override protected final void onViewCreated(View view) {
        ((ResultPageActivity) getContext()).findViewById(R.id.hw).
                setBackgroundColor(getContext().getResources().getColor(R.color.nw));
        cardContainer = (FrameLayout) view.findViewById(R.id.b_4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        // Places the container's top 183 dp above the navigation bar, e.g. 1920 − 72 − 144 − 549
        // (183 dp at 3x density) = 1155 px.
        lp.topMargin = DisplayUtils2.getScreenHeight(getContext()) - DisplayUtils2.getStatusBarHeight(getContext())
                - DisplayUtils2.getNavigationBarHeight(getContext()) - DisplayUtils2.dpToPx(183.0f);
        cardContainer.setLayoutParams(lp);

        tempCardView = view.findViewById(R.id.b_g);
        tempValueText = (TextView) view.findViewById(R.id.b_i);
        secondaryText = (TextView) view.findViewById(R.id.b_n);
        scaleView = view.findViewById(R.id.b_l);
        contentView = view.findViewById(R.id.b_m);
        titleText = (TextView) view.findViewById(R.id.b96);
        summaryText = (TextView) view.findViewById(R.id.b99);
        rowViews = new View[]{view.findViewById(R.id.rz), view.findViewById(R.id.s0), view.findViewById(R.id.s1)};
        // For a plain percent resource, getFraction scales by availableHeight, e.g. 10% of 1704 px
        // gives 170.4 px.
        rowStartTranslations = new float[]{getContext().getResources().getFraction(R.fraction.r, availableHeight, 1),
                getContext().getResources().getFraction(R.fraction.w, availableHeight, 1), getContext().getResources()
                .getFraction(R.fraction.a1, availableHeight, 1)};
        rowEndTranslations = new float[]{getContext().getResources().getFraction(R.fraction.o, availableHeight, 1),
                getContext().getResources().getFraction(R.fraction.t, availableHeight, 1), getContext().getResources()
                .getFraction(R.fraction.y, availableHeight, 1)};
        rowAnimDuration = Math.max(rowDurations[1], rowDurations[2]);
        footerView = view.findViewById(R.id.b97);
    }

    @Override protected final void onCardAttached(View view) {
        Analytics.logEvent("CPU_Optimal_Show");
        // A fresh Handler on the calling thread starts the sequence after 200 ms.
        new Handler().postDelayed(new CpuDoneStartRunnable(this), 200);
    }

    /**
     * Resets scale and alpha to 0 before making the view visible, so it never appears at full size
     * first. It then grows and fades in together over 360 ms.
     */
    final void animateScaleIn(final View view) {
        view.setScaleX(0);
        view.setScaleY(0);
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(360);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            view.setAlpha(value);
            view.setScaleX(value);
            view.setScaleY(value);
        });

        animator.start();
    }

    @Override public final void onClick(View v) {
        super.onClick(v);
        applyStyle(style);
    }

    @Override protected final void onEnterAnimation() {
        super.onEnterAnimation();

        int[] pos = new int[2];
        titleText.getLocationInWindow(pos);
        int titleCy = pos[1] + titleText.getHeight() / 2;
        summaryText.getLocationInWindow(pos);
        int summaryCy = pos[1] + summaryText.getHeight() / 2;

        if (showTemperature) {
            // Half the temperature card's top is also subtracted. E.g. centres at 900 and 600 with
            // a top of 100 give 900 − 600 − 50 = 250 px.
            float dy = summaryCy - titleCy - tempCardView.getTop() * 0.5f;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(360).setInterpolator(interpolator);
            animator.addUpdateListener(new CpuDoneCardSlideListener(this, dy));
            animator.start();
            tempValueText.setTextColor(getContext().getResources().getColor(R.color.nw));
            secondaryText.setTextColor(getContext().getResources().getColor(R.color.nw));
            titleText.setVisibility(View.GONE);
            // The footer moves straight to its final offset: the slide distance plus the full oj
            // dimension.
            footerView.setTranslationY(dy + activity.getResources().getDimensionPixelSize(R.dimen.oj));
        } else {
            float dy = summaryCy - titleCy;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(360).setInterpolator(interpolator);
            animator.addUpdateListener(new CpuDoneTitleSlideListener(this, dy));
            animator.start();
            titleText.setTextColor(getContext().getResources().getColor(R.color.nw));
            tempCardView.setVisibility(View.GONE);
            footerView.setTranslationY(dy + activity.getResources().getDimensionPixelSize(R.dimen.oj));
        }

        // scaleView becomes INVISIBLE, which keeps its layout space, and the hw background changes
        // from nw to fq.
        scaleView.setVisibility(View.INVISIBLE);
        ((ResultPageActivity) getContext()).findViewById(R.id.hw).setBackgroundColor(
                getContext().getResources().getColor(R.color.fq));
        onAnimationsDone();

        // Only the card-view style fades the footer in, over 1760 ms.
        if (style == PageStyle.CARD_VIEW) {
            ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1f);
            animator1.setDuration(1760L);
            animator1.setInterpolator(interpolator);
            animator1.setStartDelay(0);
            animator1.addUpdateListener(new CpuDoneFooterAlphaListener(this));
            animator1.start();
        }
    }
}
