/*
 * Swaps a loading animation and a network-error view in and out of a caller's container.
 * showLoading adds the loading view when the network check passes and otherwise falls back to
 * showNetworkError. hideLoading takes the loading view out again, and tapping the error view
 * removes it and calls the retry callback. Each view is inflated once and reused, and the two
 * flags stop either view from being added twice.
 */
package com.melnovio.theme.personalized.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingStateHelper {
    public boolean isLoading = false;
    boolean isNetworkErrorShown = false;

    private ViewGroup loadingView;

    private LottieAnimationView lottieView;

    ViewGroup networkErrorView;
    ActionCallback2 retryListener;

    public LoadingStateHelper(ActionCallback2 listener) {
        retryListener = listener;
    }

    // 显示 loading view empty view
    public final boolean showLoading(ViewGroup container) {
        // Returns false when already loading, or when the network check fails and the error view
        // is shown instead, so true means the loading view was just added.
        if (isLoading) {
            return false;
        }
        if (!NetworkUtils2.isNetworkConnected(-1)) {
            // 不显示loading view 显示network error view
            showNetworkError(container);
        } else {
            // The view is inflated with attachToRoot false and added below, so the same view can
            // be added again after hideLoading detaches it.
            if (loadingView == null) {
                loadingView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(
                        R.layout.layout_loading, container, false);
                lottieView = (LottieAnimationView) loadingView.findViewById(R.id.loading_animation_view);
            }
            container.addView(loadingView);
            lottieView.playAnimation();
            isLoading = true;
            return true;
        }
        return false;
    }

    // 隐藏 loading view empty view
    public final void hideLoading() {
        if (isLoading) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            isLoading = false;
            lottieView.cancelAnimation();
        }
    }

    // 显示 network error view
    // 点击空白区域执行传入的 listener
    public final boolean showNetworkError(ViewGroup container) {
        if (isNetworkErrorShown) {
            return false;
        }
        isNetworkErrorShown = true;
        if (networkErrorView == null) {
            networkErrorView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(
                    R.layout.layout_network_error, container, false);
            // With no retry callback a tap does nothing and the view stays. Otherwise the view is
            // removed and the flag reset before the callback runs, so the callback can show the
            // view again.
            networkErrorView.setOnClickListener(view -> {
                if (retryListener != null) {
                    if (isNetworkErrorShown) {
                        isNetworkErrorShown = false;
                        ((ViewGroup)networkErrorView.getParent()).removeView(networkErrorView);
                    }
                    retryListener.execute();
                }
            });
        }
        // The event is tracked each time the view is actually added, not when the call is refused.
        CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_LoadingFailed_Show",
                true);
        container.addView(networkErrorView);
        return true;
    }
}
