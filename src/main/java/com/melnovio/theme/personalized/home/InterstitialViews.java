/*
 * Builds the view tree of a native interstitial, either from a caller-given set of layout ids or
 * from a named effect layout. Both paths inflate the content layout and wrap it in an
 * AdContainerView through bindNativeAdView, which registers each view it finds in its ad slot and
 * hands over the ad item. They then hook the close button to finish the activity and set the title
 * text. Effect and close-button style come from case-insensitive names with fallbacks. customTitle
 * and showReviews only act when Logger reports a debuggable build.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButton;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButtonForEffect7;

public final class InterstitialViews {
  /**
   * Read only by the landscape effect, where it hides the icon in a debuggable build.
   */
  private static boolean showReviews = false;

  /**
   * When this is non-empty and the build is debuggable, it replaces the ad title text in effect
   * views.
   */
  public static String customTitle = null;

  public enum CloseButtonType {
    TYPE_0(0),
    TYPE_1(ResourceIds.DrawableIds.acb_native_interstitial_closebutton_translucent),
    TYPE_2(ResourceIds.DrawableIds.acb_native_interstitial_closebutton),
    TYPE_3(ResourceIds.DrawableIds.acb_native_interstitial_closebutton_gray);

    private static final HashMap<String, CloseButtonType> byName = new HashMap<>();

    static {
      for (CloseButtonType type : CloseButtonType.values()) {
        byName.put(type.toString().toLowerCase(), type);
      }
    }

    /**
     * Zero means there is no icon: createEffectView then makes the close button invisible instead
     * of setting an image.
     */
    private int iconRes;

    CloseButtonType(int iconRes) {
      this.iconRes = iconRes;
    }

    /**
     * An unknown name gives TYPE_1 for the "FacebookNative" placement (compared ignoring case) and
     * TYPE_0 for any other, so ("round", "facebooknative") yields TYPE_1. A null name throws
     * NullPointerException, and so does a null placement when the name is unknown.
     */
    static public CloseButtonType fromName(String name, String adPlacement) {
      CloseButtonType closeButtonType = byName.get(name.toLowerCase());
      if (closeButtonType == null) {
        if (adPlacement.equalsIgnoreCase("FacebookNative")) {
          return TYPE_1;
        } else {
          return TYPE_0;
        }
      }
      return closeButtonType;
    }
  }

  /**
   * The layout ids name the outer layout and its container, close button, title and subtitle
   * views. bindLayout.code is the content layout placed in the container, and its other fields
   * name the views that bindNativeAdView looks up.
   */
  static public View createLayoutView(final Activity activity, ViewGroup viewGroup, NativeAdLayoutIds activityLayoutID, ViewState bindLayout, NativeInterstitialAd interstitialAd) {
    LayoutInflater layoutInflater = LayoutInflater.from(activity);
    // This is inflated with attachToRoot false, so the caller must add the returned view itself.
    ViewGroup layoutView = (ViewGroup) layoutInflater.inflate(activityLayoutID.layoutId, viewGroup, false);
    ViewGroup containerView = ((ViewGroup) layoutView.findViewById(activityLayoutID.containerId));
    containerView.addView(bindNativeAdView(activity, (ViewGroup) layoutInflater.inflate(bindLayout.code, containerView, false), bindLayout, interstitialAd));
    View closeButton = layoutView.findViewById(activityLayoutID.closeButtonId);
    if (closeButton != null) {
      closeButton.setOnClickListener(new ActivityFinishListener(activity));
    }
    // Raising the close button keeps it drawn above its sibling views, including the container
    // that holds the ad.
    layoutView.bringChildToFront(closeButton);
    View titleView = layoutView.findViewById(activityLayoutID.titleId);
    // The title and subtitle texts come from the ad's fields, and onError2 can overwrite the title
    // with an error message.
    if (titleView != null && titleView instanceof TextView) {
      ((TextView) titleView).setText(interstitialAd.title);
    }
    View subtitleView = layoutView.findViewById(activityLayoutID.subtitleId);
    if (subtitleView != null && subtitleView instanceof TextView) {
      ((TextView) subtitleView).setText(interstitialAd.subtitle);
    }
    return layoutView;
  }

  public enum InterstitialEffect {
    EFFECT_4(ResourceIds.LayoutIds.acb_native_interstitial_effect_4, ResourceIds.LayoutIds.acb_native_interstitial_effect_4_content),
    EFFECT_5(ResourceIds.LayoutIds.acb_native_interstitial_effect_5, ResourceIds.LayoutIds.acb_native_interstitial_effect_5_content),
    EFFECT_6(ResourceIds.LayoutIds.acb_native_interstitial_effect_6, ResourceIds.LayoutIds.acb_native_interstitial_effect_6_content),
    EFFECT_7(ResourceIds.LayoutIds.acb_native_interstitial_effect_7, ResourceIds.LayoutIds.acb_native_interstitial_effect_7_content),
    EFFECT_LAND(ResourceIds.LayoutIds.acb_native_interstitial_effect_land, ResourceIds.LayoutIds.acb_native_interstitial_effect_land_content);

    private static final HashMap<String, InterstitialEffect> byName = new HashMap<>();

    static {
      for (InterstitialEffect effect : InterstitialEffect.values()) {
        byName.put(effect.toString().toLowerCase(), effect);
      }
    }

    /**
     * layoutRes is the outer effect layout, and contentLayoutRes is the ad content that
     * createEffectView wraps and places inside it.
     */
    int layoutRes;
    int contentLayoutRes;

    InterstitialEffect(int layoutRes, int contentLayoutRes) {
      this.layoutRes = layoutRes;
      this.contentLayoutRes = contentLayoutRes;
    }

    /**
     * Keys are lowercased constant names such as "effect_land". An unknown name gives EFFECT_4,
     * and a null name throws NullPointerException.
     */
    static public InterstitialEffect fromName(String name) {
      InterstitialEffect effectType = byName.get(name.toLowerCase());
      return effectType != null ? effectType : EFFECT_4;
    }
  }

  public static View createEffectView(final Activity activity, ViewGroup container, InterstitialEffect effect, CloseButtonType closeButtonType, NativeInterstitialAd interstitialAd) {
    LayoutInflater layoutInflater = LayoutInflater.from(activity);
    ViewGroup effectView = (ViewGroup) layoutInflater.inflate(effect.layoutRes, container, false);
    // The content uses the effect view as its parent only for layout parameters. It is attached
    // later, wrapped in the AdContainerView.
    ViewGroup contentView = (ViewGroup) layoutInflater.inflate(effect.contentLayoutRes, effectView, false);

    // Fixed view ids fill the ViewState fields in the roles bindNativeAdView reads them: flags is
    // the title, level the subtitle, index the action, type the choice, count the icon and mode
    // the primary view.
    ViewState bindParam = new ViewState(effect.layoutRes);
    bindParam.flags = ResourceIds.ViewIds.title;
    bindParam.level = ResourceIds.ViewIds.subtitle;
    bindParam.index = ResourceIds.ViewIds.action;
    bindParam.type = ResourceIds.ViewIds.choice;
    bindParam.count = ResourceIds.ViewIds.icon;
    bindParam.mode = ResourceIds.ViewIds.primary_view;

    AdContainerView adContainerView = bindNativeAdView(activity, contentView, bindParam, interstitialAd);
    // addView without parameters gives the container default params generated by effectView. The
    // percent cases below cast these, so they must be PercentRelativeLayout.LayoutParams.
    effectView.addView(adContainerView);

    AppCompatImageView closeButton = (AppCompatImageView) effectView.findViewById(ResourceIds.ViewIds.close_btn);
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          activity.finish();
        }
      });

      // The debug title override only runs when the close button exists.
      if (Logger.isDebuggable() && !TextUtils.isEmpty(customTitle)) {
        TextView view = ((TextView) adContainerView.findViewById(ResourceIds.ViewIds.title));
        view.setText(customTitle);
      }

      // This keeps the close button drawn above the ad container that was just added.
      effectView.bringChildToFront(closeButton);
    }

    // An icon id of zero hides the button with INVISIBLE, so it still keeps its place in the
    // layout.
    if (closeButton != null && closeButtonType.iconRes == 0) {
      closeButton.setVisibility(View.INVISIBLE);
    } else if (closeButton != null) {
      closeButton.setImageResource(closeButtonType.iconRes);
    }

    switch (effect) {
      // EFFECT_4 needs custom_title and custom_subtitle views in its layout, or else the setText
      // calls throw.
      case EFFECT_4: {
        TextView headline = (TextView) effectView.findViewById(ResourceIds.ViewIds.custom_title);
        TextView body = (TextView) effectView.findViewById(ResourceIds.ViewIds.custom_subtitle);
        headline.setText(interstitialAd.title);
        body.setText(interstitialAd.subtitle);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        // In every percent case, l and Y sum to 1: 0.20 and 0.80 here, and 0.211 and 0.789 for
        // EFFECT_5.
        lp.getPercentLayoutInfo().l = 0.20f;
        lp.getPercentLayoutInfo().Y = 0.80f;
        adContainerView.setLayoutParams(lp);
        break;
      }
      case EFFECT_5: {
        TextView tittle = (TextView) effectView.findViewById(ResourceIds.ViewIds.custom_title);
        tittle.setText(interstitialAd.title);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        lp.getPercentLayoutInfo().l = 0.211f;
        lp.getPercentLayoutInfo().Y = 0.789f;
        adContainerView.setLayoutParams(lp);
        break;
      }
      case EFFECT_6: {
        TextView tittle = (TextView) effectView.findViewById(ResourceIds.ViewIds.custom_title);
        tittle.setText(interstitialAd.title);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        lp.getPercentLayoutInfo().l = 0.28f;
        lp.getPercentLayoutInfo().Y = 0.72f;
        adContainerView.setLayoutParams(lp);
        break;
      }
      case EFFECT_7: {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        lp.getPercentLayoutInfo().l = 0.11f;
        lp.getPercentLayoutInfo().Y = 0.89f;
        adContainerView.setLayoutParams(lp);
        break;
      }
      case EFFECT_LAND: {
        // -1 is MATCH_PARENT, so the container fills the landscape layout in both directions.
        adContainerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        Random random = new Random();
        // nextInt(1000) yields 0 to 999, so the count shown lies between 4000 and 4999, for
        // example "4372 Reviews".
        int reviewsNumber = 4000 + random.nextInt(1000);
        View reviewsText = effectView.findViewById(ResourceIds.ViewIds.reviews);
        if (reviewsText != null && reviewsText instanceof TextView) {
          ((TextView) reviewsText).setText(reviewsNumber + " Reviews");
        }
        View iconView = adContainerView.findViewById(bindParam.count);
        // The icon is hidden when the debug switch is on, or otherwise when the ad item has no
        // icon URL.
        if (Logger.isDebuggable() && showReviews) {
          iconView.setVisibility(View.GONE);
        } else {
          if (TextUtils.isEmpty(interstitialAd.listener3.getIconUrl())) {
            if (iconView != null) {
              iconView.setVisibility(View.GONE);
            }
          }
        }
        break;
      }
    }
    return effectView;
  }

  /**
   * Each view that is looked up is registered in its slot only when it is found and has the
   * expected type, so a layout may leave any of them out.
   */
  static private AdContainerView bindNativeAdView(Activity activity, View contentContainer, ViewState bindParam, final NativeInterstitialAd interstitialAd) {
    AdContainerView containerView = new AdContainerView(activity);
    containerView.setContentView(contentContainer);
    View titleView = contentContainer.findViewById(bindParam.flags);
    if (titleView != null && titleView instanceof TextView) {
      containerView.setAdTitleView((TextView) titleView);
    }

    View subtitleView = contentContainer.findViewById(bindParam.level);
    if (subtitleView != null && subtitleView instanceof TextView) {
      containerView.setAdSubTitleView((TextView) subtitleView);
    }

    final AdItem adItem = interstitialAd.listener3;

    // With a null, empty or whitespace-only subtitle such as "  ", the subtitle view becomes the
    // body view and the subtitle slot is cleared. The isEmpty check runs first, so trim is never
    // called on null.
    if (TextUtils.isEmpty(adItem.getSubtitle()) || TextUtils.isEmpty(adItem.getSubtitle().trim())) {
      containerView.setAdBodyView((TextView) subtitleView);
      containerView.setAdSubTitleView(null);
    }

    View actionView = contentContainer.findViewById(bindParam.index);

    if (actionView != null) {
      containerView.setAdActionView(actionView);
    }

    View choiceView = contentContainer.findViewById(bindParam.type);
    if (choiceView != null && choiceView instanceof ViewGroup) {
      containerView.setAdChoiceView((ViewGroup) choiceView);
    }

    View iconView = contentContainer.findViewById(bindParam.count);

    if (iconView != null && iconView instanceof AcbNativeAdIconView) {
      containerView.setAdIconView((AcbNativeAdIconView) iconView);
    }

    View primaryViewGroup = contentContainer.findViewById(bindParam.mode);
    if (primaryViewGroup != null && primaryViewGroup instanceof AcbNativeAdPrimaryView) {
      containerView.setAdPrimaryView((AcbNativeAdPrimaryView) primaryViewGroup);
    }

    if (primaryViewGroup != null && primaryViewGroup instanceof AcbNativeAdPrimaryView) {
      // A placement named "facebooknative" (ignoring case) gets FIT_CENTER, so its image is not
      // cropped. Every other placement uses CENTER_CROP.
      if (adItem.getConfig().placement.name.equalsIgnoreCase("facebooknative")) {
        ((AcbNativeAdPrimaryView) primaryViewGroup).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
        ((AcbNativeAdPrimaryView) primaryViewGroup).setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
      }
    }

    //  Set FlashButton
    if (interstitialAd.getConfig().flashEnable) {
      // A FlashButton waits for the first global layout, then removes this listener and posts
      // flashRunnable one second later with the configured count and interval.
      if (actionView instanceof FlashButton) {
        final FlashButton flashButton = (FlashButton) actionView;
        ViewTreeObserver vto = containerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            flashButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            flashButton.flashCount = interstitialAd.getConfig().flashCount;
            flashButton.flashInterval = interstitialAd.getConfig().flashInterval;
            flashButton.handler.postDelayed(flashButton.flashRunnable, 1000L);
          }
        });
      } else if (actionView instanceof FlashButtonForEffect7) {
        final FlashButtonForEffect7 flashButton = (FlashButtonForEffect7) actionView;
        ViewTreeObserver vto = containerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // This listener is never removed and fires on every layout pass, so hasActive makes
            // the animator start only once per button.
            if (!flashButton.hasActive) {
              flashButton.hasActive = true;

              // The animator runs from 0 to 1 linearly over 1450 ms and restarts repeatCount more
              // times, so a repeatCount of 2 gives three passes lasting 4350 ms in all.
              ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
              animator.addUpdateListener(new FlashButtonForEffect7.AnimatorUpdateListenerImp(flashButton));
              animator.addListener(new FlashButtonForEffect7.AnimatorEndListenerImp(flashButton));

              animator.setRepeatCount(flashButton.repeatCount);
              animator.setRepeatMode(ValueAnimator.RESTART);
              animator.setDuration(1450L).setInterpolator(new LinearInterpolator());
              animator.start();
            }
          }
        });
      }
    }
    // showCorner is cleared, and every slot above is registered, before fillAdSimple receives the
    // ad item.
    containerView.showCorner = false;
    containerView.fillAdSimple(adItem);
    return containerView;
  }

}
