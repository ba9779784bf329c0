/*
 * Wraps a native ad as a banner ad and builds its view lazily. createThemeAdView tries, in order,
 * the placement's downloaded theme, its bundled assets theme and a built-in default layout.
 * bindAdViews then binds the chosen layout's AdViewHolder into a new AdContainerView, and the
 * result is cached in containerView so later calls return it. Clicks on the native ad are
 * forwarded to handleClick. showCount, refreshHandler and refreshRunnable are shared with
 * FlashBubbleListener and RefreshRunnable, and destroy clears the handler so that reposting stops.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class ThemeAdView extends BannerAd {
  public final NativeAdAdapter nativeAd;

  /**
   * Incremented by FlashBubbleListener on each callback when maxRetries is not negative, and
   * compared against maxRetries to limit reposts.
   */
  int showCount;
  /**
   * Set by bindAdViews only when the bound action view is a FlashBubbleTextView; otherwise it
   * stays null.
   */
  public FlashBubbleTextView bubbleTextView;
  public Handler refreshHandler;
  public Runnable refreshRunnable;
  public boolean destroyed;
  /**
   * Target decode sizes in pixels for the icon and primary views. Each pair applies only when both
   * its width and height are above 0, so the default of 0 leaves the views' own sizing in place.
   */
  public int iconWidthPx = 0;
  public int iconHeightPx = 0;
  public int primaryWidthPx = 0;
  public int primaryHeightPx = 0;
  /**
   * Passed to the icon and primary views only when non-null.
   */
  public Bitmap.Config bitmapConfig;
  /**
   * Built once by createThemeAdView; it is null until then, and also after a failed build.
   */
  public AdContainerView containerView;

  public ThemeAdView(NativeAdAdapter adItem, PlacementAdConfig placementConfig) {
    // super always receives an InterstitialAdConfig. If the ad does not carry one, one is built
    // from its extras, the placement's name and its vendor settings.
    super((adItem.getConfig() instanceof InterstitialAdConfig) ? adItem.getConfig() : InterstitialAdConfig.create(adItem.getConfig().extras, placementConfig.placement, placementConfig.vendorCommonConfig));
    this.nativeAd = adItem;
    // Assigning the field replaces any click listener the adapter already had.
    this.nativeAd.clickListener = new NativeAdAdapter.EventListener() {
          @Override
          public final void onEvent(BaseAd folderItem) {
            ThemeAdView.this.handleClick();
          }
        };
  }

  @Override
  public final void destroy() {
    super.destroy();
    this.destroyed = true;
    // The pending refresh is removed before the handler is nulled, so a FlashBubbleListener
    // callback that arrives later finds no handler and posts nothing.
    if (this.refreshHandler != null) {
      this.refreshHandler.removeCallbacks(this.refreshRunnable);
      this.refreshHandler = null;
    }
  }

  /**
   * Registers each holder view with the container before fillAdSimple fills them from the ad. A
   * view of the wrong type is skipped rather than cast.
   */
  public final void bindAdViews(AdContainerView ContainerView, View contentView, ThemeAdView.AdViewHolder viewHolder, NativeAdAdapter adItem) {
    // A content view whose layout height is -1 (MATCH_PARENT) makes the container fill its parent
    // in both directions. Otherwise, including when the content view has no layout params, the
    // container wraps its height.
    if ((contentView.getLayoutParams() != null) && (contentView.getLayoutParams().height == -1)) {
      ContainerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } else {
      ContainerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    ContainerView.setContentView(contentView);
    View localView = viewHolder.titleView;
    if ((localView != null) && ((localView instanceof TextView))) {
      ContainerView.setAdTitleView((TextView) localView);
    }
    // When secondaryTextView is set, it alone takes the subtitle-or-body role, and the holder's
    // bodyView and subtitleView are ignored.
    localView = viewHolder.secondaryTextView;
    if ((localView != null) && ((localView instanceof TextView))) {
      // A subtitle made only of whitespace counts as empty: "  " trims to "", so the view is
      // registered as the body view instead.
      if ((!TextUtils.isEmpty(adItem.getSubtitle())) && (!TextUtils.isEmpty(adItem.getSubtitle().trim()))) {
        ContainerView.setAdSubTitleView((TextView) localView);
      } else {
        ContainerView.setAdBodyView((TextView) localView);
      }
    } else {
      // Without a secondary view, bodyView is registered first. subtitleView is then registered as
      // the subtitle, or also as a body view when the subtitle is blank.
      localView = viewHolder.bodyView;
      if ((localView != null) && ((localView instanceof TextView))) {
        ContainerView.setAdBodyView((TextView) localView);
      }
      localView = viewHolder.subtitleView;
      if ((localView != null) && ((localView instanceof TextView))) {
        if ((!TextUtils.isEmpty(adItem.getSubtitle())) && (!TextUtils.isEmpty(adItem.getSubtitle().trim()))) {
          ContainerView.setAdSubTitleView((TextView) localView);
        } else {
          ContainerView.setAdBodyView((TextView) localView);
        }
      }
    }
    localView = viewHolder.actionView;
    if (localView != null) {
      ContainerView.setAdActionView(localView);
    }
    localView = viewHolder.choiceView;
    if ((localView != null) && ((localView instanceof ViewGroup))) {
      ContainerView.setAdChoiceView((ViewGroup) localView);
    }
    // With no icon URL, the icon view is hidden (GONE) and not registered. An icon view that is
    // not an AcbNativeAdIconView is neither hidden nor registered.
    localView = viewHolder.iconView;
    if (TextUtils.isEmpty(adItem.getIconUrl())) {
      if (localView != null) {
        localView.setVisibility(View.GONE);
      }
    } else if ((localView != null) && ((localView instanceof AcbNativeAdIconView))) {
      if ((this.iconHeightPx > 0) && (this.iconWidthPx > 0)) {
        ((AcbNativeAdIconView) localView).setTargetSizePX(this.iconWidthPx, this.iconHeightPx);
      }
      if (this.bitmapConfig != null) {
        ((AcbNativeAdIconView) localView).setBitmapConfig(this.bitmapConfig);
      }
      ContainerView.setAdIconView((AcbNativeAdIconView) localView);
    }
    localView = viewHolder.primaryView;
    if ((localView != null) && ((localView instanceof AcbNativeAdPrimaryView))) {
      if ((this.primaryWidthPx > 0) && (this.primaryHeightPx > 0)) {
        ((AcbNativeAdPrimaryView) localView).setTargetSizePX(this.primaryWidthPx, this.primaryHeightPx);
      }
      if (this.bitmapConfig != null) {
        ((AcbNativeAdPrimaryView) localView).setBitmapConfig(this.bitmapConfig);
      }
      // Only for a placement with this exact name, compared ignoring case, the primary image is
      // scaled to fit inside its view.
      if (adItem.getConfig().placement.name.equalsIgnoreCase("facebooknative")) {
        ((AcbNativeAdPrimaryView) localView).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
      }
      ContainerView.setAdPrimaryView((AcbNativeAdPrimaryView) localView);
    }
    // Only a FlashBubbleTextView action view is remembered; FlashBubbleListener and
    // RefreshRunnable reach it through bubbleTextView.
    if ((ContainerView.getAdActionView() != null) && ((ContainerView.getAdActionView() instanceof FlashBubbleTextView))) {
      this.bubbleTextView = ((FlashBubbleTextView) ContainerView.getAdActionView());
    }
    // Runs last so every view registered above is in place when the ad's content is applied.
    ContainerView.fillAdSimple(adItem);
  }

  @Override
  public final void release() {
    // The native adapter is released before the base class.
    if (this.nativeAd != null) {
      this.nativeAd.release();
    }
    super.release();
  }

  @Override
  public final View createView(Context context) {
    // Passes an empty assets path, so the assets theme step is skipped and only a downloaded theme
    // or the default layout can be used.
    return createThemeAdView(context, "");
  }

  public final View createThemeAdView(Context context, String assetsPath) {
    // Once a container exists it is returned unchanged, and assetsPath is ignored.
    if (this.containerView == null) {
      if (this.nativeAd == null) {
        Logger.debug(getClass().getName(), "nativeAd is null");
        // containerView is still null here, so null is returned and the next call tries the whole
        // build again.
        return this.containerView;
      }
      NativeAdAdapter adItem = this.nativeAd;
      AdContainerView localContainerView = new AdContainerView(context);
      // An empty placement name skips both theme steps and goes straight to the default layout.
      String placementName = getConfig().placementName;
      View localView;
      if (!TextUtils.isEmpty(placementName)) {
        long startTime = System.currentTimeMillis();
        ThemeManager themeManager = ThemeManager.getInstance();
        // Prefer the downloaded theme, fall back to the bundled assets theme
        File themeDir = themeManager.getThemeFile(placementName);
        ThemeView2 remoteThemeView;
        // If the recorded directory's root.json is missing or cannot be parsed, nothing is cached,
        // so remoteThemeView stays null.
        if (themeDir == null) {
          remoteThemeView = null;
        } else {
          themeManager.loadThemeFromDir(themeDir);
          remoteThemeView = themeManager.themeViews.get(themeDir.getAbsolutePath());
        }
        if (remoteThemeView != null) {
          localView = remoteThemeView.inflate(context, localContainerView, AdViewHolder.class);
        } else {
          localView = null;
        }
        // The assets step runs only when the downloaded theme gave no view and the placement is
        // present in ThemeManager.placements; an unknown placement goes straight to the default
        // layout.
        if (localView != null) {
          Logger.debug(themeManager.getClass().getName(),
              String.format("Get placement(%s)'s NativeAdThemeView from remoteUrl", placementName));
        } else if (themeManager.placements.get(placementName) == null) {
          Logger.debug(themeManager.getClass().getName(), String.format("Placement(%s) has no nativeThemeInfo", placementName));
          localView = null;
        } else {
          ThemeView2 assetThemeView;
          // An empty assetsPath leaves both assetThemeView and localView null, so the default
          // layout is used.
          if (TextUtils.isEmpty(assetsPath)) {
            assetThemeView = null;
          } else {
            themeManager.loadThemeFromAssets(assetsPath);
            assetThemeView = themeManager.themeViews.get(assetsPath);
          }
          if (assetThemeView != null) {
            localView = assetThemeView.inflate(context, localContainerView, AdViewHolder.class);
          }
          if (localView != null) {
            Logger.debug(themeManager.getClass().getName(),
                String.format("Get placement(%s)'s NativeAdThemeView from assetsPath", placementName));
          }
        }
        if (Logger.isLoggable()) {
          Logger.debug(getClass().getName(),
              "getNativeAdThemeView cost time : " + (System.currentTimeMillis() - startTime) + "ms");
        }
      } else {
        localView = null;
      }
      if (localView == null) {
        Logger.debug(getClass().getName(), "getNativeAdThemeView null, try default view");
        // this.containerView is still null here, so the layout is inflated without a parent. Its
        // root then gets no layout params, and bindAdViews gives the container WRAP_CONTENT
        // height.
        localView = LayoutInflater.from(context).inflate(ResourceIds4.LayoutIds.acb_expressad_native_layout, this.containerView, false);
        if (localView != null) {
          // The holder is filled from fixed resource ids and stored as the view's tag, because the
          // holder for every path is read back from the tag below. bodyView and secondaryTextView
          // stay null.
          AdViewHolder localViewHolder = new AdViewHolder();
          localViewHolder.iconView = localView.findViewById(ResourceIds4.ViewIds.ad_icon);
          localViewHolder.titleView = localView.findViewById(ResourceIds4.ViewIds.ad_title);
          localViewHolder.subtitleView = localView.findViewById(ResourceIds4.ViewIds.ad_subtitle);
          localViewHolder.actionView = localView.findViewById(ResourceIds4.ViewIds.ad_call_to_action);
          localViewHolder.primaryView = localView.findViewById(ResourceIds4.ViewIds.ad_cover_img);
          localViewHolder.choiceView = localView.findViewById(ResourceIds4.ViewIds.ad_conner);
          localView.setTag(localViewHolder);
        }
      }
      if (localView == null) {
        localContainerView = null;
      } else {
        // A view with no holder tag is dropped, which leaves containerView null so a later call
        // rebuilds from the start.
        AdViewHolder localViewHolder = (AdViewHolder) localView.getTag();
        if (localViewHolder == null) {
          Logger.debug(getClass().getName(), "viewHolder == null");
          localContainerView = null;
        } else {
          bindAdViews(localContainerView, localView, localViewHolder, adItem);
        }
      }
      this.containerView = localContainerView;
      if (this.containerView == null) {
        Logger.debug(getClass().getName(), "createContainerView return null");
        return this.containerView;
      }
    }
    return this.containerView;
  }

  /**
   * The ThemeElement names label these fields, and the class is passed to ThemeView2.inflate for
   * themed layouts; the default layout fills the same fields by resource id instead.
   */
  public static class AdViewHolder {
    @ThemeElement(name = "choice")
    public View choiceView;

    @ThemeElement(name = "icon")
    public View iconView;

    @ThemeElement(name = "title")
    public View titleView;

    @ThemeElement(name = "body")
    public View bodyView;

    @ThemeElement(name = "subtitle")
    public View subtitleView;

    @ThemeElement(name = "action")
    public View actionView;

    @ThemeElement(name = "primary")
    public View primaryView;

    /**
     * Has no ThemeElement name; when set, bindAdViews uses it in place of bodyView and
     * subtitleView.
     */
    public View secondaryTextView;
  }
}
