/*
 * Coordinates ad loading per placement string, and keeps all its bookkeeping on the main thread by
 * posting each state change through one shared main-looper Handler. A load runs loadAd, then the
 * subclass's onLoad, then runLoader on success or onLoadFailed on failure. Likewise, initialize
 * hands off to doInit, which ends in onInitSuccess or onInitFailed. Four maps share state: loaders
 * for pending loads, cache for whatever keeps a placement busy, activeListeners for loaded ads not
 * yet claimed, and listeners for claimed ads that get the notify callbacks. Most removals compare
 * by identity, so a stale call from an older loader or listener leaves newer entries alone.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdAdapterManager2 {
  /**
   * Set once in the static block; true when assertions are off for this class, which makes
   * runLoader skip its thread check.
   */
  private static final boolean assertionsDisabled;
  /**
   * Written only by the init callbacks on the main thread; loadAd refuses every load while it is
   * false.
   */
  public boolean initialized = false;
  private boolean initializing = false;
  /**
   * Bound to the main looper in the static block; every map below is read and written only from
   * code running on that looper.
   */
  protected static Handler mainHandler;
  /**
   * Pending loader per placement, kept from loadAd until runLoader, onLoadFailed or cancelLoad
   * removes it.
   */
  private Map<String, AdLoader> loaders = new HashMap<>();
  /**
   * Ad created by runLoader for a placement, held until registerListener claims it.
   */
  private Map<String, AdListener2> activeListeners = new HashMap<>();
  /**
   * Claimed listeners per placement; only these receive the notify callbacks.
   */
  private Map<String, AdListener2> listeners = new HashMap<>();
  /**
   * Holds the loader during a load and then the created ad; while a placement has an entry here,
   * loadAd fails with code 18.
   */
  Map<String,Object> cache = new HashMap<>();

  public interface AdListener2 {
    void onShown2();

    void onClicked();

    void onDismissed();

    void onRewarded();
  }

  public interface AdLoader {
    AdListener2 createAd(AdConfig adConfig);
  }

  private static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  public abstract void cancelLoading();

  public abstract void doInit(Application application, Handler handler, Runnable runnable);

  public abstract void onListenerRegistered();

  public abstract void onListenerUnregistered();

  public abstract void onLoad(AdLoader adLoader);

  /**
   * Acts only if the pending loader for the placement is this exact instance, so cancelling a
   * finished or replaced load does nothing; cancelLoading runs before the entries are dropped.
   */
  public final void cancelLoad(final String placement, final AdLoader loader) {
    mainHandler.post(new Runnable() {
      public void run() {
        Logger.debug("AcbSingleInstanceAdapterManager", loader.getClass().getSimpleName() + " cancelled");
        if (loaders.containsKey(placement) && loaders.get(placement) == loader) {
          cancelLoading();
          removeCache(placement, loader);
          loaders.remove(placement);
        }
      }
    });
  }

  /**
   * A call made while initialising or after success skips doInit and posts the callback at once;
   * otherwise doInit runs on initHandler and receives the callback handler and callback.
   */
  public final void initialize(final Application context, final Handler initHandler, final Handler callbackHandler, final Runnable callback) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (initializing || initialized) {
          if (!(callbackHandler == null || callback == null)) {
            callbackHandler.post(callback);
            return;
          }
          return;
        }
        // Set before posting, so a call that arrives before doInit finishes takes the early branch
        // above.
        initializing = true;
        initHandler.post(new Runnable() {
          public void run() {
            doInit(context, callbackHandler, callback);
          }
        });
      }
    });
  }

  /**
   * Clears both flags, so a later initialize call runs doInit again.
   */
  protected final void onInitFailed(final Handler callbackHandler, final Runnable callback) {
    mainHandler.post(new Runnable() {
      public void run() {
        Logger.debug("AcbSingleInstanceAdapterManager", getClass().getSimpleName() + " initialize failed");
        initializing = false;
        initialized = false;
        if (!(callbackHandler == null || callback == null)) {
          callbackHandler.post(callback);
        }
      }
    });
  }

  protected final void onInitSuccess(final Handler callbackHandler, final Runnable callback) {
    mainHandler.post(new Runnable() {
      public void run() {
        Logger.debug("AcbSingleInstanceAdapterManager", getClass().getSimpleName() + " initialize success");
        initializing = false;
        initialized = true;
        if (!(callbackHandler == null || callback == null)) {
          callbackHandler.post(callback);
        }
      }
    });
  }

  /**
   * After the callback, the cache entry is dropped only if it is this same listener object; that
   * frees the placement for a new loadAd.
   */
  protected final void notifyClicked(final String placement) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listeners.containsKey(placement)) {
          ((AdListener2) listeners.get(placement)).onClicked();
          removeCache(placement, (AdListener2)listeners.get(placement));
        }
      }
    });
  }

  protected final void notifyDismissed(final String placement) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listeners.containsKey(placement)) {
          ((AdListener2) listeners.get(placement)).onDismissed();
        }
      }
    });
  }

  protected final void notifyShown(final String placement) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listeners.containsKey(placement)) {
          ((AdListener2) listeners.get(placement)).onShown2();
        }
      }
    });
  }

  protected final void notifyRewarded(final String placement) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listeners.containsKey(placement)) {
          ((AdListener2) listeners.get(placement)).onRewarded();
        }
      }
    });
  }

  /**
   * The loader must also be an AdAdapter, because both failure paths and runLoader cast it to one.
   */
  public final void loadAd(final String placement, final AdLoader loader) {
    // Takes the calling thread's looper, so onLoad runs on the caller's thread while the
    // bookkeeping runs on the main thread; on a thread without a looper this constructor throws.
    final Handler handler = new Handler();
    mainHandler.post(new Runnable() {
      public void run() {
        if (!initialized) {
          Logger.error(loader.getClass().getSimpleName() + " has not initialized");
          ((AdAdapter) loader).notifyLoadFailed(AdErrorFactory.newError(0, loader.getClass().getSimpleName() + " has not initialized"));
        } else if (cache.containsKey(placement)) {
          ((AdAdapter) loader).notifyLoadFailed(AdErrorFactory.errorForCode(18));
        } else {
          handler.post(new Runnable() {
            public void run() {
              onLoad(loader);
            }
          });
          loaders.put(placement, loader);
          // This already runs on the main thread, so r runs at once; the containsKey check keeps
          // an existing entry instead of overwriting it.
          Runnable r = new Runnable() {
            public void run() {
              if (!cache.containsKey(placement)) {
                cache.put(placement, loader);
              }
            }
          };
          if (isMainThread()) {
            r.run();
          } else {
            mainHandler.post(r);
          }
        }
      }
    });
  }

  /**
   * Builds the ad from the pending adapter's config and reports it as a one-item list. It then
   * swaps the cache entry from the loader to the ad and parks the ad in activeListeners for
   * registerListener. A placement with no pending loader is ignored.
   */
  protected final void runLoader(final String placement) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (loaders.containsKey(placement)) {
          AdConfig config;
          // the vendor config of the pending loader may only be read on the main thread
          if (Logger.isDebuggable() && !assertionsDisabled && Looper.getMainLooper() != Looper.myLooper()) {
            throw new AssertionError(AdAdapterManager2.this.getClass().getSimpleName() + ".getVendorConfig() should call in MainThread!");
          }
          if (loaders.containsKey(placement)) {
            config = ((AdAdapter) loaders.get(placement)).config;
          } else {
            config = null;
          }
          // createAd must return an object that is also a BaseAd, or the cast below throws.
          final AdListener2 adListener = ((AdLoader) loaders.get(placement)).createAd(config);
          List<BaseAd> arrayList = new ArrayList<>();
          arrayList.add((BaseAd) adListener);
          ((AdAdapter) loaders.get(placement)).notifyLoaded(arrayList);
          // Clears the loader's cache entry before the ad is cached in its place.
          removeCache(placement, loaders.get(placement));
          loaders.remove(placement);
          Runnable  r = new Runnable() {
            public void run() {
              if (!cache.containsKey(placement)) {
                cache.put(placement, adListener);
              }
            }
          };
          if (isMainThread()) {
            r.run();
          } else {
            mainHandler.post(r);
          }
          activeListeners.put(placement, adListener);
        }
      }
    });
  }

  /**
   * Ignored if the placement has no pending loader; otherwise it reports the error and frees the
   * placement for another loadAd.
   */
  protected final void onLoadFailed(final String placement, final HttpError error) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (loaders.containsKey(placement)) {
          Logger.error("AcbSingleInstanceAdapterManager", loaders.get(placement).getClass().getSimpleName() + " load failed: " + error.errorMessage);
          ((AdAdapter) loaders.get(placement)).notifyLoadFailed(error);
          removeCache(placement, loaders.get(placement));
          loaders.remove(placement);
        }
      }
    });
  }

  /**
   * Takes effect only after runLoader has parked an ad for the placement; otherwise the listener
   * is dropped without notice. The notify methods call the listener given here, not the created
   * ad.
   */
  public final void registerListener(final String placement, final AdListener2 listener) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (activeListeners.containsKey(placement)) {
          onListenerRegistered();
          activeListeners.remove(placement);
          listeners.put(placement, listener);
        }
      }
    });
  }

  /**
   * Runs inline on the main thread and is posted otherwise, so cache access stays on one thread;
   * an entry owned by another object stays.
   */
  public final void removeCache(final String placement, final Object object) {
    Runnable runnable = new Runnable() {
      public void run() {
        if (cache.containsKey(placement) && cache.get(placement) == object) {
          cache.remove(placement);
        }
      }
    };
    if (isMainThread()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

  /**
   * Each map entry is removed only if it is this listener; onListenerUnregistered fires whenever
   * the placement ends up in neither map, even if nothing was removed.
   */
  public final void unregisterListener(final String placement, final AdListener2 listener) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (activeListeners.containsKey(placement) && activeListeners.get(placement) == listener) {
          activeListeners.remove(placement);
        }
        if (listeners.containsKey(placement) && listeners.get(placement) == listener) {
          listeners.remove(placement);
        }
        if (!activeListeners.containsKey(placement) && !listeners.containsKey(placement)) {
          onListenerUnregistered();
        }
        removeCache(placement, listener);
      }
    });
  }

  static {
    assertionsDisabled = !AdAdapterManager2.class.desiredAssertionStatus();
    mainHandler = new Handler(Looper.getMainLooper());
  }

}
