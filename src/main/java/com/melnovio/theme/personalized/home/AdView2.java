package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the ad service's express ad view (the same view is named AdView and ExpressAdView
 * by some callers). No ad service runs: a load asks the placement's pool through the ad library's
 * loader, which with no ad config shipped has no pool, so the load listener hears the failure on
 * the main thread and the view stays empty. An ad that a pool holds (only a test puts one there)
 * is switched in through the view's switch style, its click and show actions and, when the pool
 * gets a better ad, the show preemption.
 */
public class AdView2 extends FrameLayout {
    public String placementName;
    AdCallback callback;
    private AdLoadListener loadListener;
    private boolean released;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlacementAdLoader loader;

    /** The ad on show and its view; null until the first ad is switched in. */
    ShowTarget holder;
    /** The view that the first switch takes out: none, the view is empty until an ad comes. */
    View fallbackView;
    /** The ad being switched in, until its switch has ended (refreshState). */
    BannerAd displayedAd;
    /** The pool's ad that last won a preemption. */
    BannerAd preemptionAd;

    private final Runnable preemptionCheck = new AdView2ShowPreemption(this);
    /** The pool's ads changed: a better ad may take the place of the one on show. */
    private final AdPlacementController.PlacementListener inventoryListener = new AdPlacementController.PlacementListener() {
        @Override
        public void onInventoryChanged() {
            handler.post(preemptionCheck);
        }
    };
    /** The placement's auto refresh: the next ad is asked for. */
    private final Runnable intervalSwitch = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public AdView2(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
    }

    /** What started a switch. */
    enum SwitchMode {
        AutoSwitch
    }

    /** An ad and the view it was drawn into. */
    static final class ShowTarget {
        final BannerAd ad;
        final View view;
        /** Set once the ad has been clicked. */
        boolean shown;

        ShowTarget(BannerAd ad, View view) {
            this.ad = ad;
            this.view = view;
        }
    }

    /**
     * Listener of a load. The callers name their callbacks differently; each default passes the
     * call on to the next name, so the one that a caller overrides is reached.
     */
    public interface AdLoadListener {
        default void onAdLoaded(AdView2 adView) {
            onLoaded(adView);
        }

        default void onLoaded(AdView2 adView) {
            onNativeAdLoaded(adView);
        }

        default void onNativeAdLoaded(AdView2 adView) {
        }

        default void onAdFailed(ResultError error) {
            onError(error);
        }

        default void onError(ResultError error) {
            onNativeAdFailed(error);
        }

        default void onNativeAdFailed(ResultError error) {
        }
    }

    /**
     * Listener of a shown ad. The view calls onShow on the ad's click and onDismiss once the ad
     * is switched in; as with the load listener, each passes the call on to the callers' names.
     */
    public interface AdCallback {
        default void onShow() {
            onAdClick();
        }

        default void onDismiss() {
            onAdShown();
        }

        default void onAdClick() {
            onAdClicked();
        }

        default void onAdClicked() {
            onClicked();
        }

        default void onClicked() {
        }

        default void onAdShown() {
            onShown();
        }

        default void onShown() {
        }

        default void onAdClosed() {
        }

        default void onClosed() {
        }
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
        load();
    }

    public void setListener(AdLoadListener listener) {
        setAdLoadListener(listener);
    }

    public void setAdListener(AdLoadListener listener) {
        setAdLoadListener(listener);
    }

    public void setExpressAdViewListener(AdCallback callback) {
        this.callback = callback;
    }

    public void setAutoSwitchAd(int mode) {
    }

    public void setCustomLayout(ViewState layout) {
    }

    public void setLayoutResource(int layoutId) {
    }

    public void setGravity(int gravity) {
    }

