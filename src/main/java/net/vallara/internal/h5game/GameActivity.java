/*
 * Hosts an HTML5 game in a GameView. launch stores the GameAd in a static slot and starts the
 * activity; onCreate and onNewIntent then call loadGame, which takes the ad from the slot.
 * Default-channel games start at once. Other games first show an animated loading page, an
 * optional banner and an interstitial preload, and their start is posted 3000 ms later. The
 * toolbar close item and the back key both open a quit dialog. The activity reads and writes
 * GameView's fields directly, and onDestroy releases the interstitial, reward and banner objects
 * and the worker thread kept there.
 */
package net.vallara.internal.h5game;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AlertDialog2;
import com.melnovio.theme.personalized.home.H5GameEnvironment;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.BiCallback;
import com.melnovio.theme.personalized.home.DelayedTask3;
import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.FileDownloader;
import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.GameError;
import com.melnovio.theme.personalized.home.GameItem;
import com.melnovio.theme.personalized.home.InterstitialAdBase;
import com.melnovio.theme.personalized.home.InterstitialAdManager;
import com.melnovio.theme.personalized.home.Logger2;
import com.melnovio.theme.personalized.home.ExpressAdLoader;
import com.melnovio.theme.personalized.home.RewardAdLoader;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.ResourceIds5;

import java.util.HashMap;
import java.util.Map;

public class GameActivity extends BaseActivity {
    /**
     * The hand-off from launch to loadGame. It is cleared once read, so an onNewIntent without a
     * new launch finds it null and finishes the activity.
     */
    private static GameAd pendingGame;

    private Toolbar toolbar;
    private GameView gameView;

