/*
 * Wraps one loaded AdMob-style native ad behind the AdItem interface. The ad is either a content
 * ad or an app-install ad, and adType records which one is held so each getter reads from the
 * right object and returns an empty string when it is absent. A host first lets registerClickViews
 * record which container views may carry assets and lets bindPrimaryView create the media view.
 * Then wrapView builds the platform ad view, attaches those asset views and the media or image
 * view, hands it the ad and nests the given layout inside it. destroy tears all of this down and
 * fires the release callback once.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdmobNativeAd2 extends AdItem {
    /**
     * Tag used only for the warning logged when the constructor receives no ad.
     */
    private String logTag = "AcbLog.AcbAdmobNativeAd";
    private AppInstallAdData appInstallAd;
    private NativeAdContent contentAd;
    private AdmobNativeAdView admobView;
    private NativeAdView nativeView;
    /**
     * Views the host allowed to carry ad assets; while this is null, wrapView treats every
     * container view as allowed.
     */
    private Set<View> allowedViews;
    /**
     * Created lazily by bindPrimaryView in media mode and reused afterwards; it must exist before
     * wrapView runs for the media slot to be filled.
     */
    private AdMediaView mediaView;
    private ReleaseCallback releaseCallback;
    /**
     * Holds AdItem.ViewType.TYPE_CONTENT or TYPE_IMAGE, chosen in the constructor; it stays 0 when
     * no ad was given, so every getter then falls through to its empty result.
     */
    private int adType;
    /**
     * One of the PrimaryViewType constants, or 0 after destroy; 0 matches neither, so
     * bindPrimaryView and the primary-view part of wrapView then do nothing.
     */
    private int primaryViewType;

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getName2() {
        return "";
    }

    /**
     * Maps a configured primary-view name to IMAGE or MEDIA.
     */
    public static final class PrimaryViewType {
        public static final int IMAGE = 1;
        public static final int MEDIA = 2;
        private static final int[] VALUES = {
         IMAGE, MEDIA};
        /**
         * Not final, so the fallback for empty or unknown names can be changed at run time for all
         * callers.
         */
        static int defaultValue = IMAGE;
        public static int fromString(String nativeAdInfo) {
            String str;

            if (TextUtils.isEmpty(nativeAdInfo)) return defaultValue;
            // Upper-casing with Locale.ROOT makes the match case-insensitive whatever the device
            // language: "mediaView" gives MEDIA, while "video" gives defaultValue.
            str = nativeAdInfo.toUpperCase(Locale.ROOT);
            if (TextUtils.equals(str, "IMAGEVIEW")) return IMAGE;
            else if (TextUtils.equals(str, "MEDIAVIEW")) return MEDIA;
            else return defaultValue;
        }
    }

    public final void destroy2() {
        onAdClick();
    }

    @Override
    public final void release2() {
    }

    @Override
    public final void loadResources(int loadTypes, boolean adChoices, NativeAdAdapter.LoadListener listener) {
        // In media mode only the IMAGE_FLAG bit is cleared, so the base class is not asked to load
        // the main image while the media view fills the primary slot.
        if (primaryViewType == PrimaryViewType.MEDIA) {
            loadTypes = loadTypes & ~IMAGE_FLAG;
        }
        super.loadResources(loadTypes, adChoices, listener);
    }

    @Override
    public final String getBody() {
        CharSequence body = null;
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            body = appInstallAd.getBody();
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            body = contentAd.getBody();
        }
        return body == null ? "" : String.valueOf(body);
    }

    @Override
    public final String getTitle() {
        // getInstanceId returns the headline text; if it comes back empty it is read a second
        // time, and the outcome of that retry is logged as an analytics event.
        String title = getInstanceId();
        if (TextUtils.isEmpty(title)) {
            title = getInstanceId();
            if (TextUtils.isEmpty(title)) {
                AnalyticsLogger.logEventArgs("AcbAd_getAdmobTitleAgain", "result", "failure");
            } else {
                AnalyticsLogger.logEventArgs("AcbAd_getAdmobTitleAgain", "result", "success");
            }
        }
        return title;
    }

    @Override
    protected final void registerClickViews(View view, List<View> extraClickViews) {
        // Copies the list, so later changes to the caller's list do not affect which views
        // wrapView registers; extraClickViews must not be null.
        allowedViews = new HashSet<>(extraClickViews);
    }

    @Override
    public final String getIconUrl() {
        AdmobAdBase.AdImage icon = null;
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            icon = appInstallAd.getIcon();
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            icon = contentAd.getIcon();
        }
        // No ad, or an ad without an icon, yields an empty string rather than null.
        if (icon == null) return "";
        try {
            Uri uri = icon.getUri();
            return uri == null ? "" : uri.toString();
        } catch (Error e) {
            return "";
        }
    }

    @Override
    protected final void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        ViewParent viewParent;
        if (primaryViewType == PrimaryViewType.MEDIA) {
            if (mediaView == null) {
                mediaView = new AdMediaView(context);
            }
            // A view can have only one parent, so the reused media view is detached from its
            // earlier layout before it is placed again; adding it while still attached would
            // throw.
            viewParent = mediaView.getParent();
            if (viewParent != null && (viewParent instanceof ViewGroup)) {
                ((ViewGroup) viewParent).removeView(mediaView);
            }
            primaryView.S(mediaView);
        } else if (primaryViewType == PrimaryViewType.IMAGE) {
            // Image mode leaves binding to the base class; any other value, such as 0 after
            // destroy, binds nothing.
            super.bindPrimaryView(context, primaryView);
        }
    }

    @Override
    protected final void destroy() {
        super.destroy();
        if (appInstallAd != null) {
            // For an ad with video, the media view is cleared from the ad view and the ad is set
            // on it again before the ad is destroyed.
            if (appInstallAd.getVideoController().hasVideoContent() && admobView != null) {
                admobView.setMediaView(null);
                admobView.setNativeAd(appInstallAd);
            }
            // The ad is destroyed and its field cleared, so the getters return empty strings
            // afterwards.
            appInstallAd.destroy();
            appInstallAd = null;
        }
        if (contentAd != null) {
            if (contentAd.getVideoController().hasVideoContent() && nativeView != null) {
                nativeView.setMediaView(null);
                nativeView.setNativeAd(contentAd);
            }
            contentAd.destroy();
            contentAd = null;
        }
        admobView = null;
        nativeView = null;
        if (allowedViews != null) {
            allowedViews.clear();
        }
        allowedViews = null;
        mediaView = null;
        // The callback runs at most once, because it is cleared right after it fires.
        if (releaseCallback != null) {
            releaseCallback.onRelease();
            releaseCallback = null;
        }
        primaryViewType = 0;
    }

    @Override
    public final String getImageUrl() {
        List<AdmobAdBase.AdImage> imageUrls = null;
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            imageUrls = appInstallAd.getImages();
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            imageUrls = contentAd.getImages();
        }
        // Returns the URI of the first image that is non-null and has a URI. For example, [null,
        // image without URI, image with URI u] gives u, while an empty or missing list gives "".
        if (imageUrls == null || imageUrls.isEmpty()) return "";
        for (AdmobAdBase.AdImage image : imageUrls) {
            if (image == null) continue;
            Uri uri = image.getUri();
            if (uri == null) continue;
            return uri.toString();
        }
        return "";
    }

    @Override
    public final String getCallToAction() {
        CharSequence callToAction = null;
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            callToAction = appInstallAd.getCallToAction();
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            callToAction = contentAd.getCallToAction();
        }
        return callToAction == null ? "" : String.valueOf(callToAction);
    }

    /**
     * Returns the headline of whichever ad adType selects, or "" when there is none.
     */
    private String getInstanceId() {
        CharSequence headline = null;
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            headline = appInstallAd.getHeadline();
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            headline = contentAd.getHeadline();
        }
        return headline == null ? "" : String.valueOf(headline);
    }

    @Override
    public final boolean supportsCustomLayout() {
        return true;
    }

    @Override
    public final View wrapView(AdContainerView containerView, Context context, View view) {
        ViewGroup.LayoutParams lp;
        if (appInstallAd != null) {
            Logger.debug(getClass().getName(), new StringBuilder().append("AppInstallAd ").append(appInstallAd.getVideoController().hasVideoContent() ? "has Video Content" : "does not have Video Content").toString());
        } else if (contentAd != null) {
            Logger.debug(getClass().getName(), "ContentAd does not have Video Content");
        }
        // When isTier2InUse reports true for the container, the base class wraps the view and no
        // ad view is built here.
        if (isTier2InUse(containerView)) return super.wrapView(containerView, context, view);
        // Each asset view is registered only if the container has it and allowedViews is null or
        // contains it.
        if (adType == AdItem.ViewType.TYPE_IMAGE && appInstallAd != null) {
            admobView = new AdmobNativeAdView(context);
            if (containerView.getAdTitleView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdTitleView()))) {
                admobView.setHeadlineView(containerView.getAdTitleView());
            }
            if (containerView.getAdBodyView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdBodyView()))) {
                admobView.setBodyView(containerView.getAdBodyView());
            }
            if (containerView.getAdActionView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdActionView()))) {
                admobView.setCallToActionView(containerView.getAdActionView());
            }
            // The icon slot also needs the inner ImageView of the icon container, since that
            // ImageView, not the container, is what the ad view receives.
            if (containerView.getAdIconView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdIconView())) && containerView.getAdIconView().getImageView() != null) {
                admobView.setIconView(containerView.getAdIconView().getImageView());
            }
            if (containerView.getAdPrimaryView() != null) {
                if (primaryViewType == PrimaryViewType.IMAGE) {
                    if (allowedViews == null || allowedViews.contains(containerView.getAdPrimaryView())) {
                        if (containerView.getAdPrimaryView().getNormalImageView() != null) {
                            admobView.setImageView(containerView.getAdPrimaryView().getNormalImageView());
                        }
                    }
                } else if (primaryViewType == PrimaryViewType.MEDIA && mediaView != null) {
                    // Uses the media view made by bindPrimaryView; if that has not run, mediaView
                    // is null and the primary slot stays empty.
                    admobView.setMediaView(mediaView);
                }
            }
            // The ad is set only after every slot view is attached; the container layout is then
            // nested inside the ad view, which is returned in its place.
            admobView.setNativeAd(appInstallAd);
            lp = view.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both sizes when the layout has
            // no params; otherwise the layout keeps its own width and height.
            admobView.addView(view, lp == null ? -2 : lp.width, lp == null ? -2 : lp.height);
            admobView.setVisibility(View.VISIBLE);
            return admobView;
        } else if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            nativeView = new NativeAdView(context);
            if (containerView.getAdTitleView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdTitleView()))) {
                nativeView.setHeadlineView(containerView.getAdTitleView());
            }
            if (containerView.getAdBodyView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdBodyView()))) {
                nativeView.setBodyView(containerView.getAdBodyView());
            }
            if (containerView.getAdActionView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdActionView()))) {
                nativeView.setCallToActionView(containerView.getAdActionView());
            }
            if (containerView.getAdIconView() != null && (allowedViews == null || allowedViews.contains(containerView.getAdIconView())) && containerView.getAdIconView().getImageView() != null) {
                // The content-ad branch puts the icon image into the logo slot rather than an icon
                // slot.
                nativeView.setLogoView(containerView.getAdIconView().getImageView());
            }
            if (containerView.getAdPrimaryView() != null) {
                if (primaryViewType == PrimaryViewType.IMAGE) {
                    if (allowedViews == null || allowedViews.contains(containerView.getAdPrimaryView())) {
                        if (containerView.getAdPrimaryView().getNormalImageView() != null) {
                            nativeView.setImageView(containerView.getAdPrimaryView().getNormalImageView());
                        }
                    }
                } else if (primaryViewType == PrimaryViewType.MEDIA && mediaView != null) {
                    nativeView.setMediaView(mediaView);
                }
            }
            nativeView.setNativeAd(contentAd);
            lp = view.getLayoutParams();
            nativeView.addView(view, lp == null ? -2 : lp.width, lp == null ? -2 : lp.height);
            nativeView.setVisibility(View.VISIBLE);
            return nativeView;
        }
        // Reached when no ad is held or adType does not match the held ad.
        return super.wrapView(containerView, context, view);
    }

    @Override
    public final boolean isAdValid(AdContainerView containerView) {
        View title = containerView.getAdTitleView();
        View body = containerView.getAdBodyView();
        View actionBtn = containerView.getAdActionView();
        AcbNativeAdIconView iconView = containerView.getAdIconView();
        View choiceIcon = containerView.getAdCornerView();
        ViewGroup choicesContainer = containerView.getAdChoiceView();
        // With no corner view or no choice container this returns true at once. Otherwise it
        // returns false when each asset the ad has is backed by a view, and true when an asset
        // exists but its view is missing.
        if (adType == AdItem.ViewType.TYPE_CONTENT && contentAd != null) {
            if (choiceIcon == null || choicesContainer == null) {
                return true;
            }
            // For example, a headline with no title view makes the first clause false, so the
            // result is true; with both title and body views present the result is false.
            if ((title != null || contentAd.getHeadline() == null) && (body != null || contentAd.getBody() == null)) {
                return false;
            }
            return true;
        } else if (adType != AdItem.ViewType.TYPE_IMAGE || appInstallAd == null) {
            return false;
        } else {
            if (choiceIcon == null || choicesContainer == null) {
                return true;
            }
            // App-install ads check headline, icon and call to action against the title, icon and
            // action views; the body is not checked.
            if ((title != null || appInstallAd.getHeadline() == null) && (iconView != null || appInstallAd.getIcon() == null) && (actionBtn != null || appInstallAd.getCallToAction() == null)) {
                return false;
            }
            return true;
        }
    }

    public AdmobNativeAd2(AdConfig adConfig, NativeAdContent contentAd, AppInstallAdData appInstallAd, int primaryViewType, ReleaseCallback callback) {
        super(adConfig);
        // A content ad wins if both are given; with neither, adType stays 0 and only a warning is
        // logged.
        if (contentAd != null) {
            adType = AdItem.ViewType.TYPE_CONTENT;
            this.contentAd = contentAd;
        } else if (appInstallAd != null) {
            adType = AdItem.ViewType.TYPE_IMAGE;
            this.appInstallAd = appInstallAd;
        } else {
            Logger.warn(logTag, "set null ad");
        }
        this.primaryViewType = primaryViewType;
        releaseCallback = callback;
    }
}
