/*
 * Shows one native ad on a full screen. A caller sets the static pendingAd before the activity
 * starts, and onCreate takes the ad and clears the slot. The ad is then inflated into an
 * AdContainerView that fills the root layout. Either the close button or any event on the ad's
 * showListener finishes the activity. onDestroy releases the ad and drops the listener.
 */
package net.vallara.ads.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AdContainerView;
import com.melnovio.theme.personalized.home.AdItem;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.Logger;
import com.melnovio.theme.personalized.home.PostBindRunnable;
import com.melnovio.theme.personalized.home.ResourceIds4;

/**
 * Native Full Ads Page container.
 */
public class FullAdActivity extends Activity {
    private static final String TAG = "FullAdActivity";
    /**
     * A hand-off slot that is read once in onCreate; it is package-private so that code in this
     * package can set it before starting the activity.
     */
    static AdItem pendingAd;

    private AdItem ad;
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, this + " onCreate");
        // Copy, then clear: the static field holds the ad only between launch and onCreate, so a
        // later start without a new ad shows nothing.
        ad = pendingAd;
        pendingAd = null;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds4.LayoutIds.activity_native_full_ads);

        rootLayout = (LinearLayout) findViewById(ResourceIds4.ViewIds.root_view);
        View closeButton = findViewById(ResourceIds4.ViewIds.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (ad != null) {
            // Any event reported through showListener closes the page.
            ad.showListener = new NativeAdAdapter.EventListener() {
                @Override
                public void onEvent(BaseAd item) {
                    finish();
                }
            };

            updateView();
        }
    }

    private void updateView() {
        if (ad == null) {
            return;
        }
        AdItem ad1 = ad;
        rootLayout.removeAllViews();
        // The layout is inflated with rootLayout only to get its layout params, and is not
        // attached. The setters below tell the container which child views receive the title,
        // subtitle, body, action, choice and arrow parts before fillAd binds the ad.
        View view = LayoutInflater.from(FullAdActivity.this).inflate(ResourceIds4.LayoutIds.native_full_ad, rootLayout, false);
        AdContainerView adFrame = new AdContainerView(this);
        adFrame.setContentView(view);
        adFrame.setAdTitleView((TextView) view.findViewById(ResourceIds4.ViewIds.ad_title));
        adFrame.setAdSubTitleView((TextView) view.findViewById(ResourceIds4.ViewIds.ad_subtitle));
        adFrame.setAdBodyView((TextView) view.findViewById(ResourceIds4.ViewIds.ad_body));
        adFrame.setAdActionView(view.findViewById(ResourceIds4.ViewIds.ad_action));
        adFrame.setAdChoiceView((ViewGroup) view.findViewById(ResourceIds4.ViewIds.ad_choice));
        adFrame.setAdArrowView((ViewGroup) view.findViewById(ResourceIds4.ViewIds.ad_arrow));
        adFrame.fillAd(ad1, true);
        // With no body text, the body view is hidden rather than left empty.
        if (TextUtils.isEmpty(ad1.getBody())) {
            adFrame.getAdBodyView().setVisibility(View.GONE);
        }
        TextView bodyView = (TextView) view.findViewById(ResourceIds4.ViewIds.ad_body);
        // Posted so that it runs after updateView returns, by which point the container has been
        // added to rootLayout below.
        bodyView.post(new PostBindRunnable(bodyView, adFrame));
        adFrame.getAdPrimaryView().setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
        rootLayout.addView(adFrame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, this + " onDestory");
        if (ad != null) {
            if (ad.marker != null) {
                AdItem.Marker marker = ad.marker;
            }
            // Releases the ad and clears showListener so that the ad no longer holds a reference
            // to this finished activity.
            ad.release2();
            ad.showListener = null;
            ad = null;
        }
        super.onDestroy();
    }
}
