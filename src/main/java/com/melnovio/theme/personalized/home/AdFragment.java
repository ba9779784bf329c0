package com.melnovio.theme.personalized.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The message alert's ad slot: an ad view of the placement in "ad_placement", loaded when
 * "ACB_PHONE_MESSAGE_AD_SHOW" is set; the listener hears when it loads, shows and closes.
 */
public class AdFragment extends Fragment {
    public AdListener listener;

    public interface AdListener {
        void onAdShown();

        void onAdClosed();

        void onAdLoaded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null || !args.getBoolean("ACB_PHONE_MESSAGE_AD_SHOW", false)) {
            return null;
        }
        AdView2 adView = new AdView2(inflater.getContext(), args.getString("ad_placement"));
        adView.setAdLoadListener(new AdView2.AdLoadListener() {
            @Override
            public void onAdLoaded(AdView2 view) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        adView.setExpressAdViewListener(new AdView2.AdCallback() {
            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        adView.load();
        return adView;
    }
}
