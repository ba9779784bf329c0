package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad service's background express interstitial loading screen. No ad service
 * runs, so there is never an ad to show: the screen closes as soon as it opens.
 */
public class AcbExpressInterstitalQuietActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
