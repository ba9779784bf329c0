package net.vallara.ads.interstitialad.NativeInterstitial;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad service's background native interstitial loading screen. No ad service
 * runs, so there is never an ad to show: the screen closes as soon as it opens.
 */
public class AcbNativeInterstitalQuietActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
