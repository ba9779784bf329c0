package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's express ad view (the same view is named AdView and ExpressAdView
 * by some callers). No ad service runs: the view stays empty, a load reports failure to the load
 * listener on the main thread, and show does nothing.
 */
public class AdView2 extends FrameLayout {
    public String placementName;
    AdCallback callback;
    private AdLoadListener loadListener;
    private boolean released;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView2(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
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
     * Listener of a shown ad. No ad is ever shown, so none of these is called.
     */
    public interface AdCallback {
        default void onAdClick() {
        }

        default void onAdClicked() {
        }

        default void onClicked() {
        }

        default void onAdShown() {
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
     * Asks for an ad. There is none: the load listener hears the failure on the main thread.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && loadListener != null) {
                    loadListener.onAdFailed(new ResultError(3, "No fill"));
                }
            }
        });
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
    }

    public void release() {
        released = true;
        loadListener = null;
        callback = null;
        cancel();
    }

    public void destroy() {
        release();
    }
}