    private void loadGame() {
        GameAd gameAd = pendingGame;
        if (gameAd == null) {
            finish();
            return;
        }
        pendingGame = null;

        final GameView view = this.gameView;
        GameView.OnCloseListener closeListener = new GameView.OnCloseListener() {
            @Override
            public void onClosed() {
                finish();
            }
        };
        view.gamePlay = gameAd;
        view.closeListener = closeListener;
        GameItem game = view.gamePlay.getGameItem();
        // The page is reloaded only when the game URL differs from the view's current one. With
        // the same URL, the running page stays and only gamePlay, closeListener and the toolbar
        // and icon below are updated.
        if (!game.getUrl().equals(view.gameUrl)) {
            // A previous game is stopped by loading about:blank, and the state is reset to IDLE
            // before the new game starts.
            if (view.gameUrl != null) {
                view.webView.loadUrl("about:blank");
                view.state = GameView.PlayState.IDLE;
            }
            Runnable startGame = new StartGameRunnable(view);
            // The banner container is visible only for games outside the default channel whose ad
            // allows "banner".
            view.bannerContainer.setVisibility(!game.isDefaultChannel() && gameAd.isAllowed("banner") ? View.VISIBLE : View.GONE);
            // Default-channel games start immediately, with no loading page, banner or
            // interstitial preload.
            if (game.isDefaultChannel()) {
                startGame.run();
            } else {
                // Fade in the loading page and run the progress bar while the game is prepared
                view.loadingView.setVisibility(View.VISIBLE);
                GameLoadingView loadingView = view.loadingView;
                // The starting values of alpha 0 and translationY -500 match those set in
                // GameLoadingView's constructor, so the icon slides down and fades in over 300 ms.
                ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingView.getIconView(),
                        PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                        PropertyValuesHolder.ofFloat("translationY", -500f, 0f));
                iconAnimator.setDuration(300);
                iconAnimator.start();
                ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(loadingView.getTitleView(), "alpha", 0f, 1f);
                titleAnimator.setDuration(300);
                titleAnimator.start();
                ProgressBar progressBar = loadingView.getProgressBar();
                ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f, 1f);
                progressBarAnimator.setDuration(300);
                progressBarAnimator.start();
                ObjectAnimator loadingTextAnimator = ObjectAnimator.ofFloat(loadingView.getLoadingText(), "alpha", 0f, 1f);
                loadingTextAnimator.setDuration(300);
                loadingTextAnimator.start();
                // Progress uses a 0 to 10000 scale. It animates over 3000 ms after a 300 ms delay,
                // so the bar is full 3300 ms after this point; the secondary progress is full from
                // the start.
                progressBar.setMax(10000);
                progressBar.setIndeterminate(false);
                progressBar.setSecondaryProgress(10000);
                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 10000);
                progressAnimator.setDuration(3000);
                progressAnimator.setStartDelay(300);
                progressAnimator.start();
                if (gameAd.isAllowed("banner")) {
                    // The banner view is created once per GameView and reused on later loads. No
                    // view is made when the ad has no BANNER_320_50 id.
                    if (view.bannerAdView == null) {
                        String bannerPlacement;
                        if (view.gamePlay == null) {
                            bannerPlacement = null;
                        } else {
                            bannerPlacement = view.gamePlay.getAdId(GameAd.AdType.BANNER_320_50);
                        }
                        if (!TextUtils.isEmpty(bannerPlacement)) {
                            view.bannerAdView = new AdView2(H5GameEnvironment.getInstance().context, bannerPlacement);
                            view.bannerAdView.setAdLoadListener(new BannerLoadListener(view));
                            view.bannerAdView.setExpressAdViewListener(new BannerCallback(view));
                            view.bannerContainer.addView(view.bannerAdView);
                        }
                    }
                    view.bannerContainer.setBackgroundColor(gameAd.bannerBackgroundColor);
                }
                // The "enter" permission decides whether the interstitial is preloaded. The same
                // flag is handed to DelayedStartRunnable.
                boolean preload = view.gamePlay.isAllowed("enter");
                view.logger.log("VendorAd", "loading, preload?", preload);
                String interstitialPlacement = view.gamePlay.getAdId(GameAd.AdType.INTERSTITIAL);
                if (preload && !TextUtils.isEmpty(interstitialPlacement)) {
                    InterstitialAdManager.preload(interstitialPlacement);
                }
                // The game start is deferred 3000 ms through DelayedStartRunnable, which is given
                // the preload flag and the startGame runnable.
                view.postDelayed(new DelayedStartRunnable(view, preload, startGame), 3000);
            }
        }

        GameItem info = gameAd.getGameItem();

        // The toolbar shows only for default-channel games; other games use the loading page
        // instead.
        findViewById(ResourceIds5.IdRes.layout_toolbar).setVisibility(info.isDefaultChannel() ? View.VISIBLE : View.GONE);

        TextView titleView = (TextView) findViewById(ResourceIds5.IdRes.tv_title);
        titleView.setText(info.getTitle());

        String imageUrl = info.getSmallIconUrl();

        // Icon sources are tried in order: a bitmap already on gameAd, then the file named by
        // gameAd.label, then a download of the small icon URL. The download reuses a cached copy
        // and checks its last-modified time.
        final String iconFile = gameAd.label;
        if (gameAd.icon != null) {
            showIcon(gameAd.icon);
        } else if (!TextUtils.isEmpty(iconFile)) {
            loadIcon(iconFile);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            FileDownloader imageDownloader = new FileDownloader(this, imageUrl);
            imageDownloader.useCacheIfExists = true;
            imageDownloader.verbose = false;
            imageDownloader.checkLastModified = true;
            imageDownloader.download(new BiCallback() {
                @Override
                public void onComplete(Object downloader, Object error) {
                    FileDownloader imageDownloader = (FileDownloader) downloader;
                    GameError downloadError = (GameError) error;
                    if (downloadError == null && imageDownloader != null) {
                        loadIcon(imageDownloader.filePath);
                    } else {
                        // A failed download is only logged, and no icon is shown.
                        logger.log("download icon failed", downloadError);
                    }
                }
            });
        }
    }

    private void showIcon(Bitmap bitmap) {
        ImageView logoImageView = (ImageView) findViewById(ResourceIds5.IdRes.iv_logo);
        if (logoImageView != null) {
            logoImageView.setImageBitmap(bitmap);
        }
    }

    private void loadIcon(final String path) {
        // Decoding runs on a new thread to keep file reads off the UI thread. The bitmap is posted
        // back to set both the toolbar icon and the loading page icon; a null decode leaves both
        // unchanged.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                logger.log("decoded icon", bitmap, "from", path);
                if (bitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showIcon(bitmap);
                            gameView.setLoadingIconImage(bitmap);
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logger must exist before loadGame runs, because loadGame and its callbacks log through
        // it.
        logger = new Logger2(this, getClass().getSimpleName());
        setContentView(ResourceIds5.LayoutRes.h5_game_activity);

        gameView = (GameView) findViewById(ResourceIds5.IdRes.h5_game_view);

        toolbar = (Toolbar) findViewById(ResourceIds5.IdRes.h5_game_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ResourceIds5.IdRes.action_close) {
                    showCloseDialog();
                    return true;
                }
                return false;
            }
        });

        logger.log("onCreate()");
        loadGame();
    }

    Logger2 logger;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.log("onNewIntent()");

        // The view is paused while the new game is loaded and resumed afterwards, the same pairing
        // that onStop and onStart use.
        gameView.onPause();
        loadGame();
        gameView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameView.onPause();
    }

    /**
     * Sets the hand-off slot before starting the activity. FLAG_ACTIVITY_NEW_TASK is added when
     * the environment context is not an Activity, because Android requires it to start an activity
     * from such a context.
     */
    public static void launch(GameAd gameAd) {
        pendingGame = gameAd;
        Context context = H5GameEnvironment.getInstance().context;
        Intent intent = new Intent(context, GameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    @Override
    protected void onDestroy() {
        toolbar.setOnMenuItemClickListener(null);

        // Each ad object that is present is released, cancelled or destroyed, and its field is
        // cleared. The banner is also removed from its container, and the worker thread is quit
        // with its handler dropped.
        GameView view = gameView;
        view.logger.log("destroy", "interstitial:", view.interstitialAd, view.interstitialLoader, "reward:", view.nativeAdLoader, view.nativeAd);
        InterstitialAdBase interstitialAd = view.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.release();
            view.interstitialAd = null;
        }
        ExpressAdLoader interstitialLoader = view.interstitialLoader;
        if (interstitialLoader != null) {
            interstitialLoader.cancel();
            view.interstitialLoader = null;
        }
        RewardAdLoader rewardAd = view.nativeAdLoader;
        if (rewardAd != null) {
            rewardAd.release();
            view.nativeAdLoader = null;
        }
        RewardAdAdapter rewardAdapter = view.nativeAd;
        if (rewardAdapter != null) {
            rewardAdapter.destroy();
            view.nativeAd = null;
        }
        if (view.bannerAdView != null) {
            view.bannerContainer.removeView(view.bannerAdView);
            view.bannerAdView.release();
            view.bannerAdView = null;
        }
        if (view.workerThread != null) {
            view.workerThread.quit();
            view.workerThread = null;
            view.workerHandler = null;
        }
        view.closeListener = null;
        super.onDestroy();
    }

    private void showCloseDialog() {
        final Resources resources = getResources();
        final AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        AlertDialog2 alertDialog = builder.create();
        alertDialog.setTitle(ResourceIds5.StringRes.game_close_alert_message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(ResourceIds5.StringRes.game_close_alert_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final GameView view = gameView;
                final GameItem info = view.getGame();
                // The state is read before it is overwritten with ENDED, so the switch sees the
                // state the game had when quit was chosen.
                int state = view.state;
                view.state = GameView.PlayState.ENDED;
                if (info != null && info.isDefaultChannel()) {
                    switch (PlayStateSwitchMap.INDEX[state - 1]) {
                        case 1: {
                            // This branch reports the time since view.startTime as a bucket from
                            // GameView.durationBucket.
                            long duration = System.currentTimeMillis() - view.startTime;
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("time", GameView.durationBucket(duration));
                            view.trackEvent("h5_game_quit_before_initialize", params);
                            break;
                        }
                        case 2:
                            view.trackEvent("h5_game_quit", (Map<String, Object>) null);
                            break;
                        default:
                            break;
                    }

                    // A second quit while a close timer is still pending is only logged. Otherwise
                    // a DelayedTask3 posts CloseTimerTask after 1000 ms, and the page's JS handler
                    // is told the close button was released.
                    if (view.loader != null) {
                        view.logger.log("touchUpClose but timer is on countdown.");
                    } else {
                        view.loader = new DelayedTask3();
                        final DelayedTask3 finalLoader = view.loader;
                        finalLoader.handler = new Handler();
                        finalLoader.task = new DelayedTaskRunnable(finalLoader, new CloseTimerTask(view));
                        finalLoader.handler.postDelayed(finalLoader.task, 1000);
                        view.evalJs(view.jsHandlerName + "._closeButtonTouchUp()");
                    }
                } else {
                    // Games outside the default channel exit immediately.
                    view.exit();
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(ResourceIds5.StringRes.game_close_alert_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
