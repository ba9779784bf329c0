package com.tormerio.app.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.R;

/**
 * Shows the privacy policy from the consent alert ("url" extra) with the answer buttons of the
 * alert's style ("alertStyle" extra): agree and decline, or continue. The answer goes to
 * consentCallback, which the consent alert sets when this activity is created.
 */
public class GdprConsentReadActivity extends Activity {
    public GdprConsentManager.ConsentCallback consentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        GdprConsentManager.DialogStyle style = GdprConsentManager.DialogStyle.fromValue(
                getIntent().getIntExtra("alertStyle", GdprConsentManager.DialogStyle.AGREE_STYLE.ordinal()));
        if (style == GdprConsentManager.DialogStyle.AGREE_STYLE) {
            root.addView(answerButton(R.string.gdpr_agree, v -> answer(true)));
            root.addView(answerButton(R.string.tf, v -> answer(false)));
        } else {
            root.addView(answerButton(R.string.gdpr_continue, v -> answer(true)));
        }
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    private Button answerButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(listener);
        return button;
    }

    private void answer(boolean accepted) {
        if (consentCallback != null) {
            if (accepted) {
                consentCallback.onAccept();
            } else {
                consentCallback.onDecline();
            }
        }
        finish();
    }
}
