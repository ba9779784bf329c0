/*
 * Keeps a per-placement inventory of loaded ads, highest price first, and decides when three load
 * strategies run: a main load, an initiative strategy started with a price threshold, and a
 * preemption strategy started with the best unexpired cached price. Callers queue AdLoader2
 * requests or ask for auto preload through requestAds, take ads out with fetchAds, and hear of
 * inventory changes through PlacementListener. Strategy results come back through onLoaded and
 * onError. Most work is posted to one background Handler shared by every instance, which runs it
 * one task at a time, while inventory access is also guarded by the instance lock. Screen,
 * connectivity and session events re-run the preload decision, and reset must be the last call
 * made on an instance.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.AdLoadConfig.PreloadConfig.PreloadStrategy;
import com.melnovio.theme.personalized.home.AdStrategy.LoadState;
import com.melnovio.theme.personalized.home.DeviceStateMonitor.ConnectivityListener;
import com.melnovio.theme.personalized.home.DeviceStateMonitor.ScreenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AdPlacementController manages ads and controls load strategies based on current ads inventory.
 *
 */
public final class AdPlacementController implements ConnectivityListener,
    ScreenListener, AdStrategy.StrategyListener {
  /**
   * After construction it is replaced only on the handler thread, by updateConfig, yet it is read
   * by methods called from other threads too.
   */
  public AdLoadConfig config;
  /**
   * Order is priority: main load, initiative, preemption. canStartStrategy blocks a strategy while
   * any earlier one is RUNNING.
   */
  private List<AdStrategy> strategies;
  private MopubLoadStrategy loadStrategy;
  private HigherCpmLoadStrategy initiativeStrategy;
  private PreemptionLoadStrategy preemptionStrategy;
  //pending load requests
  private List<AdLoader2> pendingRequests = new ArrayList<AdLoader2>();
  //ads inventory
  private LinkedList<BaseAd> inventory = new LinkedList<BaseAd>();
  /**
   * Ads still wanted under the INITIATIVE preload strategy; lowered as ads are added and cleared
   * to 0 on reset or once the count is met.
   */
  private int preloadCount = 0;
  /**
   * Guarded by its own monitor; ListenerNotifier copies it under that lock before calling out.
   */
  public final Set<PlacementListener> listeners = new HashSet<PlacementListener>();
  private Context appContext;
  /**
   * Set true by requestAds(null) only when isNetworkAvailable passes, and cleared by pauseLoading
   * or a failed check. updateLoadStrategies auto-loads for preload only while it is true.
   */
  private boolean waitingForNetwork;
  /**
   * Told to drop this controller in destroy, then nulled so that happens at most once.
   */
  private AdPlacementManager controllerCallback;
  //whether device network is connected
  private boolean networkConnected;
  /**
   * Fires on session events; the real work is posted to the handler so it runs in order with every
   * other state change.
   */
  private EventCallback eventReceiver = new EventCallback() {
    @Override
    public final void onEvent(String eventName) {
      getHandler().post(new Runnable() {
        @Override
        public final void run() {
          // Unregistered first; only the SESSION branch registers it again, so under APP or with
          // no preload config it stops getting session events.
          SessionEvents.unregister(AdPlacementController.this.eventReceiver);
          if (AdPlacementController.this.config.preloadConfig != null) {
            switch (config.preloadConfig.strategy) {
              case APP:
                boolean on = false;
                try {
                  PowerManager
                      pm = (PowerManager) AppContext.getContext()
                      .getSystemService(
                          Context.POWER_SERVICE
                      );
                  // A failure here leaves on false, which pauses loading instead of preloading.
                  on = pm.isScreenOn();
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
                if (on) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              case SESSION:
                SessionEvents.register("net.acb.diverse.session.SESSION_START", eventReceiver);
                SessionEvents.register("net.acb.diverse.session.SESSION_END", eventReceiver);
                boolean isSessionStart = false;
                // Asks a content provider whether a session is active; a null Bundle counts as no
                // session and pauses loading.
                Bundle bundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getContext()), "METHOD_IS_SESSION_START", null, null);
                if (bundle != null) {
                  isSessionStart = bundle.getBoolean("EXTRA_IS_SESSION_START");
                }
                if (isSessionStart) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              default:
                break;
            }
          }
        }
      });
    }
  };
  /**
   * Listener of changes of this controller's ads inventory.
   */
  public interface PlacementListener {

    public void onInventoryChanged();

  }

  /**
   * Price handed to the initiative strategy. Any value not above 0, such as -1, means no
   * threshold, and then updateLoadStrategies asks the main load for preloadCount ads instead.
   */
  private float preloadThreshold = -1;
  /**
   * Static, so every controller shares one background thread and their posted tasks run one at a
   * time.
   */
  private static Handler handler = null;
  /**
   * Cached by isNetworkAvailable on first use.
   */
  private ConnectivityManager connectivityManager;

  public AdPlacementController(
      Context context, AdLoadConfig config, AdPlacementManager controllerCallback
  ) {
    Logger.debug("AcbAdPlacementController  construct  " + this);
    Logger.debug(
        "AcbAdPlacementController  construct  isPreload  "
            + (config != null && config.preloadConfig != null)
    );
    this.config = config;
    // The application context is kept so the controller does not hold an Activity.
    this.appContext = context.getApplicationContext();
    this.controllerCallback = controllerCallback;
    strategies = new ArrayList<AdStrategy>();
    // Insertion order sets the priority used by canStartStrategy; each getter also creates its
    // strategy and attaches this as its listener.
    strategies.add(getLoadStrategy());
    strategies.add(getInitiativeStrategy());
    strategies.add(getPreemptionStrategy());
    AdLoadConfig adLoadConfig = config;
    {
      // A nonzero count saved under AdsCount_<placement> is reported once as dead ad_discard
      // events and then reset to 0.
      Integer adsCount = PrefsManager.getInstance().getInt("AdsCount_" + adLoadConfig.placement, 0);
      if (adsCount != 0) {
        Logger.verbose("AcbAdPlacementController_AdsCount", "Dead Ads: " + adsCount);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("placement_name", adLoadConfig.placement);
        extra.put("reason", "dead");
        AdEventHelper.postEvents("ad_discard", extra, adsCount);
        PrefsManager.getInstance().putInt("AdsCount_" + adLoadConfig.placement, 0);
      }
    }

    // Only APP and SESSION preload react to device events. APP alone needs screen changes, and
    // both need connectivity. The first preload decision is posted so it runs on the handler
    // thread.
    if (isPreload() && (config.preloadConfig.strategy == PreloadStrategy.APP
        || config.preloadConfig.strategy == PreloadStrategy.SESSION)) {
      if (config.preloadConfig.strategy == PreloadStrategy.APP) {
        DeviceStateMonitor.getInstance().addScreenListener(this);
      }
      DeviceStateMonitor.getInstance().addConnectivityListener(this);
      getHandler().post(new Runnable() {
        @Override
        public final void run() {
          // Same decision as in eventReceiver: APP follows screen power state, and SESSION
          // registers for session events and asks the provider whether a session is active.
          SessionEvents.unregister(AdPlacementController.this.eventReceiver);
          if (config.preloadConfig != null) {
            switch (config.preloadConfig.strategy) {
              case APP:
                boolean on = false;
                try {
                  PowerManager
                      pm = (PowerManager) AppContext.getContext()
                      .getSystemService(
                          Context.POWER_SERVICE
                      );
                  on = pm.isScreenOn();
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
                if (on) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              case SESSION:
                SessionEvents.register("net.acb.diverse.session.SESSION_START", eventReceiver);
                SessionEvents.register("net.acb.diverse.session.SESSION_END", eventReceiver);
                boolean isSessionStart = false;
                Bundle bundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getContext()), "METHOD_IS_SESSION_START", null, null);
                if (bundle != null) {
                  isSessionStart = bundle.getBoolean("EXTRA_IS_SESSION_START");
                }
                if (isSessionStart) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              default:
                break;
            }
          }
        }
      });
    }
  }

  /**
   * Returns false whenever preload is off, so requestAds(null) then clears waitingForNetwork. With
   * preloadOnlyInWifi set, a connected mobile network also returns false.
   */
  private boolean isNetworkAvailable() {
    if (!isPreload()) {
      return false;
    }
    NetworkInfo networkInfo = null;
    try {
      if (null == connectivityManager) {
        connectivityManager = (ConnectivityManager) AppContext.getContext().getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );
      }
      // Any exception, including a missing service, leaves networkInfo null and the result false.
      networkInfo =
              connectivityManager
                      .getActiveNetworkInfo();
    } catch (Throwable ignored) {
    }
    return networkInfo != null && networkInfo.isConnected() &&
            (
                    !config.preloadOnlyInWifi
                            || networkInfo.getType() == ConnectivityManager.TYPE_WIFI
            );
  }

  private boolean isPreload() {
    return config.preloadConfig != null;
  }

  /**
   * Get the cpm of the top ad in this controller.
   */
  public final synchronized float getTopCpm() {
    // The inventory is kept highest price first, so the head holds the top price, though that ad
    // may already be expired. An empty inventory gives 0.
    if (inventory.isEmpty()) {
      return 0;
    }
    BaseAd adInfo = inventory.getFirst();
    return adInfo.bidPrice;
  }

  /**
   * Fetch valid top count ads from inventory, If silent is true, means just fetch by
   * loader self, that we will not record events then.
   */
  public final synchronized List<BaseAd> fetchAds(
      int count, boolean silent, String tag
  ) {
    // Walks the inventory from the highest price down and stops once count valid ads are taken.
    // Expired ads seen before that point are removed and later ones stay. Example: count 2 over
    // [3.0 expired, 2.5, 2.0, 1.0] returns 2.5 and 2.0 and discards the 3.0.
    List<BaseAd> requestItems = new ArrayList<BaseAd>();
    // A count of 0 or less returns an empty list with no events and no strategy update.
    if (count > 0) {
      List<BaseAd> forRemove = new ArrayList<BaseAd>();
      for (BaseAd info : inventory) {
        if (!info.isExpired()) {
          // With loaderDeDuplicate, an ad equal to one already taken is skipped but stays in the
          // inventory.
          if (config.loaderDeDuplicate && NetworkUtils3.containsAd(requestItems, info)) {
            //deduplicate loaded ads
            if (Logger.isDebuggable()) {
              Logger.debug("Duplicate ad {" + info.describe() + "}");
            }
            continue;
          }
          info.setTag(tag);
          requestItems.add(info);
        } else {
          forRemove.add(info);
        }
        if (requestItems.size() == count) {
          break;
        }
      }
      //remove expired ads after iterating the inventory
      for (BaseAd info : forRemove) {
        // Removal is deferred until after the loop because changing the LinkedList during the
        // for-each would break its iteration. Each removeAd also posts a strategy update.
        removeAd(info);
      }
      for (BaseAd item : requestItems) {
        // Taken ads leave the inventory without being released, since removeAd releases only
        // expired ones.
        removeAd(item);
      }
      if (!silent) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("placement_name", config.placement);
        AdEventHelper.postEvents("ad_fetch", extra, count);
        AdEventHelper.postEvents("ad_fetch_success", extra, requestItems.size());
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("placement_name", config.placement);
        if (getLoadStrategy().getState() != LoadState.IDLE) {
          extras.put("reason", "ad_fetch_failed_when_loading");
        } else {
          extras.put(
                  "reason",
                  "ad_fetch_failed_loading_finished"
          );
        }
        // The failed count is the shortfall: asking for 3 and getting 2 posts 1, tagged by whether
        // the main load strategy is still busy.
        AdEventHelper.postEvents("ad_fetch_failed", extras, count - requestItems.size());
      }
      //continue loading
      getHandler().post(new Runnable() {
        @Override
        public void run() {
          // Posted so the reload decision runs on the handler thread and sees the inventory after
          // this fetch.
          updateLoadStrategies();
        }
      });
    }

    return requestItems;
  }

  /**
   * Returns the price of the best unexpired ad, or Float.MAX_VALUE when every held ad has expired.
   * It is used as the preemption strategy's starting price.
   */
  private synchronized Float getFirstAvailableCpm() {
    for (BaseAd item : inventory) {
      if (!item.isExpired()) {
        return item.bidPrice;
      }
    }
    return Float.MAX_VALUE;
  }

  /**
   * Remove and release a ads, also send ad_discard event if this ads is expired.
   */
  private synchronized void removeAd(BaseAd toRemove) {
    // Listeners are cleared before removal so a later expire or timeout callback cannot post
    // another removal of this ad.
    if (toRemove != null) {
      toRemove.setExpiredListener(null);
      toRemove.setTimeoutListener(null);
      inventory.remove(toRemove);
    } else if (inventory.size() > 0) {
      toRemove = inventory.get(0);
      toRemove.setExpiredListener(null);
      toRemove.setTimeoutListener(null);
      inventory.remove(0);
    } else {
      toRemove = null;
    }
    AdEventHelper.updateAdsCount(config, inventory.size());
    // Only expired ads are reported as ad_discard and released here; live ones, such as those
    // fetchAds hands out, are left untouched.
    if (toRemove.isExpired()) {
      Map<String, String> extra = new HashMap<String, String>();
      extra.put("placement_name", toRemove.getConfig().placementName);
      extra.put("vendor", toRemove.getConfig().adListener.vendorName);
      AdEventHelper.putAdIds(extra, toRemove.getConfig().ids);
      extra.put("reason", "expired");
      AdEventHelper.postEvents("ad_discard", extra, 1);
      toRemove.release();
    }
    if (Logger.isDebuggable()) {
      Logger.debug("AdPlacementController Inventory", "Ad Inventory : " + inventory.size() + "   :removed");
    }
    if (Logger.isDebuggable()) {
      if (config != null && config.preloadConfig != null) {
        Logger.debug("AcdAd-Test", "remove Ad from inventory. currentInventory=" + inventory.size() + ", inventory=" + config.preloadConfig.inventory);
      }
    }
    //update strategies
    getHandler().post(new Runnable() {
      @Override
      public void run() {
        // Posted rather than called directly, so a removal made inside another handler task
        // updates the strategies after that task ends.
        updateLoadStrategies();
      }
    });
  }

  private synchronized MopubLoadStrategy getLoadStrategy() {
    if (loadStrategy == null) {
      loadStrategy = new MopubLoadStrategy(
              config.poolConfig, config.loadStrategyConfig
      );
      loadStrategy.setConfig(config);
      loadStrategy.listener = this;
    }
    return loadStrategy;
  }

  private synchronized HigherCpmLoadStrategy getInitiativeStrategy() {
    if (initiativeStrategy == null) {
      initiativeStrategy = new HigherCpmLoadStrategy(
              config.poolConfig, config.loadStrategyConfig
      );
      initiativeStrategy.setConfig(config);
      initiativeStrategy.listener = this;
    }
    return initiativeStrategy;
  }

  private synchronized PreemptionLoadStrategy getPreemptionStrategy() {
    if (preemptionStrategy == null) {
      // Preemption is built from preemptionConfig, while the main and initiative strategies share
      // loadStrategyConfig.
      preemptionStrategy = new PreemptionLoadStrategy(
              config.poolConfig, config.preemptionConfig
      );
      preemptionStrategy
              .setConfig(config);
      preemptionStrategy.listener = this;
    }
    return preemptionStrategy;
  }

  /**
   * Compare the two ads.
   */
  private static int compareAds(BaseAd left, BaseAd right) {
    // Returns positive when left ranks above right: higher price first, and at equal price the
    // earlier expiry ranks higher. Example: (2.0, expires 100) vs (2.0, expires 200) gives 1, and
    // a 2.5 ad against any 2.0 ad gives 1.
    if (left.bidPrice > right.bidPrice) {
      return 1;
    } else if (left.bidPrice < right.bidPrice) {
      return -1;
    } else if (left.expireTime > right.expireTime) {
      return -1;
    } else if (left.expireTime >= right.expireTime) {
      return 0;
    }
    return 1;
  }
  /**
   * InventoryComparator is used to compare two BaseAd objects.
   */
  final class InventoryComparator implements Comparator {

    /**
     * Sorting with this is ascending by compareAds, so onLoaded hands addAdsToInventory the
     * lowest-ranked ad first.
     */
    @Override
    public final int compare(Object ao, Object bo) {
      BaseAd a = (BaseAd) ao;
      BaseAd b = (BaseAd) bo;
      return compareAds(a, b);
    }
  }

  /**
   * Decides which strategies run from the pending requests and the preload target. num is how many
   * ads preload still wants. Under INITIATIVE it is preloadCount when no threshold is set.
   * Otherwise it is the preload inventory target minus the current size, so a target of 5 with 3
   * held gives 2.
   */
  private void updateLoadStrategies() {
    int num = 0;
    if (isPreload()) {
      if (config.preloadConfig.strategy == PreloadStrategy.INITIATIVE) {
        if (!(preloadThreshold > 0)) {
          num = preloadCount;
        }
      } else {
        /**
         * need preload if the ads inventory is not enough
         */
        num = config.preloadConfig.inventory - inventory.size();
      }
    }
    // The main load stops only when no request is pending and preload wants nothing, meaning
    // preload is off, waitingForNetwork is false or num is at most 0. Otherwise it starts, with a
    // reason tag naming what triggered it.
    if ((!isPreload() || !waitingForNetwork || !(!waitingForNetwork || num > 0)) && pendingRequests.size() == 0) {
      //stop load if no ads need
      getLoadStrategy().stopLoad();
      if (Logger.isDebuggable()) {
        Logger.debug("AdPlacementController", "Stop AdLoad Strategy");
      }
    } else {
      if ((!isPreload() || !waitingForNetwork || num <= 0) && pendingRequests.size() == 0) {
        //skip
      } else {
        if (pendingRequests.size() > 0) {
          //from request
          getLoadStrategy().setLastError("loader");
        } else if (config.preloadConfig.strategy == PreloadStrategy.INITIATIVE) {
          //preload because of initiative strategy
          getLoadStrategy().setLastError("preload");
        } else {
          //preload because of inventory
          getLoadStrategy().setLastError("auto");
        }
        getLoadStrategy().startNow();
        if (Logger.isDebuggable()) {
          Logger.debug("AdPlacementController", "Start AdLoad Strategy");
        }
      }
    }
    Logger.debug(getClass().getName(), "higherCPMStrategyModified");

    //initiative strategy
    if (isPreload() && config.preloadConfig.strategy == PreloadStrategy.INITIATIVE &&
            //this strategy can be run
            canStartStrategy(getInitiativeStrategy()) &&
            //preload count must not zero
            (preloadCount != 0) &&
            //preload Threshold must > 0
            (preloadThreshold > 0)) {
      // Starts only while the main load is not RUNNING. Every other case, including a count
      // already met, stops the initiative strategy.
      getInitiativeStrategy().start(preloadThreshold);
    } else {
      getInitiativeStrategy().stopLoad();
    }

    Logger.debug(getClass().getName(), "preemptionStrategyModified");
    // Preemption needs an enabled config, neither higher-priority strategy RUNNING, and at least
    // one held ad. It is started with the best unexpired price.
    if (config.preemptionConfig.enable && canStartStrategy(getPreemptionStrategy())
            && !isInventoryEmpty()
            ) {
      getPreemptionStrategy().start(getFirstAvailableCpm());
    } else {
      getPreemptionStrategy().stopLoad();
    }
  }

  private synchronized boolean isInventoryEmpty() {
    return inventory.isEmpty();
  }

  /**
   * Inserts each loaded ad into pool (the inventory, in every call shown) keeping the highest
   * price first. It wires the ad's expire and timeout callbacks to removeAd and optionally drops
   * equal duplicates.
   */
  private synchronized void addAdsToInventory(
      boolean isRemoveDuplicate, List<BaseAd> pool, List<BaseAd> loaded
  ) {
    int originalSize = pool.size();
    //add then update
    for (int i = 0; i < loaded.size(); i++) {
      final BaseAd ad = loaded.get(i);
      // Expire and timeout callbacks post removeAd to the handler, so the removal runs in order
      // with other inventory work.
      ad.setExpiredListener(new BaseAd.OnAdExpiredListener() {
        @Override
        public void onExpired(final BaseAd ad) {
          getHandler()
              .post(new Runnable() {
                @Override
                public void run() {
                  removeAd(ad);
                }
              });
        }
      });
      ad.setTimeoutListener(new BaseAd.OnAdTimeoutListener() {
        @Override
        public void onTimeout(final BaseAd ad) {
          getHandler()
              .post(new Runnable() {
                @Override
                public void run() {
                  removeAd(ad);
                }
              });
        }
      });
      // Vendor config can ask for the closed and shown callbacks to fire on the ad as soon as it
      // is cached.
      if (config.vendorCommonConfig.callOnClosed) {
        ad.onClosed();
      }
      if (config.vendorCommonConfig.callOnShown) {
        ad.onShown();
      }
      // The ad is inserted before the first held ad it ranks at or above. For example, pool [3.0,
      // 2.0] and a new 2.5 stop at index 1, giving [3.0, 2.5, 2.0]. If no such ad exists, it is
      // appended.
      int insert = -1;
      for (int j = 0; j < pool.size(); j++) {
        BaseAd current = pool.get(j);
        int compare = compareAds(ad, current);
        if (compare >= 0) {
          insert = j;
          break;
        }
      }
      if (insert == -1) {
        insert = pool.size();
        pool.add(ad);
      } else {
        pool.add(insert, ad);
      }
      if (Logger.isDebuggable()) {
        Logger.debug("AcdAd-Test", "add ad(" + ad.describe() + ") into inventory");
      }
      int index = -1;
      if (isRemoveDuplicate) {
        //remove the ads if there is a duplicate one(same reason & same ecpm)
        for (int j = 0; j < pool.size(); j++) {
          BaseAd current = pool.get(j);
          if (current != ad && ad.equals(current)) {
            //remove the new one unless it has a higher cpm or, at the same cpm, a later expire time
            if (!(ad.bidPrice > current.bidPrice)
                    && (ad.bidPrice < current.bidPrice || ad.expireTime <= current.expireTime)) {
              index = insert;
            } else {
              index = j;
            }
            break;
          }
        }
        // Releases and drops the losing duplicate, which may be the ad just added. Only the first
        // equal ad found is compared.
        if (index != -1 && pool.size() > 0) {
          BaseAd removed = pool.get(index);
          removed.setExpiredListener(null);
          removed.setTimeoutListener(null);
          removed.release();
          pool.remove(index);
          if (Logger.isDebuggable()) {
            Logger.debug("AcdAd-Test", "remove ad(" + removed.describe() + ") from inventory");
          }
        }
      }
    }
    // Net additions, counted after duplicate removal, are taken off preloadCount. For example, 3
    // wanted and 2 added leaves 1, while 4 added clamps to 0 and clears the threshold, which ends
    // the initiative preload.
    if (isPreload() && config.preloadConfig.strategy == PreloadStrategy.INITIATIVE) {
      //minus the added ads from preload count
      preloadCount -= pool.size() - originalSize;
      if (preloadCount < 0) {
        preloadCount = 0;
      }
      if (preloadCount == 0) {
        preloadThreshold = -1;
      }
    }
    if (Logger.isDebuggable()) {
      if (config != null && config.preloadConfig != null) {
        Logger.debug("AcdAd-Test", "add Ad to inventory. currentInventory=" + inventory.size() + ", inventory=" + config.preloadConfig.inventory);
      }
    }

    AdEventHelper.updateAdsCount(config, inventory.size());

    // For this placement only, each add that leaves the inventory at or above the preload target
    // stores the current time as readyTime.
    if (config.placement.equals("NewCableReport") && config.preloadConfig != null) {
      if (inventory.size() >= config.preloadConfig.inventory) {
        EventBus2.Timing.getInstance().readyTime = System.currentTimeMillis();
      }
    }

    //print pool content
    logInventory();
  }

  private synchronized void logInventory() {
    // The listing is built only when logging is enabled, since it formats every ad.
    if (Logger.isLoggable()) {
      StringBuilder sb = new StringBuilder();
      sb.append("Ads in Pool : \n");
      for (BaseAd item : inventory) {
        sb.append(
            String
                .format(
                    "(vendor = %s, CPM = %f)\n", item.getVendorConfig2().name,
                    item.bidPrice
                )
        );
      }
      Logger.debug(getClass().getName(), sb.toString());
    }
  }

  @Override
  public final void onLoaded(AdStrategy strategy, List<BaseAd> adInfos) {
    Logger.debug(
        getClass().getName(),
        (strategy == getLoadStrategy() ? "LoadStrategy"
            : "PreemptionStrategy") + " loaded " + (adInfos == null ? 0
            : adInfos.size()) + " ads"
    );
    // With the ascending sort the lowest-ranked ad is inserted first; final order still comes from
    // the sorted insertion.
    Collections.sort(adInfos, new InventoryComparator());
    // With packageFilter, ads whose getName2 names an installed package are dropped before they
    // reach the inventory.
    if (config.packageFilter) {
      filterPackages(adInfos);
    }
    addAdsToInventory(
        config.deDuplicate, inventory,
        adInfos
    );

    //fill pending requests
    Iterator<AdLoader2>
        iterator =
        pendingRequests.iterator();
    // Requests are served in queue order while any ad is left. A request whose fillFromCache
    // returns 0 leaves the queue, and the others wait for the next load.
    while (iterator.hasNext() && getInventorySize() != 0) {
      AdLoader2 request = iterator.next();
      int count = request.fillFromCache();
      if (count == 0) {
        iterator.remove();
      }
    }
    //notify subscriber
    new Handler(Looper.getMainLooper()).post(new ListenerNotifier(AdPlacementController.this));
    // Re-evaluated after filling requests, so the main load stops once nothing is pending and the
    // preload target is met.
    updateLoadStrategies();
  }

  @Override
  public final void onError(AdStrategy strategy, ResultError error) {
    // Only a failure of the main load fails the queued requests. Each gets the strategy's error,
    // or a factory error when that is null, and is dropped from the queue.
    if (strategy == getLoadStrategy()) {
      Iterator<AdLoader2>
          iterator =
          pendingRequests.iterator();
      while (iterator.hasNext()) {
        AdLoader2 request = iterator.next();
        request
            .notifyError(
                error != null ? error : AdErrorFactory
                    .errorForCode(20)
            );
        iterator.remove();
      }
    }
    //preload
    if (strategy == getLoadStrategy() || strategy == getInitiativeStrategy()) {
      // Under INITIATIVE, a failed main or initiative load abandons the current preload target
      // instead of keeping it.
      if (isPreload() && config.preloadConfig.strategy == PreloadStrategy.INITIATIVE) {
        //stop strategy
        resetPreload();
      }
    }
  }

  /**
   * Final teardown run from reset. It detaches from the manager, releases every held ad, and
   * unregisters from device and session events.
   */
  private synchronized void destroy() {
    Logger.debug("AcbAdPlacementController  destory  " + this);
    if (controllerCallback != null) {
      controllerCallback.removeLoader(this);
      controllerCallback = null;
    }
    if (inventory != null) {
      for (BaseAd itemInfo : inventory) {
        if (itemInfo != null) {
          itemInfo.release();
        }
      }
      inventory.clear();
    }
    DeviceStateMonitor.getInstance().removeScreenListener(this);
    DeviceStateMonitor.getInstance().removeConnectivityListener(this);
    SessionEvents.unregister(eventReceiver);
  }

  /**
   * Changes the list in place through its iterator; ads with an empty name are kept.
   */
  private static void filterPackages(List<BaseAd> adInfos) {
    Iterator<BaseAd>
        iterator =
        adInfos.iterator();
    while (iterator.hasNext()) {
      BaseAd info = iterator.next();
      if (!TextUtils.isEmpty(info.getName2()) && isPackageInstalled(
              info.getName2()
      )) {
        iterator.remove();
        if (Logger.isDebuggable()) {
          Logger.debug("AcdAd-Test", "Remove ad(packageName=" + info.getName2() + ") due to filterPackage");
        }
      }
    }
  }

  /**
   * Clearing waitingForNetwork turns off auto preload, so the main load keeps running only for
   * pending requests.
   */
  private void pauseLoading() {
    waitingForNetwork = false;
    updateLoadStrategies();
  }

  @Override
  public final void onConnectivityChanged() {
    getHandler().post(new Runnable() {
      @Override
      public final void run() {
        // Acts only on a change from the last seen state. networkConnected starts false, so the
        // first connected report always re-runs the preload decision. A connecting network counts
        // as connected here.
        boolean connected = NetworkUtils3.isNetworkConnected();
        if (connected != networkConnected) {
          // Same preload decision as in eventReceiver.
          SessionEvents.unregister(AdPlacementController.this.eventReceiver);
          if (AdPlacementController.this.config.preloadConfig != null) {
            switch (config.preloadConfig.strategy) {
              case APP:
                boolean on = false;
                try {
                  PowerManager
                      pm = (PowerManager) AppContext.getContext()
                          .getSystemService(
                              Context.POWER_SERVICE
                          );
                  on = pm.isScreenOn();
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
                if (on) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              case SESSION:
                SessionEvents.register("net.acb.diverse.session.SESSION_START", eventReceiver);
                SessionEvents.register("net.acb.diverse.session.SESSION_END", eventReceiver);
                boolean isSessionStart = false;
                Bundle bundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getContext()), "METHOD_IS_SESSION_START", null, null);
                if (bundle != null) {
                  isSessionStart = bundle.getBoolean("EXTRA_IS_SESSION_START");
                }
                if (isSessionStart) {
                  //session start, preload if inventory is not enough
                  requestAds(null);
                } else {
                  pauseLoading();
                }
                break;
              default:
                break;
            }
          }

          // Stored after the decision above, so a repeated report of the same state does nothing.
          networkConnected = connected;
        }
      }
    });
  }

  /**
   * Set the preload count, if preload is not initiative strategy, do nothing.
   */
  public final void setPreloadCount(
      final Context context, final int count
  ) {
    getHandler().post(new Runnable() {
      @Override
      public void run() {
        // Only INITIATIVE preload uses a count; other strategies log and return.
        if (!isPreload() || config.preloadConfig.strategy != PreloadStrategy.INITIATIVE) {
          if (Logger.isDebuggable()) {
            Logger.debug("Controller Preload strategy is not initiative, can't call this function");
          }
          return;
        }
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("placement_name", config.placement);
        AdEventHelper.postEvents("ad_preload", extra, count);

        // When more ads are wanted than held, the shortfall becomes preloadCount with no
        // threshold. Example: count 5 with 2 held gives preloadCount 3.
        if (count > inventory.size()) {
          preloadCount = count - inventory.size();
          preloadThreshold = -1;
          requestAds(null);
        } else if (config.loaded) {
          //the count is not larger than the inventory size, we use cpm threshold
          preloadThreshold = inventory.get(count - 1).bidPrice;
          // Otherwise, and only once config.loaded is true, the threshold is the price of the
          // count-th best held ad. adaptorCpm is the highest first-item cpm over the non-empty
          // mixing pool items.
          float adaptorCpm = 0f;
          for (int i = 0; i < config.poolConfig.mixingPoolItems.size(); i++) {
            if (config.poolConfig.mixingPoolItems.get(i).adItems.isEmpty()) {
              continue;
            }
            float j = config.poolConfig.mixingPoolItems.get(i).adItems.get(0).cpm;
            if (j > adaptorCpm) {
              adaptorCpm = j;
            }
          }
          // More ads are loaded only when the pool can beat the threshold. Example: count 2 over
          // held prices [3.0, 1.5, 1.0] sets the threshold to 1.5. A pool top of 2.0 sets
          // preloadCount 2 and starts the initiative strategy, while a top of 1.2 clears both.
          if (preloadThreshold < adaptorCpm) {
            preloadCount = count;
            requestAds(null);
          } else {
            preloadCount = 0;
            preloadThreshold = -1;
          }
        }
      }
    });

  }

  /**
   * When config updated, reset the strategies
   */
  public final void updateConfig(final AdLoadConfig newConfig) {
    // A null config is ignored; the swap and all reconfiguration run on the handler thread.
    if (newConfig != null) {
      getHandler()
              .post(new Runnable() {
                @Override
                public final void run() {
                  AdPlacementController.this.config = newConfig;
                  Logger.debug(
                          "AcbAdPlacementController  updateConfig  isPreload  "
                                  + (newConfig != null && newConfig.preloadConfig != null)
                  );
                  // Non-INITIATIVE configs drop any leftover initiative count and threshold.
                  if (isPreload() && newConfig.preloadConfig.strategy != PreloadStrategy.INITIATIVE) {
                    //reset preload settings
                    resetPreload();
                  }
                  // Re-runs the preload decision for the new config. requestAds is posted, so it
                  // runs after the strategies below are reconfigured.
                  SessionEvents.unregister(AdPlacementController.this.eventReceiver);
                  if (AdPlacementController.this.config.preloadConfig != null) {
                    switch (config.preloadConfig.strategy) {
                      case APP:
                        boolean on = false;
                        try {
                          PowerManager
                                  pm = (PowerManager) AppContext.getContext()
                                  .getSystemService(
                                          Context.POWER_SERVICE
                                  );
                          on = pm.isScreenOn();
                        } catch (Exception e) {
                          ErrorLogger.log(e);
                        }
                        if (on) {
                          //session start, preload if inventory is not enough
                          requestAds(null);
                        } else {
                          pauseLoading();
                        }
                        break;
                      case SESSION:
                        SessionEvents.register("net.acb.diverse.session.SESSION_START", eventReceiver);
                        SessionEvents.register("net.acb.diverse.session.SESSION_END", eventReceiver);
                        boolean isSessionStart = false;
                        Bundle bundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getContext()), "METHOD_IS_SESSION_START", null, null);
                        if (bundle != null) {
                          isSessionStart = bundle.getBoolean("EXTRA_IS_SESSION_START");
                        }
                        if (isSessionStart) {
                          //session start, preload if inventory is not enough
                          requestAds(null);
                        } else {
                          pauseLoading();
                        }
                        break;
                      default:
                        break;
                    }
                  }
                  // The strategies keep their instances and listener; only their configs are
                  // replaced.
                  getLoadStrategy().resetConfig(newConfig.poolConfig, newConfig.loadStrategyConfig);
                  getLoadStrategy().setConfig(newConfig);
                  getInitiativeStrategy().resetConfig(newConfig.poolConfig, newConfig.loadStrategyConfig);
                  getInitiativeStrategy().setConfig(newConfig);
                  getPreemptionStrategy().resetConfig(newConfig.poolConfig, newConfig.preemptionConfig);
                  getPreemptionStrategy().setConfig(newConfig);
                }
              });
    }

  }

  /**
   * Queue a load request, or, with a null request, start auto loading if the network is available.
   */
  public final void requestAds(final AdLoader2 request) {
    getHandler()
        .post(new Runnable() {
          @Override
          public void run() {
            // A real request is queued, while a null one only refreshes waitingForNetwork from
            // isNetworkAvailable. Either way the strategies are re-evaluated.
            if (request != null) {
              Logger.debug("AcdAd-Test", request.placementName + ": initiative request");
              pendingRequests.add(request);
            } else if (isNetworkAvailable()) {
              //auto trigger loading
              waitingForNetwork = true;
            } else {
              waitingForNetwork = false;
            }
            updateLoadStrategies();
          }
        });
  }

  public final void removeListener(PlacementListener listener) {
    // Locks the same monitor ListenerNotifier copies under, so removal and copying do not overlap.
    synchronized (listeners) {
      listeners
          .remove(listener);
    }
  }

  public final void addAds(final List<BaseAd> ads) {
    getHandler()
        .post(new Runnable() {
          @Override
          public final void run() {
            // Ads supplied from outside go through the same sorted insertion and deduplication as
            // loaded ones.
            addAdsToInventory(config.deDuplicate, inventory, ads);
            updateLoadStrategies();
          }
        });
  }

  /**
   * Release all the related resources and references, then destroy itself.
   */
  public final void reset() {
    getHandler().post(new Runnable() {
      @Override
      public final void run() {
        getLoadStrategy().reset();
        getInitiativeStrategy().reset();
        // Each pending request is notified with a factory error before the queue is cleared.
        for (AdLoader2 request : pendingRequests) {
          request.notifyError(
              AdErrorFactory.errorForCode(2));
        }
        pendingRequests.clear();
        getPreemptionStrategy().reset();
        //The controller can no longer be used after reset methods was called
        destroy();
      }
    });
  }
  @Override
  public final void onScreenChanged() {
    getHandler().post(new Runnable() {
      @Override
      public final void run() {
        // Only APP preload follows the screen, so the switch below can only reach its APP branch.
        if (!isPreload() || AdPlacementController.this.config.preloadConfig.strategy != PreloadStrategy.APP) {
          return;
        }
        SessionEvents.unregister(AdPlacementController.this.eventReceiver);
        if (AdPlacementController.this.config.preloadConfig != null) {
          switch (config.preloadConfig.strategy) {
            case APP:
              boolean on = false;
              try {
                PowerManager
                        pm = (PowerManager) AppContext.getContext()
                        .getSystemService(
                                Context.POWER_SERVICE
                        );
                on = pm.isScreenOn();
              } catch (Exception e) {
                ErrorLogger.log(e);
              }
              if (on) {
                //session start, preload if inventory is not enough
                requestAds(null);
              } else {
                pauseLoading();
              }
              break;
            case SESSION:
              SessionEvents.register("net.acb.diverse.session.SESSION_START", eventReceiver);
              SessionEvents.register("net.acb.diverse.session.SESSION_END", eventReceiver);
              boolean isSessionStart = false;
              Bundle bundle = ProviderCaller.call(ProviderAuthority.getAuthority(AppContext.getContext()), "METHOD_IS_SESSION_START", null, null);
              if (bundle != null) {
                isSessionStart = bundle.getBoolean("EXTRA_IS_SESSION_START");
              }
              if (isSessionStart) {
                //session start, preload if inventory is not enough
                requestAds(null);
              } else {
                pauseLoading();
              }
              break;
            default:
              break;
          }
        }
      }
    });
  }

  /**
   * Remove a pending request and detach it.
   */
  final void cancelRequest(final AdLoader2 request) {
    getHandler().post(new Runnable() {
      @Override
      public final void run() {
        // Detached after removal; the update then stops the main load if nothing else still needs
        // ads.
        if (request != null) {
          Logger.debug("AcdAd-Test", request.placementName + ": cancelled");
          pendingRequests.remove(request);
          request.detach();
          updateLoadStrategies();
        }
      }
    });
  }

  public final synchronized int  getInventorySize() {
    return inventory.size();
  }

  protected final synchronized Handler getHandler() {
    // Lazily starts one background-priority HandlerThread under the class lock, because the
    // handler is static and shared by every instance.
    synchronized (AdPlacementController.class) {
      if (handler == null) {
        HandlerThread thread = new HandlerThread("com.bravoria.loadcontroller.AcbAdPlacementController",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
      }
      return handler;
    }
  }

  /**
   * Check if strategy can start.
   */
  private boolean canStartStrategy(AdStrategy strategy) {
    // A strategy missing from the list gets index -1 and may always start; otherwise any earlier
    // strategy that is RUNNING blocks it. Example: preemption, at index 2, waits while the main or
    // initiative load runs.
    int index = 0;
    try {
      index = strategies.indexOf(strategy);
    } catch (Throwable t) {
      //Do nothing
    }

    for (int i = 0; i < index; i++) {
      AdStrategy upper = strategies.get(i);
      if (upper.getState() == LoadState.RUNNING) {
        return false;
      }
    }
    return true;
  }

  private static boolean isPackageInstalled(String packagename) {
    PackageManager pm = AppContext.getContext().getPackageManager();
    // A missing package or any runtime failure of the lookup counts as not installed, so such ads
    // are kept.
    try {
      pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    } catch (RuntimeException e) {
      return false;
    }
    return true;
  }

  /**
   * Clears the initiative target and then pauses auto preload, so only pending requests keep the
   * main load running.
   */
  private void resetPreload() {
    preloadCount = 0;
    preloadThreshold = -1;
    pauseLoading();
  }
}