    /**
     * Asks the placement's pool for an ad; the load listener hears the result on the main thread.
     */
    public void load() {
        if (released) {
            return;
        }
        AdPlacementController controller = getController();
        if (controller != null) {
            synchronized (controller.listeners) {
                controller.listeners.add(inventoryListener);
            }
        }
        loader = new PlacementAdLoader(placementName);
        loader.load(new PlacementAdLoader.AdLoadListener() {
            @Override
            public void onLoaded(List<BannerAd> ads) {
                showAd(ads.get(0));
                if (loadListener != null) {
                    loadListener.onAdLoaded(AdView2.this);
                }
            }

            @Override
            public void onError(ResultError error) {
                // The loader ends each request with onError; a null error follows a success.
                if (error != null && loadListener != null) {
                    loadListener.onAdFailed(error);
                }
            }
        });
    }

    final AdPlacementController getController() {
        return ExpressAdManager.getInstance().getPlacementController(getContext(), placementName);
    }

    /**
     * Draws the ad and switches it in, in the placement's switch style, once its view is laid
     * out; the click and the end of the switch go through the ad view's actions.
     */
    final void showAd(BannerAd ad) {
        ShowTarget previous = holder;
        displayedAd = ad;
        holder = new ShowTarget(ad, ad.createView(getContext()));
        ad.clickListener = new AdView2ClickListener(this);
        AdPlacementController controller = getController();
        SwitchStyle style = SwitchStyle.fromValue(controller == null ? null : ((PlacementAdConfig) controller.config).switchStyle);
        holder.view.getViewTreeObserver().addOnGlobalLayoutListener(
                new AdView2SwitchLayoutListener(this, style, previous, new AdView2ShowAction(this, previous)));
        addView(holder.view);
    }

    /** The switch has ended: the next one is counted from now. */
    final void refreshState() {
        displayedAd = null;
        startIntervalSwitchTimer(SwitchMode.AutoSwitch);
    }

    /** With the placement's auto refresh on, the next ad is asked for after its interval (s). */
    final void startIntervalSwitchTimer(SwitchMode mode) {
        handler.removeCallbacks(intervalSwitch);
        AdPlacementController controller = getController();
        PlacementAdConfig.AutoRefreshConfig autoRefresh = controller == null ? null : ((PlacementAdConfig) controller.config).autoRefresh;
        if (!released && autoRefresh != null && autoRefresh.enabled) {
            handler.postDelayed(intervalSwitch, autoRefresh.interval * 1000L);
        }
    }

    /** The placement's plan lets a better ad take the place of the one on show. */
    final boolean isPreemptionEnabled() {
        AdPlacementController controller = getController();
        return controller != null && controller.config.poolConfig instanceof PlacementAdConfig.PreemptionAdPlan
                && ((PlacementAdConfig.PreemptionAdPlan) controller.config.poolConfig).preemption.enabled;
    }

    /** One check runs for the changes that came together. */
    final void prepareShowPreemption() {
        handler.removeCallbacks(preemptionCheck);
    }

    /** Stops the pending switch of that mode; false once the view is released. */
    final boolean invalidateDisplayedTarget(SwitchMode mode) {
        handler.removeCallbacks(intervalSwitch);
        return !released;
    }

    /** The view takes ads from the pool itself only while it is on a window. */
    final boolean isAutoFetchEnabled() {
        return isAttachedToWindow();
    }

    /** A bid wins when no ad is on show, or when it beats the shown ad's by its preemption ratio. */
    final boolean showPreemption(float bid) {
        if (holder == null) {
            return true;
        }
        AdConfig config = holder.ad.getConfig();
        float ratio = config instanceof InterstitialAdConfig ? ((InterstitialAdConfig) config).showPreemptionRatio : InterstitialAdConfig.defaultRatio;
        return bid >= holder.ad.bidPrice * ratio;
    }

    final void showPreemptionAd() {
        showAd(preemptionAd);
    }

    public void refresh() {
        load();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
        }
    }

    public void release() {
        released = true;
        loadListener = null;
        callback = null;
        cancel();
        AdPlacementController controller = getController();
        if (controller != null) {
            controller.removeListener(inventoryListener);
        }
        if (holder != null) {
            holder.ad.release();
        }
    }

    public void destroy() {
        release();
    }
}
