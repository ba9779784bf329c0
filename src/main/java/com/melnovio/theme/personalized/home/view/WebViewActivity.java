package com.melnovio.theme.personalized.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovio.theme.personalized.home.AppContext;

/**
 * The in-app browser for the privacy policy, the terms of service and other pages from config.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_JAVASCRIPT = "javascript";
    private static final String EXTRA_ZOOM = "zoom";

    private WebView webView;

    public static Intent createIntent(String url, boolean javaScriptEnabled) {
        return createIntent(url, javaScriptEnabled, false);
    }

    public static Intent createIntent(String url, boolean javaScriptEnabled, boolean zoomEnabled) {
        Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_JAVASCRIPT, javaScriptEnabled);
        intent.putExtra(EXTRA_ZOOM, zoomEnabled);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        Intent intent = getIntent();
        webView.getSettings().setJavaScriptEnabled(intent.getBooleanExtra(EXTRA_JAVASCRIPT, false));
        webView.getSettings().setBuiltInZoomControls(intent.getBooleanExtra(EXTRA_ZOOM, false));
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra(EXTRA_URL);
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
