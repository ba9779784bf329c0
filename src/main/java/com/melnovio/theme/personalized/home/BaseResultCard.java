package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import java.util.List;

/**
 * A tool's done-card on the result page: its layout goes into the page, its intro plays, and when
 * the intro ends (dismiss) the result enters: the done text moves onto the summary's line and the
 * footer with the ad and the follow-up cards shows. A tap during the intro skips it.
 */
public abstract class BaseResultCard implements View.OnClickListener {

    public enum PageStyle {
        CARD_VIEW
    }

    public ResultPageActivity activity;
    protected int type;
    protected PageStyle style;
    protected InterstitialAdBase interstitialAd;
    protected AdView2 adView;
    protected NativeAdAdapter nativeAd;
    protected List<ResultCardItem> cardItems;
    protected final Interpolator interpolator = new DecelerateInterpolator();
    protected View rootView;
    boolean entered;
    boolean animationsDone;

    /**
     * type: 1 battery, 2 clean, 3 CPU cooler.
     */
    protected final void setup(ResultPageActivity activity, int type, PageStyle style, InterstitialAdBase interstitialAd,
            AdView2 adView, NativeAdAdapter nativeAd, List<ResultCardItem> cardItems) {
        this.activity = activity;
        this.type = type;
        this.style = style;
        this.interstitialAd = interstitialAd;
        this.adView = adView;
        this.nativeAd = nativeAd;
        this.cardItems = cardItems;
    }

    public Context getContext() {
        return activity;
    }

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View view);

    protected abstract void onCardAttached(View view);

    /**
     * Puts the card into the page's container and starts its intro.
     */
    public void show(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(rootView);
        onViewCreated(rootView);
        rootView.setOnClickListener(this);
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"Type", String.valueOf(type)});
        onCardAttached(rootView);
    }

    /**
     * Ends the intro; the result enters once.
     */
    public void dismiss() {
        if (!entered) {
            entered = true;
            onEnterAnimation();
        }
    }

    /**
     * The footer takes the ad, when there is one.
     */
    protected void onEnterAnimation() {
        View footer = rootView.findViewById(R.id.b97);
        if (adView != null && footer instanceof ViewGroup && adView.getParent() == null) {
            ((ViewGroup) footer).addView(adView);
        }
    }

    protected void onAnimationsDone() {
        animationsDone = true;
        applyStyle(style);
    }

    /**
     * The card-view style shows the footer below the result; the others leave it hidden.
     */
    protected void applyStyle(PageStyle style) {
        View footer = rootView.findViewById(R.id.b97);
        if (footer != null) {
            footer.setVisibility(style == PageStyle.CARD_VIEW && entered ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public boolean isAnimationsDone() {
        return animationsDone;
    }
}
