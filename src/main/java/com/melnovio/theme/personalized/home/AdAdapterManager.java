/*
 * Starts the ad network adapters once per process and keeps them in step with consent and priority
 * settings. init is guarded by a flag. It hooks activity lifecycle callbacks that start a second
 * group of adapters when the first activity is created, runs initAdapters, and registers a config
 * listener that reruns initAdapters on every update. updateGdprConsent pushes one consent flag to
 * each network bridge. The singleton built through Holder sets up the shared adapter list and the
 * main-thread handler that setPriority needs, and setPriority applies its value to every wrapped
 * adapter on that thread.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter.AdcolonyRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.AdmobInterstitialAdapter.AdmobInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobNativeAdapter.AdmobNativeAdapter;
import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonBannerAdapter.AmazonBannerAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinBannerAdapter.ApplovinBannerAdapter;
import net.vallara.ads.adadapter.ApplovinInterstitialAdapter.ApplovinInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinNativeAdapter.ApplovinNativeAdapter;
import net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter.ApplovinRewardedVideoAdapter;
import net.vallara.ads.adadapter.BaiduInterstitialAdapter.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiduNativeAdapter.BaiduNativeAdapter;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.AcbChartboostRewardedVideoManager;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.ChartboostRewardedVideoAdapter;
import net.vallara.ads.adadapter.DisplayioInterstitialAdapter.DisplayioInterstitialAdapter;
import net.vallara.ads.adadapter.FlurryInterstitialAdapter.FlurryInterstitialAdapter;
import net.vallara.ads.adadapter.FlurryNativeAdapter.FlurryNativeAdapter;
import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;
import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;
import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;
import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceInterstitialAdapter.IronsourceInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter.IronsourceRewardedVideoAdapter;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter;
import net.vallara.ads.adadapter.NexageBannerAdapter.NexageBannerAdapter;
import net.vallara.ads.adadapter.OpenxBannerAdapter.OpenxBannerAdapter;
import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;
import net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter.SmaatovideoInterstitialAdapter;
import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;
import net.vallara.ads.adadapter.UnityInterstitialAdapter.UnityInterstitialAdapter;
import net.vallara.ads.adadapter.UnityRewardedVideoAdapter.UnityRewardedVideoAdapter;
import net.vallara.ads.adadapter.VungleAdapterCommon.AcbVungleManager;
import net.vallara.ads.adadapter.VungleInterstitialAdapter.VungleInterstitialAdapter;
import net.vallara.ads.adadapter.VungleRewardedVideoAdapter.VungleRewardedVideoAdapter;
import net.vallara.ads.adadapter.YeahmobiNativeAdapter.YeahmobiNativeAdapter;

public final class AdAdapterManager {
    // 是否初始化过AdAdapter相关信息
    private static boolean initialized = false;
    private static List<String> placements = new ArrayList<>();

    /**
     * 初始化AdAdapterManager
     */
    public static synchronized void init(final Application application) {
        Logger.info("AcbAdsInit", "AcbAdAdapterManager  init");
        // The log line above runs before this guard, so it appears on every call. init is
        // synchronized, and the flag makes each later call return here without registering
        // callbacks or listeners again.
        if (initialized) {
            return;
        }
        initialized = true;

        // These callbacks stay registered for the life of the application; only the created and
        // destroyed hooks do any work.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.debug("AcbAdsInit", "1:" + Thread.currentThread().getName());
                // activityRef is null only before the first activity. onActivityDestroyed clears
                // the reference's referent but never resets the field, so this block runs once per
                // process, even after that activity is gone or the soft reference has been
                // collected.
                if (activityRef == null) {
                    activityRef = new SoftReference<Activity>(activity);
                    // 首次创建Activity时初始化部分Adapter

                    try {
                        // Each adapter call has its own catch on Throwable, so an Error such as a
                        // class that cannot be loaded, or an exception from one network, is
                        // swallowed and the next call still runs.
                        AdcolonyRewardedVideoAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }
                    try {
                        UnityRewardedVideoAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }

                    try {
                        UnityInterstitialAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }

                    try {
                        ChartboostRewardedVideoAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }

                    try {
                        IronsourceRewardedVideoAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }
                    try {
                        IronsourceInterstitialAdapter.initializeSDK(application, null);
                    } catch (Throwable t) {

                    }
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // There is nothing to clear when no activity was stored or the soft reference was
                // already collected.
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                // Only the activity captured on first creation is dropped. The field keeps its
                // cleared SoftReference, which is why the first-creation block never runs again.
                if (activity == activityRef.get()) {
                    activityRef.clear();
                }
            }
        });

        // AdSdkLoader类不可用时将优先级设为6
        try {
            AdSdkLoader.class.getClass();
        } catch (Throwable t) {
            // getInstance here creates the singleton, so the handler that setPriority posts to
            // exists before the post.
            AdAdapterManager.getInstance().setPriority(6);
        }
        // 初始化Adapter
        initAdapters(application);
        // 配置更新时重新初始化Adapter
        ConfigFacade.addListener(new ConfigUpdateListener() {
            @Override
            public void onConfigUpdated() {
                // This runs on every config update for the life of the process, so each
                // initializeSDK call in initAdapters can happen many times.
                initAdapters(application);
            }
        });
        Logger.info("AcbAdsInit", "AcbAdAdapterManager  init end");
    }

    /**
     * This runs once, when Holder is first loaded. It fills the static adapters list and handler,
     * so both stay null until getInstance is first called.
     */
    private AdAdapterManager() {
        adapters = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The JVM loads Holder lazily on the first call here, which makes creating the instance happen
     * once and thread-safely.
     */
    public static AdAdapterManager getInstance() {
        return Holder.instance;
    }

    /**
     * Sends one consent flag to each network's bridge in turn. Each call has its own catch so that
     * a missing or failing network does not stop the rest, and synchronized keeps two updates from
     * interleaving.
     */
    public static synchronized void updateGdprConsent(boolean granted) {
        try {
            InmobiInterstitialAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {
        }
        try {
            InmobiBannerAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {
        }
        try {
            AcbVungleManager.getInstance().updateGdprConsentGranted(granted);
        } catch (Throwable t) {
        }
        try {
            // Unlike the other bridges, this one takes no flag.
            AdSdkLoader.updateGdprConsent();
        } catch (Throwable t) {

        }
        try {
            ApplovinInterstitialAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            ApplovinNativeAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            ApplovinRewardedVideoAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            AdcolonyRewardedVideoAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            AcbUnityManager.getInstance().updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            AcbChartboostRewardedVideoManager.getInstance().updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }

        try {
            InneractiveInterstitialAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            InneractiveBannerAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }

        try {
            ApplovinBannerAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
        try {
            DisplayioInterstitialAdapter.updateGdprConsentGranted(granted);
        } catch (Throwable t) {

        }
    }

    /**
     * 首次调用，或者有配置更新时则调用各个Adapter的初始化
     */
    public static void initAdapters(Application application) {

        // Calls initializeSDK for each network with the application and a null second argument,
        // each guarded separately. The first call comes from inside synchronized init, but the
        // reruns from the config listener do not hold that lock.
        Logger.info("AcbAdsInit", "AcbAdAdapterManager  initInternal");
        try {
            AdmobNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            AdmobInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            AdmobBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }

        try {
            AdmobRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            YeahmobiNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            ApplovinInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            FlurryNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            FlurryInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            AmazonBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            AmazonInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            InneractiveBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            InneractiveInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            OpenxBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            NexageBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            IronsourceInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            ApplovinRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }

        try {
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            InmobiBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }

        try {
            InmobiInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            VungleInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            MopubNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }

        try {
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            MopubInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            MopubBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            SmaatoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            SmaatovideoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }

        try {
            ApplovinBannerAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        try {
            DisplayioInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable t) {

        }
        Logger.info("AcbAdsInit", "AcbAdAdapterManager  initInternal end");

    }

    /**
     * A soft reference, so the system can reclaim the activity under memory pressure; it stays
     * null until the first onActivityCreated.
     */
    private static SoftReference<Activity> activityRef;
    /**
     * Set by the constructor, and iterated in this class only inside setPriority's main-thread
     * runnable.
     */
    private static List<AdapterWrapper> adapters;

    /**
     * Written on the main thread by setPriority and volatile so that other threads read the latest
     * value; it starts at 6.
     */
    private static volatile int priority = 6;

    /**
     * Becomes true the first time a posted setPriority update runs.
     */
    private static boolean ready = false;

    /**
     * The main-looper handler created by the constructor.
     */
    private static Handler handler;

    /**
     * Posts the update instead of applying it directly, so the field writes and the walk over
     * adapters happen on the main thread. Several calls apply in posting order, and the last one
     * wins.
     */
    public final void setPriority(final int priority) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdAdapterManager.priority = priority;
                ready = true;
                for (AdapterWrapper adapterWrapper : adapters) {
                    adapterWrapper.setPriority(priority);
                }
            }
        });
    }

    static final class Holder {

        private static final AdAdapterManager instance = new AdAdapterManager();
    }
}
