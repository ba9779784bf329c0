/*
 * Card for the battery "done" result page, as its logged events name it. The constructor stores
 * the compact flag and the two counts, then delegates to the base setup, and hooks an ad click
 * logger when a native ad is given. onViewCreated binds the views, shows a count row only for a
 * positive count, and pins the container near the screen bottom. onCardAttached posts
 * EntranceAnimationTask 200 ms later on the shared handler, and that task and the small helper
 * classes in this package read the package-private fields declared here. onEnterAnimation slides
 * the visible text block toward the title, switches the page background color and, for CARD_VIEW,
 * fades the footer in.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.List;

public final class BatteryDoneCard extends BaseResultCard {

    /**
     * When true only primaryText is shown; when false the count rows in contentLayout are shown
     * instead. PrimaryAlphaUpdater reads it to pick which block to fade.
     */
    boolean compactMode;
    private int firstCount;
    private int secondCount;
    private FrameLayout cardContainer;
    private TextView titleView;
    ViewGroup contentLayout;
    private TextView firstCountText;
    private TextView firstCountLabel;
    private TextView secondCountText;
    private TextView secondCountLabel;
    /**
     * Package-private views are driven directly by the pulse, spark and fade helper classes.
     */
    ImageView mainIcon;
    ImageView badgeIcon;
    View footerView;
    ImageView secondIcon;
    ImageView arrowIcon;
    ImageView sparkIcon;
    /**
     * Created on the constructing thread, so the card must be built on a thread with a Looper;
     * every entrance step is posted through it.
     */
    Handler handler = new Handler();
    private TextView statusText;
    TextView primaryText;

    public BatteryDoneCard(ResultPageActivity resultPageActivity, boolean compactMode, int firstCount,
                           int secondCount, PageStyle style, InterstitialAdBase popup, AdView2 adView,
                           NativeAdAdapter nativeAd, List<ResultCardItem> resultCardItems) {
        this.compactMode = compactMode;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        super.setup(resultPageActivity, 1, style, popup, adView,
                nativeAd, resultCardItems);
        // The ad-shown event is logged only when a native ad exists; that ad's clicks then reach
        // logAdClicks through ClickLogListener.
        if (nativeAd != null) {
            Analytics.logEvent("SevenInOneAds_Shown", new String[]{"Type", "BatteryDone"});
            nativeAd.clickListener = ClickLogListener.INSTANCE;
        }
    }

    /**
     * Called on each native ad event through ClickLogListener; logs one event tagged BatteryDone
     * and one counting an AD card click.
     */
    static void logAdClicks() {
        Analytics.logEvent("SevenInOneAds_Clicked_In_App", new String[]{"Type", "BatteryDone"});
        Analytics.logEvent("ResultPage_Cards_Click", new String[]{"Type", "AD"});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qj;
    }

    @Override
    protected void onViewCreated(View view) {
        ((ResultPageActivity) getContext()).findViewById(R.id.hw).setBackgroundColor(
                getContext().getResources().getColor(R.color.nw));
        mainIcon = (ImageView) view.findViewById(R.id.b9z);
        badgeIcon = (ImageView) view.findViewById(R.id.b_0);
        secondIcon = (ImageView) view.findViewById(R.id.b_1);
        sparkIcon = (ImageView) view.findViewById(R.id.b_3);
        arrowIcon = (ImageView) view.findViewById(R.id.b_2);
        contentLayout = (ViewGroup) view.findViewById(R.id.b_5);

        statusText = (TextView) view.findViewById(R.id.b_6);
        firstCountText = (TextView) view.findViewById(R.id.b_7);
        firstCountLabel = (TextView) view.findViewById(R.id.b_8);
        secondCountText = (TextView) view.findViewById(R.id.b_9);
        secondCountLabel = (TextView) view.findViewById(R.id.b__);
        // All four count views start hidden, so a zero or negative count leaves its row hidden in
        // either mode.
        firstCountText.setVisibility(View.GONE);
        firstCountLabel.setVisibility(View.GONE);
        secondCountText.setVisibility(View.GONE);
        secondCountLabel.setVisibility(View.GONE);

        titleView = (TextView) view.findViewById(R.id.b99);
        primaryText = (TextView) view.findViewById(R.id.b_a);

        cardContainer = (FrameLayout) view.findViewById(R.id.b_4);

        footerView = view.findViewById(R.id.b97);

        // Compact mode hides the counts block and keeps primaryText; full mode does the reverse.
        if (compactMode) {
            contentLayout.setVisibility(View.GONE);
        } else {
            primaryText.setVisibility(View.GONE);
            if (firstCount > 0) {
                firstCountText.setVisibility(View.VISIBLE);
                firstCountLabel.setVisibility(View.VISIBLE);
                firstCountText.setText(String.valueOf(firstCount));
            }
            if (secondCount > 0) {
                secondCountText.setVisibility(View.VISIBLE);
                secondCountLabel.setVisibility(View.VISIBLE);
                secondCountText.setText(String.valueOf(secondCount));
            }
        }

        // Place the container 183dp above the bottom of the usable screen area
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        // Example: if the screen is 1920 px, the status bar 72 px, the navigation bar 144 px and
        // dpToPx(183) returns 549, topMargin is 1920 − 72 − 144 − 549 = 1155.
        params.topMargin = DisplayUtils2.getScreenHeight(getContext()) -
                DisplayUtils2.getStatusBarHeight(getContext()) -
                DisplayUtils2.getNavigationBarHeight(getContext()) -
                DisplayUtils2.dpToPx(183);
        cardContainer.setLayoutParams(params);
    }

    @Override
    protected void onCardAttached(View view) {
        Analytics.logEvent("Battery_DoneAnimation_Viewed");
        Analytics.logEvent("Battery_OptimalAnimation_Show");
        // The entrance starts 200 ms after attach; all later steps are timed relative to when
        // EntranceAnimationTask runs.
        handler.postDelayed(new EntranceAnimationTask(this), 200);
    }

    // Fades the view in and back out once while it drifts down
    static void pulseView(final View view) {
        // Repeat count 1 with repeat mode 2 (reverse) plays 0 to 0.6 and back, 2100 ms in all, the
        // same span as the 10 dp slide.
        ValueAnimator pulse = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 0.6f});
        pulse.setDuration(1050);
        pulse.setRepeatCount(1);
        pulse.setInterpolator(new EaseOutInterpolator());
        pulse.setRepeatMode(2);
        pulse.start();

        ValueAnimator slideDown = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{0.0f, DisplayUtils2.dpToPx(10)});
        slideDown.setDuration(2100);
        slideDown.setInterpolator(new EaseOutInterpolator());
        slideDown.start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The current style is re-applied after the base click handling.
        applyStyle(style);
    }

    @Override
    protected void onEnterAnimation() {
        super.onEnterAnimation();

        // One array serves both window lookups; each center is read out before the array is
        // overwritten.
        final int[] location = new int[2];
        primaryText.getLocationInWindow(location);
        final int primaryCenterY = location[1] + primaryText.getHeight() / 2;
        titleView.getLocationInWindow(location);
        final int titleCenterY = location[1] + titleView.getHeight() / 2;

        ObjectAnimator animator;
        if (compactMode) {
            // Example: a title center at 300 px and a primaryText center at 900 px give offset
            // −600, so translationY animates from 900 to −600 over 360 ms.
            float offset = titleCenterY - primaryCenterY;
            primaryText.setTextColor(getContext().getResources().getColor(R.color.nw));
            animator = ObjectAnimator.ofFloat(primaryText, "translationY",
                    new float[]{primaryCenterY, offset});
            animator.setDuration(360L);
            animator.setInterpolator(interpolator);
            animator.start();

            contentLayout.setVisibility(View.GONE);

            // The footer is moved at once, with no animation, to the text's end offset plus the
            // dimension oj.
            footerView.setTranslationY(offset + activity.getResources().
                    getDimensionPixelSize(R.dimen.oj));
        } else {
            // Full mode also subtracts twice contentLayout's top; with top 50 the same centers
            // give 300 − 900 − 100 = −700.
            float offset = titleCenterY - primaryCenterY - contentLayout.getTop() * 2.0f;
            statusText.setTextColor(getContext().getResources().getColor(R.color.nw));
            firstCountText.setTextColor(getContext().getResources().getColor(R.color.nw));
            firstCountLabel.setTextColor(getContext().getResources().getColor(R.color.nw));
            secondCountText.setTextColor(getContext().getResources().getColor(R.color.nw));
            secondCountLabel.setTextColor(getContext().getResources().getColor(R.color.nw));

            animator = ObjectAnimator.ofFloat(contentLayout, "translationY",
                    new float[]{primaryCenterY, offset});
            animator.setDuration(360L);
            animator.setInterpolator(interpolator);
            animator.start();

            primaryText.setVisibility(View.GONE);

            footerView.setTranslationY(offset + activity.getResources().
                    getDimensionPixelSize(R.dimen.oj));
        }

        // Spark and arrow are removed, and the page background switches from color nw, set in
        // onViewCreated, to bp.
        sparkIcon.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
        ((ResultPageActivity) getContext()).findViewById(R.id.hw).setBackgroundColor(
                getContext().getResources().getColor(R.color.bp));

        // This base hook is called right after the slide starts, not when it ends.
        onAnimationsDone();

        // Only CARD_VIEW fades the footer from 0 to 1 over 1760 ms through FooterFadeUpdater;
        // other styles leave the footer alpha unchanged.
        if (style == PageStyle.CARD_VIEW) {
            final ValueAnimator footerAnim = ValueAnimator.ofFloat(0, 1);
            footerAnim.setDuration(1760L);
            footerAnim.setInterpolator(interpolator);
            footerAnim.setStartDelay(0L);
            footerAnim.addUpdateListener(new FooterFadeUpdater(this));
            footerAnim.start();
        }
    }
}
