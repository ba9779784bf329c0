package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Base for native ad items: binds ad assets into a container view, loads icon and image resources
 * in the background, and posts show and click events.
 */
public abstract class NativeAdAdapter extends BaseAd {
    /**
     * Set before release2() runs, while destroyed is set only after it, so code in release2() sees
     * released as true and destroyed as false.
     */
    public boolean released = false;
    private boolean destroyed;
    public Marker marker;

    public interface Marker {
    }

    public interface EventListener {
        void onEvent(BaseAd folderItem);
    }

    /**
     * TYPE_CONTENT equals TYPE_ICON | TYPE_IMAGE (1 | 2 = 3), so the three values read as bit
     * combinations.
     */
    public final static class ViewType {
        public final static int TYPE_ICON = 1;
        public final static int TYPE_IMAGE = 1 << 1;
        public final static int TYPE_CONTENT = 3;

        private final static int[] VALUES = {
                TYPE_ICON,
                TYPE_IMAGE,
                TYPE_CONTENT
        };

        protected ViewType() {
        }
    }

    public interface LoadListener {
        void onLoaded(NativeAdAdapter adItem);

        void onLoadFailed(NativeAdAdapter adItem, HttpError httpError);
    }

    /**
     * Shared by every resource task started in one loadResources call; the listener fires once,
     * when loadedCount reaches the number of requested resources.
     */
    final class LoadState {
        int loadedCount = 0;
        HttpError lastError = null;
    }

    /**
     * flag is a bit mask of ICON_FLAG and IMAGE_FLAG, e.g. 3 requests both. The work runs on the
     * worker handler, and results come back through a handler built on the calling thread.
     */
    public void loadResources(final int flag, boolean synchronize, LoadListener listener) {
        final LoadListener finalListener = listener;
        // Built on the caller's Looper, so this must be called from a thread that has one, or the
        // Handler constructor throws.
        final Handler handler = new Handler();
        ThreadHandlers.getInstance().workerHandler.post(new Runnable() {
            public final void run() {
                // Callbacks are delivered on the caller's thread and dropped once the item is destroyed
                final LoadListener listener = finalListener == null ? null : new LoadListener() {
                    public final void onLoaded(final NativeAdAdapter adItem) {
                        handler.post(new Runnable() {
                            public final void run() {
                                if (!destroyed) {
                                    finalListener.onLoaded(adItem);
                                }
                            }
                        });
                    }

                    public final void onLoadFailed(final NativeAdAdapter adItem, final HttpError httpError) {
                        handler.post(new Runnable() {
                            public final void run() {
                                if (!destroyed) {
                                    finalListener.onLoadFailed(adItem, httpError);
                                }
                            }
                        });
                    }
                };

                // Only resources that are both requested and have a non-empty URL are fetched; an
                // empty URL is skipped silently.
                List<Pair> resources = new ArrayList<>();
                if ((ICON_FLAG & flag) == ICON_FLAG && !TextUtils.isEmpty(getIconUrl())) {
                    resources.add(new Pair(getIconUrl(), ICON_FLAG));
                }
                if ((IMAGE_FLAG & flag) == IMAGE_FLAG && !TextUtils.isEmpty(getImageUrl())) {
                    resources.add(new Pair(getImageUrl(), IMAGE_FLAG));
                }

                // Nothing to fetch counts as success. The wrapped listener still moves the
                // callback to the caller's thread and drops it after destroy().
                if (resources.isEmpty()) {
                    if (listener != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoaded(NativeAdAdapter.this);
                            }
                        });
                    }
                } else {
                    // If any task fails, the last recorded error is reported, e.g. icon succeeds
                    // and image fails gives onLoadFailed with the image error.
                    final LoadState state = new LoadState();
                    for (Pair pair : resources) {
                        String url = (String) pair.first;
                        final int tag = (Integer) pair.second;

                        ResourceTask loadTask = new ResourceTask(AppContext.getContext(), url, null);
                        loadTask.callback = new ResourceTask.ResultCallback() {
                            private void finish(HttpError error) {
                                state.loadedCount++;
                                if (error != null) {
                                    state.lastError = error;
                                }
                                if (state.loadedCount == resources.size() && listener != null) {
                                    if (state.lastError == null) {
                                        listener.onLoaded(NativeAdAdapter.this);
                                    } else {
                                        listener.onLoadFailed(NativeAdAdapter.this, state.lastError);
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {
                                finish(null);
                                Logger.debug("AdAdapter", "load resource(" + (tag == ICON_FLAG ? "icon" : "image") + ") success");
                            }

                            @Override
                            public void onFailed(HttpError error) {
                                // A null error is replaced so that the failure is still recorded
                                // in LoadState and the load does not end as a success.
                                finish(error == null ? new HttpError(21, AdErrorFactory.errorForCode(21).getMessage()) : error);
                                if (Logger.isDebuggable()) {
                                    Logger.debug("AdAdapter", "load resource(" + (tag == ICON_FLAG ? "icon" : "image") + ") failed : " + error);
                                }
                            }
                        };
                        // The per-instance tag lets destroy() cancel every task this item started.
                        loadTask.tag = NativeAdAdapter.this.getInstanceId();
                        DefaultTaskDispatcher.getInstance().enqueue(loadTask, false);
                        Logger.debug("AdAdapter", "start load resource : " + (tag == ICON_FLAG ? "icon" : "image"));
                    }
                }
            }
        });
    }

