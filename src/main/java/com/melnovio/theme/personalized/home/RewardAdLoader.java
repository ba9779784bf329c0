package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for one rewarded-video request of the ad service. No ad service runs: load reports
 * failure on the main thread.
 */
public final class RewardAdLoader {
    public final String placement;
    private LoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    RewardAdLoader(String placement) {
        this.placement = placement;
    }

    public interface LoadListener {
        void onError(ResultError error);

        void onLoaded(List<RewardAdAdapter> ads);
    }

    public void load(LoadListener loadListener) {
        this.listener = loadListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new ResultError(3, "No fill"));
                }
            }
        });
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
