/*
 * Adapts a native ad that holds either a content ad or an app-install ad to the AdItem interface,
 * exposing its headline, body, call to action, icon and first image URI as strings. Rendering goes
 * through bindPrimaryView, which in MEDIA mode puts a reusable media view in the primary slot,
 * registerClickViews, which records which views may be registered, and wrapView, which wraps the
 * caller's view in the matching platform ad view. The media view, click set and wrapper these
 * steps store are read back by destroy, which detaches video content before releasing the ad.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdmobNativeAd extends AdItem {
  private String tag2 = "AcbLog.AcbAdmobNativeAd";
  private NativeAdContent contentAd;
  private AppInstallAdData installAd;
  private ContentAdView contentAdView;
  private AdmobNativeAdView installAdView;
  /**
   * The views the caller allowed; null means no restriction, so wrapView registers every asset
   * view it finds.
   */
  private Set<View> clickableViews;
  /**
   * Holds ViewType.IMAGE or ViewType.MEDIA; any other value leaves the primary slot unbound and
   * unregistered.
   */
  private int viewType;
  private AdMediaView mediaView;
  /**
   * TYPE_CONTENT or TYPE_IMAGE, fixed in the constructor; it keeps its default when both ads are
   * null, and then every getter returns an empty result.
   */
  private int adType;
  
  // How the primary view is rendered: as a static image or as a media view
  public static final class ViewType
  {
    public static final int IMAGE = 1;
    public static final int MEDIA = 2;
    private static final int[] VALUES = new int[]{IMAGE, MEDIA};
    /**
     * The fallback used by parse; it is mutable and package-visible, so changing it changes how
     * unrecognised text maps.
     */
    static int defaultType = IMAGE;
    
    /**
     * Matching ignores case. For example, "mediaView" becomes "MEDIAVIEW" and yields MEDIA. Null,
     * empty or any other text yields defaultType.
     */
    public static int parse(String value) {
      if (TextUtils.isEmpty(value)) {
        return defaultType;
      }
      
      String upperValue = value.toUpperCase(Locale.ROOT);
      if (TextUtils.equals(upperValue, "IMAGEVIEW")) {
        return IMAGE;
      } else if (TextUtils.equals(upperValue, "MEDIAVIEW")) {
        return MEDIA;
      }
      return defaultType;
    }

    protected ViewType() {}
  }
  
  public AdmobNativeAd(AdConfig adConfig, NativeAdContent nativeAdContent, AppInstallAdData appInstallAdData, int viewType2) {
    super(adConfig);
    // If both ads are given, the content ad is used and the install ad is ignored.
    if (nativeAdContent != null) {
        adType = AdItem.ViewType.TYPE_CONTENT;
        this.contentAd = nativeAdContent;
    } else if (appInstallAdData != null) {
        adType = AdItem.ViewType.TYPE_IMAGE;
        this.installAd = appInstallAdData;
    } else {
        Logger.warn(this.tag2, "set null ad");
    }
    viewType = viewType2;
  }
  
  /**
   * Returns the headline of the ad that matches adType, or "" when that ad or its headline is
   * missing.
   */
  private String getInstanceId() {
    CharSequence text = null;
    if ((this.adType == AdItem.ViewType.TYPE_IMAGE) && (this.installAd != null)) {
        text = this.installAd.getHeadline();
    } else if ((this.adType == AdItem.ViewType.TYPE_CONTENT) && (this.contentAd != null)) {
        text = this.contentAd.getHeadline();
    }
    if (text == null) {
      return "";
    }
    return String.valueOf(text);
  }
  
  @Override
  public final String getImageUrl() {
    // Picks the first image entry that is non-null and has a URI. For example, [null, image
    // without URI, image with URI] yields the third entry. No images, or none with a URI, gives
    // "".
    List<NativeAdBase.AdImage> list = null;
    if ((this.adType == AdItem.ViewType.TYPE_IMAGE) && (this.installAd != null)) {
        list = this.installAd.getImages();
    } else if ((this.adType == AdItem.ViewType.TYPE_CONTENT) && (this.contentAd != null)) {
        list = this.contentAd.getImages();
    }
    if ((list != null) && (!list.isEmpty())) {
      Iterator<NativeAdBase.AdImage> iterator = list.iterator();
        NativeAdBase.AdImage image;
      Uri uri;
      while (iterator.hasNext()) {
        image = iterator.next();
        if (image != null) {
          uri = image.getUri();
          if (uri != null) {
            return String.valueOf(uri);
          }
        }
      }
      return "";
    }
    
    return "";
  }
  
  @Override
  public final void release2() {}
  
  @Override
  public final View wrapView(AdContainerView adContainerView, Context context, View adView) {
      // This only logs whether video is present; it does not affect what gets built.
      if (installAd != null) {
        Logger.debug(AdmobNativeAd.this.getClass().getName(), "AppInstallAd " + (installAd.getVideoController().hasVideoContent() ? "has Video Content" : "does not have Video Content"));
      } else if (this.contentAd != null) {
        Logger.debug(AdmobNativeAd.this.getClass().getName(), "ContentAd does not have Video Content");
      }
    // When isTier2InUse reports true, the base class wraps the view and no platform view is
    // created.
    if (isTier2InUse(adContainerView)) {
      return super.wrapView(adContainerView, context, adView);
    }
    try {
        AdmobNativeAdView localView;
        if ((adType == AdItem.ViewType.TYPE_IMAGE) && (installAd != null)) {
            localView = new AdmobNativeAdView(context);
            // Each asset view is registered only if it exists and, after registerClickViews has
            // run, only if it is in that set; with no set, every existing view is registered.
            if ((adContainerView.getAdTitleView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdTitleView())))) {
              localView.setHeadlineView(adContainerView.getAdTitleView());
            }
            if ((adContainerView.getAdBodyView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdBodyView())))) {
              localView.setBodyView(adContainerView.getAdBodyView());
            }
            if ((adContainerView.getAdActionView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdActionView())))) {
              localView.setCallToActionView(adContainerView.getAdActionView());
            }
            // The icon is registered through its inner ImageView, so an icon container without one
            // is skipped.
            if ((adContainerView.getAdIconView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdIconView()))) && (adContainerView.getAdIconView().getImageView() != null)) {
              localView.setIconView(adContainerView.getAdIconView().getImageView());
            }
            if (adContainerView.getAdPrimaryView() != null) {
              // In IMAGE mode the primary view's normal ImageView is registered under the click
              // filter. In MEDIA mode the mediaView from bindPrimaryView is registered without the
              // filter, if it exists.
              if (viewType == AdmobNativeAd.ViewType.IMAGE) {
                if ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdPrimaryView()))) {
                  ImageView imageView = adContainerView.getAdPrimaryView().getNormalImageView();
                  if (imageView != null) {localView.setImageView(imageView);}
                }
              } else if ((viewType == AdmobNativeAd.ViewType.MEDIA) && (mediaView != null)) {localView.setMediaView(mediaView);}
            }
            // The ad is attached only after all asset views have been assigned to the wrapper.
            localView.setNativeAd(installAd);
            
            // The caller's view keeps its own width and height inside the wrapper, and falls back
            // to WRAP_CONTENT when it has no layout params.
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutParams == null) {width = ViewGroup.LayoutParams.WRAP_CONTENT;} else {width = layoutParams.width;}
            if (layoutParams == null) {height = ViewGroup.LayoutParams.WRAP_CONTENT;} else {height = layoutParams.height;}
            localView.addView(adView, width, height);
            localView.setVisibility(View.VISIBLE);
            // The wrapper is kept so that destroy can clear its media view.
            installAdView = localView;
            return localView;
        }
        // Content ads follow the same steps, except that the icon is registered as the logo view.
        if ((adType == AdItem.ViewType.TYPE_CONTENT) && (contentAd != null)) {
            ContentAdView localView = new ContentAdView(context);
            if ((adContainerView.getAdTitleView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdTitleView())))) {
              localView.setHeadlineView(adContainerView.getAdTitleView());
            }
            if ((adContainerView.getAdBodyView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdBodyView())))) {
              localView.setBodyView(adContainerView.getAdBodyView());
            }
            if ((adContainerView.getAdActionView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdActionView())))) {
              localView.setCallToActionView(adContainerView.getAdActionView());
            }
            if ((adContainerView.getAdIconView() != null) && ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdIconView()))) && (adContainerView.getAdIconView().getImageView() != null)) {
              localView.setLogoView(adContainerView.getAdIconView().getImageView());
            }
            if (adContainerView.getAdPrimaryView() != null) {
              if (viewType == AdmobNativeAd.ViewType.IMAGE)
              {
                if ((clickableViews == null) || (clickableViews.contains(adContainerView.getAdPrimaryView())))
                {
                  ImageView imageView = adContainerView.getAdPrimaryView().getNormalImageView();
                  if (imageView != null) {localView.setImageView(imageView);}
                }
              }
              else if ((viewType == AdmobNativeAd.ViewType.MEDIA) && (mediaView != null)) {localView.setMediaView(mediaView);}
            }
            localView.setNativeAd(contentAd);
            
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutParams == null) {width = ViewGroup.LayoutParams.WRAP_CONTENT;} else {width = layoutParams.width;}
            if (layoutParams == null) {height = ViewGroup.LayoutParams.WRAP_CONTENT;} else {height = layoutParams.height;}
            localView.addView(adView, width, height);
            localView.setVisibility(View.VISIBLE);
            contentAdView = localView;
            return localView;
        }
   } catch (Throwable e) {}
    // Reached when adType and the held ad do not match or the build threw; the base class then
    // wraps the view instead.
    return super.wrapView(adContainerView, context, adView);
  }
  
  @Override
  protected final void destroy()
  {
    // The base teardown runs first. Then, for an ad with video content, the wrapper's media view
    // is cleared and the ad is set again before the ad itself is destroyed.
    super.destroy();
    if (installAd != null)
    {
      if (installAd.getVideoController().hasVideoContent()) {
        if (installAdView != null) {
          installAdView.setMediaView(null);
          installAdView.setNativeAd(installAd);
        }
      }
      installAd.destroy();
      installAd = null;
    }
    if (contentAd != null)
    {
      if (contentAd.getVideoController().hasVideoContent()) {
        if (contentAdView != null) {
            contentAdView.setMediaView(null);
            contentAdView.setNativeAd(contentAd);
        }
      }
      contentAd.destroy();
      contentAd = null;
    }
    // The wrappers, click set and media view are dropped even when no ad was held.
    installAdView = null;
    contentAdView = null;
    if (clickableViews != null) {
      clickableViews.clear();
    }
    clickableViews = null;
    mediaView = null;
  }
  
  /**
   * For example, in MEDIA mode flags of LOAD_FLAG_IMAGE plus other bits pass on only the other
   * bits, so the base loader skips the main image that the media view replaces; other modes pass
   * flags unchanged.
   */
  @Override
  public final void loadResources(int flags, boolean flag, NativeAdAdapter.LoadListener listener) {
    // In media view mode the image load flag is cleared
    super.loadResources((viewType == AdmobNativeAd.ViewType.MEDIA) ? flags & ~LOAD_FLAG_IMAGE : flags, flag, listener);
  }
  
  @Override
  protected final void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
    // One mediaView is created lazily and reused across binds, so it is removed from any earlier
    // parent first; Android throws if a view that already has a parent is added to another.
    if (viewType == AdmobNativeAd.ViewType.MEDIA) {
      if (mediaView == null) {
        mediaView = new AdMediaView(context);
      }
        
      ViewParent parent = this.mediaView.getParent();
      if ((parent != null) && ((parent instanceof ViewGroup))) {
        ((ViewGroup)parent).removeView(this.mediaView);
      }
      primaryView.S(this.mediaView);
    } else if (viewType == AdmobNativeAd.ViewType.IMAGE) {
      super.bindPrimaryView(context, primaryView);
    }
  }
  
  @Override
  protected final void registerClickViews(View container, List<View> views) {
    // Replaces any earlier set, collapses duplicates, and ignores the container argument; wrapView
    // tests membership against this set.
    clickableViews = new HashSet<View>(views);
  }
  
  @Override
  public final boolean supportsCustomLayout() {
    return true;
  }

  @Override
  public final String getTitle() {
    // If the headline is empty it is read once more, and an analytics event records whether that
    // second read succeeded; the result may still be "".
    String str = this.getInstanceId();
    if (TextUtils.isEmpty(str)) {
      str = this.getInstanceId();
      if (TextUtils.isEmpty(str)) {
        AnalyticsLogger.logEventArgs("AcbAd_getAdmobTitleAgain", "result", "failure");
      } else {
        AnalyticsLogger.logEventArgs("AcbAd_getAdmobTitleAgain", "result", "success");
      }
    }
    return str;
  }

  public final void releaseAd() {
    release();
  }
  
  @Override
  public final String getBody() {
    CharSequence text = null;
    if ((adType == AdItem.ViewType.TYPE_IMAGE) && (installAd != null)) {
      text = installAd.getBody();
    } else if ((adType == AdItem.ViewType.TYPE_CONTENT) && (contentAd != null)) {
      text = contentAd.getBody();
    }
    if (text == null) {
      return "";
    }
    return String.valueOf(text);
  }
  
  @Override
  public final String getCallToAction() {
    CharSequence text = null;
    if ((adType == AdItem.ViewType.TYPE_IMAGE) && (installAd != null)) {
      text = installAd.getCallToAction();
    } else if ((adType == AdItem.ViewType.TYPE_CONTENT) && (contentAd != null)) {
      text = contentAd.getCallToAction();
    }
    if (text == null) {
      return "";
    }
    return String.valueOf(text);
  }
  
  @Override
  public final String getName2() {
    return "";
  }

  @Override
  public final String getSecondaryText() {
    return "";
  }
  
  @Override
  public final String getIconUrl() {
    // App-install ads supply their icon and content ads their logo; only an Error from getUri is
    // caught, which yields "".
    NativeAdBase.AdImage image = null;
    if ((adType == AdItem.ViewType.TYPE_IMAGE) && (installAd != null)) {
      image = installAd.getIcon();
    } else if ((adType == AdItem.ViewType.TYPE_CONTENT) && (contentAd != null)) {
      image = contentAd.getLogo();
    }
    if (image == null) {return "";}
    try {
      Uri uri = image.getUri();
      if (uri != null) {return String.valueOf(uri);}
    } catch (Error e) {
      return "";
    }
    return "";
  }
  
  @Override
  public final boolean isAdValid(AdContainerView adContainerView) {
    boolean b = false;
    View adTitleView = adContainerView.getAdTitleView();
    View adBodyView = adContainerView.getAdBodyView();
    View adActionView = adContainerView.getAdActionView();
    AcbNativeAdIconView adIconView = adContainerView.getAdIconView();
    View adCornerView = adContainerView.getAdCornerView();
    ViewGroup adChoiceView = adContainerView.getAdChoiceView();
    boolean result = false;
    if ((adType == AdItem.ViewType.TYPE_CONTENT) && (contentAd != null)) {
      if ((adCornerView == null) || (adChoiceView == null) || ((adTitleView == null) && (contentAd.getHeadline() != null)) || ((adBodyView == null) && (contentAd.getBody() != null))) {
        result = true;
      }
      b = result;
    } else if ((adType == AdItem.ViewType.TYPE_IMAGE) && (installAd != null)) {
      if ((adCornerView == null) || (adChoiceView == null) || ((adTitleView == null) && (installAd.getHeadline() != null)) || ((adIconView == null) && (installAd.getIcon() != null)) || ((adActionView == null) && (installAd.getCallToAction() != null))) {
        result = true;
      }
      b = result;
    }
    return b;
  }
}