    /**
     * Class name plus identity hash, e.g. "...FooAd@1b6d3586". It ignores equals(), so two equal
     * ads still get separate tags.
     */
    private String getInstanceId() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public EventListener showListener;

    /**
     * 点击回调
     */
    public EventListener clickListener;

    /**
     * 构造函数
     */
    public NativeAdAdapter(AdConfig config) {
        super(config);
    }

    /**
     * 建议返回唯一ID
     */
    public abstract String getName();

    /**
     * 广告主图片，建议异步加载
     */
    public abstract String getImageUrl();

    /**
     * @return 用于做简单的去重
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NativeAdAdapter) {
            NativeAdAdapter item = (NativeAdAdapter) obj;

            if (!TextUtils.isEmpty(this.getName()) && !TextUtils.isEmpty(item.getName())) {
                return TextUtils.equals(this.getName(), item.getName());
            }

            return TextUtils.equals(this.getTitle(), item.getTitle())
                    && TextUtils.equals(this.getBody(), item.getBody());
        }
        return false;
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getBody();

    public abstract String getIconUrl();

    public abstract String getCallToAction();

    /**
     * A null container only posts ad_show_failed, and only when isCustom is false. Otherwise
     * ad_show_success is posted before any binding happens.
     */
    public final void registerView2(AdContainerView hsNativeAdContainerView, List<View> clickViews, boolean isCustom) {
        if (hsNativeAdContainerView == null) {
            Logger.info("registerView(), hsNativeAdContainerView is null, Return Null!");
            if (!isCustom) {
                Map<String, String> contentValuesMap = new HashMap<>();
                contentValuesMap.put("placement_name", getConfig().placementName);
                contentValuesMap.put("vendor", getConfig().placement.name);
                AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
                contentValuesMap.put("reason", "hsNativeAdContainerView is empty");
                AdEventHelper.postEvents("ad_show_failed", contentValuesMap, 1);
            }
            return;
        }

        {
            //广告展示成功埋点
            Map<String, String> contentValuesMap = new HashMap<>();
            contentValuesMap.put("placement_name", getConfig().placementName);
            contentValuesMap.put("vendor", getConfig().placement.name);
            contentValuesMap.put("adtype", getConfig().adListener.vendorName);
            contentValuesMap.put("ui_tag", tag);
            AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
            AdEventHelper.postEvents("ad_show_success", contentValuesMap, 1);
            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_show_success", contentValuesMap, buildInfo());
        }

        // bindViews makes every asset view non-clickable. It runs first so that registerClickViews
        // has the final say on which views take clicks.
        bindViews(hsNativeAdContainerView);

        final View contentView = hsNativeAdContainerView.getContentView();
        if (isAdValid(hsNativeAdContainerView) && getConfig().adListener.policy != null
                && getConfig().adListener.policy.policyMode == PolicyConfig.PolicyBreakingMode.TOAST) {
            if (Logger.isDebuggable()) {
                Toast.makeText(contentView.getContext(), getVendorConfig2().name + "元素显示不全，不符合Policy", Toast.LENGTH_SHORT).show();
            }
        }
        registerClickViews(contentView, clickViews);
        // For vendors whose name ends in "native", lib_2 is logged twice: once with the placement
        // as a dimension and once without.
        String curVendorStr = getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(curVendorStr) && curVendorStr.endsWith("native")) {
            Map<String, Object> dimensions = new HashMap<>();
            dimensions.put(getConfig().placementName, "");
            AnalyticsLogger.logEvent("lib_2", dimensions);
            AnalyticsLogger.logEvent("lib_2", null);
        }
    }

    public abstract void registerClickViews(View contentView, List<View> clickViews);

    public abstract boolean isAdValid(AdContainerView hsNativeAdContainerView);

    /**
     * 绑定数据
     *
     * @param hsNativeAdContainerView
     */
    protected void bindViews(AdContainerView hsNativeAdContainerView) {
        View titleView = hsNativeAdContainerView.getAdTitleView();
        if (titleView != null) {
            titleView.setClickable(false);
            if (titleView instanceof TextView) {
                if (Logger.isDebuggable() && !TextUtils.isEmpty(titleOverride)) {
                    ((TextView) titleView).setText(titleOverride);
                } else {
                    ((TextView) titleView).setText(this.getTitle());
                }
            }
        }
        View subTitleView = hsNativeAdContainerView.getAdSubTitleView();
        if (subTitleView != null) {
            subTitleView.setClickable(false);
            if (subTitleView instanceof TextView) {
                if (Logger.isDebuggable() && !TextUtils.isEmpty(subtitleOverride)) {
                    ((TextView) subTitleView).setText(subtitleOverride);
                } else {
                    ((TextView) subTitleView).setText(this.getSubtitle());
                }
            }
        }
        View bodyView = hsNativeAdContainerView.getAdBodyView();
        if (bodyView != null) {
            bodyView.setClickable(false);
            if (bodyView instanceof TextView) {
                if (Logger.isDebuggable() && !TextUtils.isEmpty(bodyOverride)) {
                    ((TextView) bodyView).setText(bodyOverride);
                } else {
                    ((TextView) bodyView).setText(this.getBody());
                }
            }
        }
        View actionView = hsNativeAdContainerView.getAdActionView();
        if (actionView != null) {
            actionView.setClickable(false);
            if (actionView instanceof Button) {
                if (Logger.isDebuggable() && !TextUtils.isEmpty(actionOverride)) {
                    ((Button) actionView).setText(actionOverride);
                } else {
                    ((Button) actionView).setText(this.getCallToAction());
                }
            } else if (actionView instanceof TextView) {
                if (Logger.isDebuggable() && !TextUtils.isEmpty(actionOverride)) {
                    ((TextView) actionView).setText(actionOverride);
                } else {
                    ((TextView) actionView).setText(this.getCallToAction());
                }
            }
        }

        AcbNativeAdIconView iconView = hsNativeAdContainerView.getAdIconView();
        if (iconView != null) {
            iconView.setClickable(false);
            this.bindIconView(hsNativeAdContainerView.getContext(), iconView);
        }

        AcbNativeAdPrimaryView mainView = hsNativeAdContainerView.getAdPrimaryView();
        if (mainView != null) {
            mainView.setClickable(false);
            // Cleared first so that binding again does not stack a second child view.
            mainView.removeAllViews();
            this.bindPrimaryView(hsNativeAdContainerView.getContext(), mainView);
        }

        ViewGroup choiceViewContainer = hsNativeAdContainerView.getAdChoiceView();
        if (choiceViewContainer != null) {
            choiceViewContainer.removeAllViews();
            // INVISIBLE rather than GONE, so the container keeps its space in the layout.
            choiceViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The wrapper takes contentView's width and height, or WRAP_CONTENT if it has no layout
     * params. contentView must not already have a parent, or addView throws.
     */
    public View wrapView(AdContainerView hsNativeAdContainerView, Context context, View contentView) {
        FrameLayout rv = new FrameLayout(context);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        rv.addView(contentView, width, height);
        rv.setVisibility(View.VISIBLE);
        return rv;
    }

    protected void bindIconView(Context context, AcbNativeAdIconView iconView) {
        if (Logger.isDebuggable() && !TextUtils.isEmpty(iconOverride)) {
            iconView.S(context, iconOverride);
        } else {
            iconView.S(context, this.getIconUrl());
        }
    }

    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView mainView) {
        if (Logger.isDebuggable() && !TextUtils.isEmpty(primaryOverride)) {
            mainView.S(context, primaryOverride);
        } else {
            mainView.S(context, this.getImageUrl());
        }
    }

    public abstract void release2();

    /**
     * The cancel is posted to the same worker handler as loadResources, so it runs after any load
     * that was already queued. Callbacks still pending on the caller's thread are dropped by the
     * destroyed check.
     */
    @Override
    public void destroy() {
        super.destroy();
        released = true;
        this.release2();
        destroyed = true;
        ThreadHandlers.getInstance().workerHandler.post(new Runnable() {
            public final void run() {
                Logger.debug("AdAdapter", "cancelLoadResource");
                DefaultTaskDispatcher.getInstance().cancelByTag(getInstanceId());
            }
        });
        clickListener = null;
        showListener = null;
    }

    @Override
    public final String describe() {
        return "vendor=" + getVendorConfig2() + ", packageName=" + getName() + ", title=" + getTitle()
                + ", body=" + getBody() + ", cpm=" + bidPrice + ", expireTime=" + (int) expireTime;
    }

    public boolean supportsCustomLayout() {
        return false;
    }

    /**
     * Starts an image load with no listener. onClosed() starts an icon load the same way.
     */
    @Override
    public final void onShown() {
        loadResources(NativeAdAdapter.IMAGE_FLAG, true, null);
    }

    @Override
    public final void onClosed() {
        loadResources(NativeAdAdapter.ICON_FLAG, true, null);
    }

    /**
     * Listeners run later on the main thread and are read at that moment, so clearing them in
     * destroy() stops delivery. The analytics below run right away on the calling thread.
     */
    protected final void onAdClick() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                if (NativeAdAdapter.this.clickListener != null) {
                    NativeAdAdapter.this.clickListener.onEvent(NativeAdAdapter.this);
                }
                if (NativeAdAdapter.this.showListener != null) {
                    NativeAdAdapter.this.showListener.onEvent(NativeAdAdapter.this);
                }
            }
        });

        String curVendorStr = getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(curVendorStr) && curVendorStr.endsWith("native")) {
            Logger.debug("AutopilotAdClick - " + curVendorStr);
            Map<String, Object> dimensions = new HashMap<>();
            dimensions.put(getConfig().placementName, "");
            AnalyticsLogger.logEvent("lib_3", dimensions);
            AnalyticsLogger.logEvent("lib_3", null);

            // Kept separate so that a throw here cannot stop the ad_click event below.
            try {
                AutopilotEventLogger.logAdClick(AutopilotEventLogger.AdType.NATIVE, getVendorConfig2().name);
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable);
            }
        }
        Map<String, String> contentValuesMap = new HashMap<>();
        contentValuesMap.put("placement_name", getConfig().placementName);
        contentValuesMap.put("vendor", getConfig().placement.name);
        contentValuesMap.put("adtype", getConfig().adListener.vendorName);
        contentValuesMap.put("ui_tag", tag);
        AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
        AdEventHelper.postEvents("ad_click", contentValuesMap, 1);
        TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_click", contentValuesMap, buildInfo());
    }

    /**
     * Builds a new list on every call, so callers may change it.
     */
    public List<String> getAssetKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("image");
        keys.add("icon");
        keys.add("title");
        keys.add("body");
        keys.add("subtitle");
        keys.add("callToAction");
        keys.add("content");
        return keys;
    }

    /**
     * Reads adAdapter/<lowercased vendor>/Tier2PageInUse. Returns false when the config is not
     * ready or the flag is off.
     */
    public final boolean isTier2InUse(AdContainerView hsNativeAdContainerView) {
        String[] path = {"adAdapter", getVendorConfig2().name.toLowerCase(Locale.US), "Tier2PageInUse"};
        if (ConfigFacade.provider == null) {
            return false;
        }
        if (ConfigFacade.provider.getBoolean(path)) {
            return isAdValid(hsNativeAdContainerView);
        }
        return false;
    }

    /**
     * Filled on the first successful getBidInfo() and reused after that.
     */
    private String cachedSignature = null;

    /**
     * Returns null while the event bus is disabled, even when a value is cached. Each text field
     * is cut to 256 chars, e.g. a 300-char body sends its first 256. If no field was added, null
     * is returned and the next call tries again.
     */
    @Override
    public final String getBidInfo() {
        if (!EventBus2.Settings.getInstance().enabled) {
            return null;
        } else if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        } else {
            EventParams params = new EventParams();

            String body = getBody();
            if (!TextUtils.isEmpty(body)) {
                params.put("body", body.length() > 256 ? body.substring(0, 256) : body);
            }
            String title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title.length() > 256 ? title.substring(0, 256) : title);
            }
            String subtitle = getSubtitle();
            if (!TextUtils.isEmpty(subtitle)) {
                params.put("subtitle", subtitle.length() > 256 ? subtitle.substring(0, 256) : subtitle);
            }

            if (AdapterClassResolver.isBiddingType(getConfig().placement.name)) {
                params.put("bid_price", bidPrice);
            }

            if (params.map.size() > 0) {
                cachedSignature = AesCrypto.encryptString(params.toString());
            }
            return cachedSignature;
        }
    }

    // Debug-only replacements for the bound ad assets
    private static String subtitleOverride = "";
    private static String titleOverride = "";
    private static String bodyOverride = "";
    private static String actionOverride = "";
    private static String primaryOverride;
    private static String iconOverride;
    /**
     * Tested with & in loadResources, so each must stay a single distinct bit.
     */
    public static int ICON_FLAG = 1;
    public static int IMAGE_FLAG = 2;
    public static final String TAG2 = NativeAdAdapter.class.getSimpleName();
}
