/*
 * Feed item that shows one native ad. Its ad layout is built once, and each of its parts is
 * registered with an AdContainerView. refresh then fills that container from the bound
 * NativeAdAdapter.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdItemView extends BaseItemView {
    private AdContainerView adView;
    private NativeAdAdapter adData;
    
    public NativeAdItemView(Context context) {
        super(context);
        // The layout is inflated without a parent, so its root gets no layout params from XML.
        // They are set by hand on the next lines.
        final View view = LayoutInflater.from(context).inflate(R.layout.p_, (ViewGroup)null);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        (this.adView = new AdContainerView(context)).setContentView(view);
        this.adView.setAdIconView((AcbNativeAdIconView)view.findViewById(R.id.b6j));
        this.adView.setAdTitleView((TextView)view.findViewById(R.id.mx));
        final TextView adBodyView = (TextView)view.findViewById(R.id.b6k);
        // The body text is drawn at half opacity.
        adBodyView.setAlpha(0.5f);
        this.adView.setAdBodyView(adBodyView);
        final AcbNativeAdPrimaryView adPrimaryView = (AcbNativeAdPrimaryView)view.findViewById(R.id.b6i);
        // CENTER_CROP fills the main image area and crops overflow, instead of leaving empty bars.
        adPrimaryView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
        this.adView.setAdPrimaryView(adPrimaryView);
        final TextView adActionView = (TextView)view.findViewById(R.id.adp);
        this.adView.setAdActionView(adActionView);
        adActionView.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
        this.adView.setAdChoiceView((FrameLayout)view.findViewById(R.id.a53));
        // The same match-parent width, wrap-content height params are reused for the container
        // inside this item.
        this.addView(this.adView, layoutParams);
    }
    
    @Override
    protected final void refresh() {
        // Only a NativeAdAdapter value is shown. Any other value leaves the previously filled ad
        // in place.
        if (this.data.value instanceof NativeAdAdapter) {
            this.adData = (NativeAdAdapter)this.data.value;
            this.adView.fillAdSimple(this.adData);
        }
    }
}
