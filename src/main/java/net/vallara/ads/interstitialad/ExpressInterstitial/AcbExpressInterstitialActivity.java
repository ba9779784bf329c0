package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.InterstitialAdBase;

/**
 * Stand-in for the ad service's express interstitial screen. No ad service
 * runs, so there is never an ad to show: the screen closes as soon as it opens.
 */
public class AcbExpressInterstitialActivity extends Activity {
    /** Hands over the ad to show; none ever comes, and nothing is kept. */
    public static void setAd(InterstitialAdBase ad) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
