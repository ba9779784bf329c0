/*
 * Configures the WebView for an HTML5 game. Every navigation stays inside the same WebView, and
 * file URLs are kept from reaching other files or origins. A loading overlay is hidden on a fixed
 * timer, not when the page finishes loading. onCreate does all the setup, and onDestroy only
 * announces that the screen closed.
 */
package com.bravoria.gamecenter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.HomemadeTopic;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TrackedActivity;

/**
 * Loads the quick-game URL for HomemadeTopic.getGameId() from config into a WebView, and posts an
 * event when the screen is destroyed.
 */
public class H5GameTestActivity extends TrackedActivity {
    /**
     * Loading the URL here and returning true keeps links inside this WebView instead of handing
     * them to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_game_test);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        // A NullPointerException here is logged and swallowed, so the remaining settings are still
        // applied.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            ErrorLogger.log(e);
        }
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        PackageManager packageManager = getPackageManager();
        // Show the zoom buttons only on devices without multitouch
        settings.setDisplayZoomControls(!packageManager.hasSystemFeature("android.hardware.touchscreen.multitouch")
                && !packageManager.hasSystemFeature("android.hardware.faketouch.multitouch.distinct"));
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        // This setter exists only from API 17; when it is enabled, media cannot start playing
        // without a user gesture.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        // Pages loaded from file URLs may not read other files or content from any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportMultipleWindows(false);
        // The game id selects the entry under GameResource whose quickgame_url value is loaded.
        webView.loadUrl(ConfigReader.getConfig("", new String[]{"Application", "GameCenter", "GameResource", String.valueOf(HomemadeTopic.getGameId()), "quickgame_url"}));
        // After 3.5 seconds the overlay is hidden whether or not the page has finished loading.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_wrapper).setVisibility(View.GONE);
            }
        }, 3500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so subscribers hear about it only once the screen is torn
        // down.
        EventBus.post("EVENT_BACK_FROM_TEST_ACTIVITY");
    }
}
