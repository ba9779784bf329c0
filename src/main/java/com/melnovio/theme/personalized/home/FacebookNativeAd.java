/*
 * Adapts a Facebook NativeAd to AdItem. Text getters read straight from the SDK object, while
 * images are not fetched: loadResources always drops IMAGE_FLAG, and the SDK's own MediaView and
 * AdIconView fill the primary and icon slots. bindPrimaryView and bindIconView create those views
 * and registerClickViews passes them to the SDK, so the bind calls must come first. bindViews also
 * fills the ad-choice container, release2 unregisters the views, and destroy releases the SDK ad.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class FacebookNativeAd extends AdItem {
    public static String defaultType;
    /**
     * Cancelled and dropped in release2 whenever it is set.
     */
    private DelayedTask2 adChoicesBinder;
    /**
     * Both views are null until bindIconView and bindPrimaryView run; they are then passed to
     * registerViewForInteraction.
     */
    private AdIconView iconView;
    private MediaView mediaView;
    private NativeAd nativeAd;
    private String primaryViewType;

    @Override
    public final String getSubtitle() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public final String getName2() {
        return "";
    }

    @Override
    public final void release2() {
        if (adChoicesBinder != null) {
            adChoicesBinder.cancel();
            adChoicesBinder = null;
        }
        // Detaches the SDK ad from the views registered in registerClickViews.
        nativeAd.unregisterView();
    }

    @Override
    public final void loadResources(int flag, boolean d, LoadListener l) {
        // The image bit is cleared whatever the caller asked for; the MediaView from
        // bindPrimaryView fills the primary slot instead.
        super.loadResources(~IMAGE_FLAG & flag, d, l);
    }

    @Override
    protected final void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public final String getCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public final boolean supportsCustomLayout() {
        return true;
    }

    @Override
    public final String getBody() {
        return nativeAd.getAdBodyText();
    }

    @Override
    protected final void registerClickViews(View view, List<View> extraClickViews) {
        // A null or empty list uses the shorter overload; otherwise the listed views also become
        // clickable.
        if (extraClickViews == null || extraClickViews.size() <= 0) {
            nativeAd.registerViewForInteraction(view, mediaView, iconView);
        } else {
            nativeAd.registerViewForInteraction(view, mediaView, iconView, extraClickViews);
        }
    }

    @Override
    public final String getIconUrl() {
        // A fixed non-empty placeholder, not a real URL; the icon slot is filled by the AdIconView
        // from bindIconView.
        return "AcbFBNativeAd fake url";
    }

    @Override
    protected final void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // Each bind creates a new MediaView that replaces any earlier one, and this instance is
        // the one later registered with the SDK.
        mediaView = new MediaView(context);
        primaryView.S(mediaView);
    }

    @Override
    protected final void bindIconView(Context context, AcbNativeAdIconView iconContainer) {
        iconView = new AdIconView(context);
        iconContainer.S(iconView);
    }

    @Override
    public final String getImageUrl() {
        return null;
    }

    @Override
    public final String getTitle() {
        return nativeAd.getAdvertiserName();
    }

    @Override
    protected final void bindViews(AdContainerView containerView) {
        super.bindViews(containerView);
        // Any previous content of the choice container is removed before a new AdChoicesView for
        // this ad is added and the container is made visible.
        ViewGroup viewGroup = containerView.getAdChoiceView();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(new AdChoicesView(containerView.getContext(), nativeAd, true));
        }
    }

    @Override
    public final boolean isAdValid(AdContainerView containerView) {
        View callToActionView = containerView.getAdActionView();
        AcbNativeAdIconView iconView = containerView.getAdIconView();
        ViewGroup choicesContainer = containerView.getAdChoiceView();
        View choiceIcon = containerView.getAdCornerView();
        View titleView = containerView.getAdTitleView();
        AcbNativeAdPrimaryView primaryView = containerView.getAdPrimaryView();
        // Returns true as soon as the corner, title, choice container or action view is missing,
        // or when icon and primary view are both missing; returns false only when all are present.
        if (choiceIcon == null || titleView == null || (iconView == null && primaryView == null) || choicesContainer == null || callToActionView == null) {
            return true;
        }
        return false;
    }

    @Override
    public final List<String> getAssetKeys() {
        // A new list is built on each call, so callers may change it freely.
        List<String> keys = new ArrayList<>();
        keys.add("image");
        keys.add("icon");
        keys.add("title");
        keys.add("body");
        keys.add("subtitle");
        keys.add("callToAction");
        return keys;
    }

    public FacebookNativeAd(AdConfig adConfig, NativeAd nativeAd, String primaryViewType) {
        super(adConfig);
        this.nativeAd = nativeAd;
        // Upper-cased for comparison; an empty value falls back to "MEDIAVIEW".
        this.primaryViewType = primaryViewType.toUpperCase();
        if (TextUtils.isEmpty(this.primaryViewType)) {
            this.primaryViewType = "MEDIAVIEW";
        }
        Logger.debug(this.primaryViewType);
        // Only clicks are forwarded, to onAdClick; impressions are just logged.
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public final void onError(Ad ad, AdError error) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
            }

            @Override
            public final void onAdClicked(Ad ad) {
                onAdClick();
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
                Logger.debug("AcbFBNativeAd", "onLoggingImpression");
            }

            @Override
            public final void onMediaDownloaded(Ad ad) {
            }
        });
    }
}
