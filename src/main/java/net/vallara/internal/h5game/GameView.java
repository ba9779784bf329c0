/*
 * Hosts an HTML5 game in a WebView and manages interstitial, native reward and banner ads around
 * it. loadGame picks a local or remote URL and sets state to PLAYING, which lets evalJs push calls
 * into the page's JS handler object; exit later resets to IDLE and tears the page down.
 * Interstitial loads run on a lazily created worker thread. A shared depth counter, raised by
 * onResume and setAdShowing and lowered by onPause and by ad close, decides when play time starts
 * and when the page hears that the session ended.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.Analytics3;
import com.melnovio.theme.personalized.home.BaseAd;
import com.melnovio.theme.personalized.home.Callback2;
import com.melnovio.theme.personalized.home.DelayedTask3;
import com.melnovio.theme.personalized.home.ExpressAdLoader;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.GameError;
import com.melnovio.theme.personalized.home.GameItem;
import com.melnovio.theme.personalized.home.GameListener;
import com.melnovio.theme.personalized.home.InterstitialAdBase;
import com.melnovio.theme.personalized.home.JsBridge;
import com.melnovio.theme.personalized.home.Logger2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ResultError;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.RewardAdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends RelativeLayout {
    /**
     * Notified when the game closes, either from exit's finish step or when the main page fails to
     * load.
     */
    public interface OnCloseListener {
        void onClosed();
    }

    /** Play states, kept as int constants. */
    public static final class PlayState {
        /**
         * loadGame sets PLAYING and exit's finish step resets to IDLE; evalJs treats IDLE as
         * having no page to talk to.
         */
        public static final int IDLE = 1;
        public static final int PLAYING = 2;
        public static final int ENDED = 3;
        public static final int EXITING = 4;
        private static final int[] VALUES = new int[]{IDLE, PLAYING, ENDED, EXITING};

        public static int[] values() {
            // Returns a copy, so callers can't change the shared VALUES array.
            return (int[]) VALUES.clone();
        }

        protected PlayState() {
        }
    }

    /**
     * Supplies ad ids, permission checks and lifecycle hooks; ad paths skip their hooks when it is
     * null, and exit clears it.
     */
    public GameAd gamePlay;

    String gameId;
    public String gameUrl;
    /**
     * Name of the page's JS object; each script built here starts with it, e.g.
     * HighFive._paused().
     */
    String jsHandlerName = "HighFive";

    public boolean localGame;
    /**
     * Set when loadGame starts the page load; read by the page-finished timing log and by the
     * duration bucket in onPause.
     */
    public long startTime;
    public Logger2 logger;
    public int adCount;
    WebView webView;
    GameLoadingView loadingView;
    ViewGroup bannerContainer;

    public int state = PlayState.IDLE;
    public boolean paused = false;

    private JsBridge jsBridge = new JsBridge();
    OnCloseListener closeListener;
    /**
     * Goes up on onResume and setAdShowing and down on onPause and ad close; adjustSession
     * interprets it.
     */
    private int sessionDepth = 0;

    private void initView(Context context) {
        logger = new Logger2(context, getClass().getSimpleName());
        LayoutInflater.from(context).inflate(R.layout.h5_game_view, this);
        webView = (WebView) findViewById(R.id.web);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAllowContentAccess(true);
        // App cache is capped at 1024*1024*8 = 8,388,608 bytes and kept under the app's cache dir.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The bridge keeps a back-reference to this view; exit clears it and removes the interface
        // under the same name.
        jsBridge.gameView = this;
        webView.addJavascriptInterface(jsBridge, "H5GameBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                logger.log(consoleMessage.sourceId(), "#", consoleMessage.lineNumber(), ":",
                        consoleMessage.message());
                // Returning true marks the console message as handled once it is routed to the
                // logger.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                logger.log("costTime", System.currentTimeMillis() - startTime, "onPageFinished()");
                trackEvent("h5_game_page_loaded", null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failure of the main page URL closes the game; failed subresources are
                // ignored. The close is posted so it runs on the view's thread.
                if (failingUrl.equalsIgnoreCase(view.getUrl())) {
                    post(new ErrorCloseTask(GameView.this,
                            new GameError("network_connection_failed", description)));
                }
            }
        });
        bannerContainer = (ViewGroup) findViewById(R.id.bottom_wrapper);
        loadingView = (GameLoadingView) findViewById(R.id.loading_view);
    }

    // Counts nested resume/pause calls; the session starts at depth 1 and ends when it drops back to 0.
    private void adjustSession(boolean inc) {
        // The three steps reduce to: resumed equals inc when the new depth is 0 or 1, and !inc
        // otherwise. Trace: a rise from 0 to 1 stamps the start time; 1 to 2 or 2 to 1 does
        // nothing; a drop from 1 to 0 sends _sessionEnded and pauses gamePlay; a drop to -1
        // returns early.
        boolean resumed = (sessionDepth += inc ? 1 : -1) == 1;
        resumed = sessionDepth == 0 || resumed;
        resumed = resumed ? inc : !inc;
        GameAd gp = getGamePlay();
        if (resumed) {
            if (sessionDepth == 1) {
                if (gp != null) {
                    gp.startTimeMillis = System.currentTimeMillis();
                }
                return;
            }
            return;
        }
        if (sessionDepth == 0) {
            evalJs(jsHandlerName + "._sessionEnded()");
            if (gp != null) {
                gp.pause();
            }
        }
    }

    public final void trackEvent(String event, Map<String, Object> detail) {
        GameAd logic = getGamePlay();
        GameItem item = logic == null ? null : logic.getGameItem();
        // Events are only sent for a default-channel item; each carries the item id, placement,
        // value 0 and the optional detail map, and is handed back to gamePlay.
        if (item != null && item.isDefaultChannel()) {
            logic.handleEvent(Analytics3.getInstance().createEvent(item.getId(),
                    logic.placement, event, 0D, detail));
        }
    }

    AdView2 bannerAdView;
    public GameListener gameListener;
    public RewardAdLoader nativeAdLoader;
    public RewardAdAdapter nativeAd;
    /**
     * Non-null only while a load is in flight, which makes loadInterstitial refuse a second load.
     */
    ExpressAdLoader interstitialLoader;
    /**
     * A loaded ad waiting to be shown; showInterstitial takes it and clears the field, so each ad
     * is shown once.
     */
    InterstitialAdBase interstitialAd;
    /**
     * Non-null while an ad is on screen, which makes getAdBlockReason refuse new ads.
     */
    String showingAdId;
    HandlerThread workerThread;
    Handler workerHandler;
    public DelayedTask3 loader;

    /**
     * Reports through done: null if an ad is ready, ad_is_loading if a load is pending, no_ad if
     * gamePlay gives no interstitial id, and otherwise the load outcome. The loader is created on
     * the calling thread, but load runs on the ad worker thread.
     */
    public final void loadInterstitial(final Callback2<String> done) {
        if (interstitialAd != null) {
            if (done != null) {
                done.onResult(null);
            }
        } else if (interstitialLoader != null) {
            if (done != null) {
                done.onResult("ad_is_loading");
            }
        } else {
            String adId = gamePlay == null ? null : gamePlay.getAdId(GameAd.AdType.INTERSTITIAL);
            if (TextUtils.isEmpty(adId)) {
                if (done != null) {
                    done.onResult("no_ad");
                }
                return;
            }
            interstitialLoader = ExpressAdManager2.createLoader(adId);
            getAdHandler().post(new Runnable() {
                @Override public void run() {
                    interstitialLoader.load(new ExpressAdLoader.LoadListener() {
                        @Override public void onLoaded(List<InterstitialAdBase> ads) {
                            interstitialLoader = null;
                            // An empty result list leaves no ad, so the callback gets
                            // no_ad_loaded.
                            interstitialAd = ads.size() > 0 ? ads.get(0) : null;
                            if (done != null) {
                                done.onResult(interstitialAd == null ? "no_ad_loaded" : null);
                            }
                        }

                        @Override public void onError(ResultError error) {
                            interstitialLoader = null;
                            if (done != null) {
                                String msg = error == null ? "no_ad_loaded" : error.message;
                                // A failed load still reports success if an ad is already held.
                                done.onResult(interstitialAd == null ? msg : null);
                            }
                        }
                    });
                }
            });
        }
    }

    public final void showInterstitial(final Callback2<String> done) {
        String msg = getAdBlockReason(interstitialAd);
        // done must be non-null here, because this path calls it directly with ad_is_showing or
        // no_ad_loaded.
        if (msg != null) {
            done.onResult(msg);
            return;
        }

        final InterstitialAdBase ad = interstitialAd;
        interstitialAd = null;
        GameAd gamePlay = this.gamePlay;
        String adId = gamePlay == null ? null : gamePlay.getAdId(GameAd.AdType.INTERSTITIAL);
        // Raises the session depth; onClosed below lowers it again, so each setAdShowing is paired
        // with a close.
        setAdShowing(adId);
        ad.listener = new InterstitialAdBase.AdEventListener() {
            @Override public void onClicked() {
                GameAd logic = getGamePlay();
                if (logic != null) {
                    logic.onReset();
                }
            }

            @Override public void onShown3() {
                GameAd logic = getGamePlay();
                if (logic != null) {
                    logic.onQuit();
                }
            }

            @Override public void onClosed() {
                ad.release();
                GameAd logic = getGamePlay();
                if (logic != null) {
                    logic.onStop();
                }
                // Cleared before done runs, so the callback can show or load another ad right
                // away.
                showingAdId = null;
                adjustSession(false);
                if (done != null) {
                    done.onResult(null);
                }
            }
        };
        // performLoad is posted to the view's thread after the listener is attached, so no event
        // is missed.
        post(new Runnable() {
            @Override public void run() {
                ad.performLoad();
            }
        });
    }

    final void loadGame() {
        if (gamePlay != null) {
            GameItem item = gamePlay.getGameItem();
            // Only a default-channel item with preloadAd starts an interstitial load alongside the
            // page.
            if (item.isDefaultChannel() && gamePlay.preloadAd) {
                loadInterstitial(null);
            }
            gameId = item.getId();
            gameUrl = item.getUrl();
            localGame = gamePlay.localEnabled && item.isDownloaded();
            String url;
            if (localGame) {
                url = "file://" + item.getIndexUrl();
            } else {
                url = item.getUrl();
            }
            logger.log("loading game from", url, "costTime",
                    System.currentTimeMillis() - gamePlay.startTimeMillis, "since start play");
            webView.loadUrl(url);
            startTime = System.currentTimeMillis();
            // From here on evalJs reaches the page, so calls such as _paused only take effect
            // after loadGame.
            state = PlayState.PLAYING;
        }
    }

    /**
     * Close handling used by NativeRewardListener; it does the same steps as the interstitial's
     * onClosed, apart from the done callback.
     */
    final void onAdClosed(BaseAd ad) {
        ad.release();
        GameAd logic = getGamePlay();
        if (logic != null) {
            logic.onStop();
        }
        showingAdId = null;
        adjustSession(false);
    }

    public final void setAdShowing(String adId) {
        showingAdId = adId;
        adjustSession(true);
    }

    public final String getAdBlockReason(BaseAd ad) {
        // A showing ad is checked first, so ad_is_showing wins when both conditions hold.
        if (showingAdId != null) {
            return "ad_is_showing";
        } else if (ad == null) {
            return "no_ad_loaded";
        } else {
            return null;
        }
    }

    public final void onPause() {
        paused = true;
        evalJs(jsHandlerName + "._paused()");
        webView.onPause();

        GameItem item = getGame();
        // Leaving while still PLAYING on the default channel logs h5_game_stop_before_initialize
        // with the time since the page load began, grouped by durationBucket.
        if (state == PlayState.PLAYING && item != null && item.isDefaultChannel()) {
            Map<String, Object> detail = new HashMap<>();
            detail.put("time", durationBucket(System.currentTimeMillis() - startTime));
            trackEvent("h5_game_stop_before_initialize", detail);
        }
        // Lowers the depth; a drop from 1 to 0 also sends _sessionEnded and pauses gamePlay.
        adjustSession(false);
    }

    public final void onResume() {
        paused = false;
        // Mirrors onPause in reverse: the WebView resumes before the page hears _resumed.
        webView.onResume();
        evalJs(jsHandlerName + "._resumed()");
        adjustSession(true);
    }

    final void evalJs(final String js) {
        if (state == PlayState.IDLE) {
            logger.log("eval in idle:", js);
        } else {
            logger.log("eval:", js);
            final ValueCallback<String> callback = null;
            // Posting makes the script run on the view's thread, whichever thread called. API 19+
            // uses evaluateJavascript; older versions load a javascript: URL. The callback is
            // null, so no result comes back.
            post(new Runnable() {
                @Override public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript(js, callback);
                    } else {
                        webView.loadUrl("javascript:" + js);
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                }
            });
        }
    }

    public final void invokeDidFinish(String identifier, String data) {
        String js = data == null ? "null" : data;
        // identifier is wrapped in single quotes and data is inserted as a raw JS expression; e.g.
        // a1 and {"x":1} give HighFive._invokeDidFinish('a1',{"x":1}), and null data becomes null.
        evalJs(jsHandlerName + "._invokeDidFinish('" + identifier + "'," + js + ")");
    }

    public GameView(Context context) {
        super(context);
        initView(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    static String durationBucket(long duration) {
        // Upper bounds are inclusive: 3000 ms gives 1-3s, and 3001 ms gives 3-5s.
        if (duration <= 1000L) {
            return "0-1s";
        } else if (duration <= 3000L) {
            return "1-3s";
        } else if (duration <= 5000L) {
            return "3-5s";
        } else if (duration <= 8000L) {
            return "5-8s";
        } else if (duration <= 15000L) {
            return "8-15s";
        } else {
            return "15s+";
        }
    }

    public Handler getAdHandler() {
        // The GameAdLoader thread starts on first use; after exit nulls it, the next call starts a
        // new one.
        if (workerHandler == null) {
            workerThread = new HandlerThread("GameAdLoader");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public GameItem getGame() {
        GameAd logic = gamePlay;
        return logic == null ? null : logic.getGameItem();
    }

    public GameAd getGamePlay() {
        return gamePlay;
    }

    public void setJSHandlerName(String jsHandlerName) {
        this.jsHandlerName = jsHandlerName;
    }

    public void setLoadingIconImage(Bitmap bitmap) {
        loadingView.setIconImage(bitmap);
    }

    public final void exit() {
        final Runnable finishTask = new Runnable() {
            @Override public void run() {
                // Back to IDLE, so later evalJs calls only log; the bridge is unlinked both ways
                // before the page is blanked.
                state = PlayState.IDLE;
                JsBridge bridge = jsBridge;
                if (bridge != null) {
                    bridge.gameView = null;
                    jsBridge = null;
                }
                webView.removeJavascriptInterface("H5GameBridge");
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                // Quitting the worker drops pending loads, and nulling the fields lets
                // getAdHandler build a fresh thread.
                if (workerThread != null) {
                    workerThread.quit();
                    workerThread = null;
                    workerHandler = null;
                }

                OnCloseListener listener = closeListener;
                if (listener != null) {
                    listener.onClosed();
                }
                GameAd logic = gamePlay;
                if (logic != null) {
                    // gamePlay is paused and then resumed before being dropped, after the close
                    // listener has run.
                    logic.pause();
                    logic.resume();
                    gamePlay = null;
                }
            }
        };
        GameAd logic = gamePlay;
        // Without an exit ad, finishTask is simply posted; otherwise it is posted once
        // showInterstitial reports, either at once when blocked or when the ad closes.
        if (logic == null || !logic.getGameItem().isDefaultChannel() || !logic.isAllowed("exit")) {
            post(finishTask);
            return;
        }
        logger.log("VendorAd", "quit show ...");
        logic.onAdShown(interstitialAd != null, GameAd.AdType.INTERSTITIAL);
        showInterstitial(new Callback2<String>() {
            @Override public void onResult(String reason) {
                logger.log("VendorAd", "quit shown", reason);
                post(finishTask);
            }
        });
    }
}
