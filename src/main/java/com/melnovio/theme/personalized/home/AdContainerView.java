/*
 * Hosts one native ad inside a FrameLayout. The caller supplies a content view and, optionally,
 * title, body, icon, image, action and other part views, then calls fillAd. fillAd detaches the
 * content view from any parent and releases a different previous ad. It then picks the clickable
 * parts from the ad's rawConfig clickableViews settings and clears the container. After optionally
 * adding a corner badge, it registers the clickable views with the ad and adds the ad's wrapped
 * content. The part views are only references to views the caller owns.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdContainerView extends FrameLayout {
    protected ViewGroup arrowView;
    protected View actionView;
    protected View bodyView;
    protected AcbNativeAdPrimaryView primaryView;
    protected View subTitleView;
    protected NativeAdAdapter currentAd;
    protected ImageView cornerView;
    protected ViewGroup choiceView;
    protected View contentView;
    protected AcbNativeAdIconView iconView;
    protected View titleView;
    /**
     * When false, no corner badge is added, whatever the policy says.
     */
    public boolean showCorner = true;
    protected List<View> clickableViews;
    /**
     * Private with no setter, so it stays true; in a debuggable build it makes fillAd throw for a
     * released ad.
     */
    private boolean strictMode = true;

    public AdContainerView(Context context) {
        super(context);
    }

    /**
     * Reuses one ImageView across fills; fillAd calls removeAllViews before this, so the view has
     * no parent when it is added again. Gravity 51 is Gravity.TOP | Gravity.LEFT, and -2 is wrap
     * content.
     */
    private void addCorner() {
        if (this.cornerView == null) {
            this.cornerView = new ImageView(getContext());
            this.cornerView.setImageResource(ResourceIds4.drawable.lib_adcorner_lefttop);
        }
        addView(this.cornerView, -2, -2);
        LayoutParams layoutParams = (LayoutParams) this.cornerView.getLayoutParams();
        layoutParams.gravity = 51;
        this.cornerView.setLayoutParams(layoutParams);
    }

    /**
     * Walks the whole subtree depth first and removes listeners and clickability from the view and
     * every descendant, so click handlers left from the previous ad stop firing.
     */
    private void disableClicks(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    disableClicks(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /**
     * A view that already has a parent is rejected with only a log message, and the old content
     * view is kept; null is accepted and sends a later fillAd down its no-content branch.
     */
    public final void setContentView(View view) {
        if (view == null || view.getParent() == null) {
            this.contentView = view;
        } else {
            Logger.info("one Container can just one content, and content view shouldn't with parent");
        }
    }

    /**
     * Same as fillAd with isCustom false, so a missing content view also posts an ad_show_failed
     * event.
     */
    public final void fillAdSimple(NativeAdAdapter adItem) {
        fillAd(adItem, false);
    }

    public final View getAdActionView() {
        return this.actionView;
    }

    public final ViewGroup getAdArrowView() {
        return this.arrowView;
    }

    public final View getAdBodyView() {
        return this.bodyView;
    }

    public final ViewGroup getAdChoiceView() {
        return this.choiceView;
    }

    public final View getAdCornerView() {
        return this.cornerView;
    }

    public final AcbNativeAdIconView getAdIconView() {
        return this.iconView;
    }

    public final AcbNativeAdPrimaryView getAdPrimaryView() {
        return this.primaryView;
    }

    public final View getAdSubTitleView() {
        return this.subTitleView;
    }

    public final View getAdTitleView() {
        return this.titleView;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void setAdActionView(View view) {
        this.actionView = view;
    }

    public final void setAdArrowView(ViewGroup viewGroup) {
        this.arrowView = viewGroup;
    }

    public final void setAdBodyView(TextView textView) {
        this.bodyView = textView;
    }

    public final void setAdChoiceView(ViewGroup viewGroup) {
        this.choiceView = viewGroup;
    }

    public final void setAdIconView(AcbNativeAdIconView acbNativeAdIconView) {
        this.iconView = acbNativeAdIconView;
    }

    public final void setAdPrimaryView(AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        this.primaryView = acbNativeAdPrimaryView;
    }

    public final void setAdSubTitleView(TextView textView) {
        this.subTitleView = textView;
    }

    public final void setAdTitleView(TextView textView) {
        this.titleView = textView;
    }

    /**
     * Needs a content view from setContentView; the part views are optional, and unset ones are
     * skipped when clickable views are chosen.
     */
    public final void fillAd(NativeAdAdapter adItem, boolean isCustom) {
        List<String> clickableNames = new ArrayList<>();
        // Only in debuggable builds: a released ad throws, with the stack captured when the ad was
        // created as the cause.
        if (Logger.isDebuggable() && adItem.released && this.strictMode) {
            throw new AssertionError(adItem.getVendorConfig2().name + " has released", adItem.creationStack);
        } else if (this.contentView == null) {
            Logger.info("fill ad need content view");
            // The failure event is sent only when isCustom is false.
            if (!isCustom) {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("placement_name", adItem.getConfig().placementName);
                eventParams.put("vendor", adItem.getConfig().placement.name);
                AdEventHelper.putAdIds(eventParams, adItem.getConfig().ids);
                eventParams.put("reason", "appContentView is empty");
                AdEventHelper.postEvents("ad_show_failed", eventParams, 1);
            }
        } else {
            // On a refill the content view may still sit inside the previous ad's wrapper, so it
            // is detached before being wrapped again.
            if (this.contentView.getParent() != null && (this.contentView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            // The old ad, unless it is the same one, is released and its click handlers stripped
            // before the new ad registers on the same views.
            if (this.currentAd != null) {
                if (this.currentAd != adItem) {
                    this.currentAd.release2();
                }
                disableClicks(this.contentView);
            }
            this.currentAd = adItem;
            // With no clickableViews map, or an empty one, the ad's asset keys decide. With
            // all=true every part plus the content view is clickable. Otherwise each part is
            // clickable unless its key is false, and content is left out: {title:false} enables
            // image, icon, body, subtitle and callToAction only.
            Map map = MapReader.getMap(this.currentAd.getConfig().rawConfig, "clickableViews");
            if (map == null || map.size() <= 0) {
                clickableNames = this.currentAd.getAssetKeys();
            } else if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, false, "clickableViews", "all")) {
                clickableNames.add("image");
                clickableNames.add("icon");
                clickableNames.add("title");
                clickableNames.add("body");
                clickableNames.add("subtitle");
                clickableNames.add("callToAction");
                clickableNames.add("content");
            } else {
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "image")) {
                    clickableNames.add("image");
                }
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "icon")) {
                    clickableNames.add("icon");
                }
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "title")) {
                    clickableNames.add("title");
                }
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "body")) {
                    clickableNames.add("body");
                }
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "subtitle")) {
                    clickableNames.add("subtitle");
                }
                if (MapReader.getBoolean(this.currentAd.getConfig().rawConfig, true, "clickableViews", "callToAction")) {
                    clickableNames.add("callToAction");
                }
            }
            // Names map to whichever part views are set; unknown names and unset views are
            // skipped, so the list may end up empty.
            this.clickableViews = new ArrayList<>();
            for (String name : clickableNames) {
                if ("content".equals(name) && this.contentView != null) {
                    this.clickableViews.add(this.contentView);
                } else if ("image".equals(name) && this.primaryView != null) {
                    this.clickableViews.add(this.primaryView);
                } else if ("title".equals(name) && this.titleView != null) {
                    this.clickableViews.add(this.titleView);
                } else if ("subtitle".equals(name) && this.subTitleView != null) {
                    this.clickableViews.add(this.subTitleView);
                } else if ("body".equals(name) && this.bodyView != null) {
                    this.clickableViews.add(this.bodyView);
                } else if ("icon".equals(name) && this.iconView != null) {
                    this.clickableViews.add(this.iconView);
                } else if ("callToAction".equals(name) && this.actionView != null) {
                    this.clickableViews.add(this.actionView);
                }
            }
            // Removes the previous wrapper and corner before anything new is added.
            removeAllViews();
            if (this.showCorner) {
                // With no policy or POLICY mode, the badge depends on supportsCustomLayout;
                // ALLSHOW always adds it, and any other mode adds none.
                if (this.currentAd.getConfig().adListener.policy == null || this.currentAd.getConfig().adListener.policy.adCornerMode == PolicyConfig.AdCornerMode.POLICY) {
                    if (this.currentAd.supportsCustomLayout()) {
                        addCorner();
                    }
                } else if (this.currentAd.getConfig().adListener.policy.adCornerMode == PolicyConfig.AdCornerMode.ALLSHOW) {
                    addCorner();
                }
            }
            this.currentAd.registerView2(this, this.clickableViews, isCustom);
            // The wrapper takes the content view's own width and height, or wrap content (-2) when
            // it has no layout params.
            ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
            addView(this.currentAd.wrapView(this, getContext(), this.contentView), layoutParams == null ? -2 : layoutParams.width, layoutParams == null ? -2 : layoutParams.height);
            // Keeps the badge above the wrapper added after it; cornerView is kept across fills,
            // so it can be set but detached, and then bringToFront does nothing.
            if (this.cornerView != null) {
                this.cornerView.bringToFront();
            }
        }
    }
}
