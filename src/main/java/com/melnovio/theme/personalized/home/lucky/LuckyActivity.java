/*
 * Runs a claw-machine prize game screen. Each onStart builds a GameController, binds it to the
 * GameScene and keeps it stopped; a Handler message posted from onResume then starts its frame
 * loop and the background music, and onPause stops it again. A tap on the go button looks for a
 * gift under the claw and starts the grab. A miss counts toward an interstitial ad after three
 * misses. A catch queues pendingAward, which runs after the grab animation, or after the ad
 * closes. showAward fills the shared AwardView by random rolls against GameConfig rates, and
 * hideAward tears it down, grants chances and returns to GAME. The viewState and awardType fields
 * are shared by all these paths and decide how taps and back presses are handled.
 */
package com.melnovio.theme.personalized.home.lucky;

import com.melnovio.theme.personalized.home.NetworkUtils;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.AdLoader3;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.AdStats;
import com.melnovio.theme.personalized.home.HomemadeTopic;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.CollectionDismissListener;
import com.melnovio.theme.personalized.home.DesktopSettings;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.GameConfig;
import com.melnovio.theme.personalized.home.GameController;
import com.melnovio.theme.personalized.home.GiftItem;
import com.melnovio.theme.personalized.home.GoGuideTask;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.LoadingDialog2;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.InterstitialAdBase;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.ToyCollection;
import com.melnovio.theme.personalized.home.ToyModeConfig;
import com.melnovio.theme.personalized.home.ToyRevealTask;
import com.melnovio.theme.personalized.home.TranslationResolver;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.WallpaperProvider;
import com.melnovio.theme.personalized.home.lucky.view.AwardView;
import com.melnovio.theme.personalized.home.lucky.view.AwardView$2;
import com.melnovio.theme.personalized.home.lucky.view.AwardView$3;
import com.melnovio.theme.personalized.home.lucky.view.AwardView$4;
import com.melnovio.theme.personalized.home.lucky.view.CollectionView;
import com.melnovio.theme.personalized.home.lucky.view.CollectionView$3;
import com.melnovio.theme.personalized.home.lucky.view.GameScene;
import com.melnovio.theme.personalized.home.lucky.view.GoButton;
import com.melnovio.theme.personalized.home.lucky.view.GoButtonGuideView;
import com.melnovio.theme.personalized.home.lucky.view.ThemeView;
import com.melnovio.theme.personalized.home.lucky.view.UnlockGuideView;
import com.melnovio.theme.personalized.home.lucky.view.WallpaperView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity registers itself as the GameController listener, as the interstitial's listener and
 * as the unlock guide's listener, so the callback methods further down are driven by those objects
 * rather than by the lifecycle.
 */
public class LuckyActivity extends BaseViewActivity implements View.OnClickListener, GameController.ViewCallback, GameController.ChanceCallback, InterstitialAdBase.AdEventListener, UnlockGuideView.UnlockListener {
    private static final String TAG = LuckyActivity.class.getSimpleName();
    /**
     * Set only when a gift is caught. It runs at the end of the grab when no ad is available;
     * otherwise it runs from onClosed once the ad is dismissed. It is set to null when an ad is
     * shown for misses, so that onClosed resumes the game instead.
     */
    private Runnable pendingAward;
    private ImageView lightA;
    private ImageView lightB;
    private GoButton goButton;
    private Handler blinkHandler;
    TextView chanceText;
    TextView timeText;
    /**
     * -1 means no ad chance has been recorded yet; recordAdInterval logs an interval only once
     * this holds a real timestamp.
     */
    private long lastAdTime = -1;
    private ImageView soundIcon;
    public MusicPlayer musicPlayer;
    public GameScene gameScene;
    public GameController gameController;
    public AwardView awardView;
    public GoButtonGuideView goGuide;
    public ImageView collectionButton;
    public ViewGroup rootLayout;
    private String fromSource = "";
    /**
     * Counts misses since the last ad shown. It is reset only when an ad is actually shown, so
     * after three misses with no ad available every further miss tries again.
     */
    private int missCount = 0;
    private InterstitialAdBase interstitialAd;
    public final PrefsManager prefs = PrefsManager.get(AppContext.context);
    /**
     * Read once when the activity is constructed. Together with clickCount it gates the unlock
     * guide on back press: on a first play, five go taps are needed first.
     */
    private boolean firstPlay = prefs.getBoolean("is_first_play", true);
    /**
     * Incremented on go taps only while firstPlay is true.
     */
    private int clickCount = 0;
    private MainHandler mainHandler;
    public UnlockGuideView unlockGuide;
    private TextView progressText;
    private TextView tipText;
    private LoadingDialog2 loadingDialog;
    /**
     * Tracks whether the user clicked the interstitial, so that onStart can tell a return from an
     * ad click apart from a normal start.
     */
    private LuckyActivity.AdClickState adClickState = new LuckyActivity.AdClickState((byte) 0);
    private long startTime;
    private CollectionView collectionView;
    /**
     * True from the moment an interstitial is shown until the next onResume clears it. While it is
     * true, onStart, onPause and onStop leave the game controller, the bitmaps and any open award
     * alone, so the ad overlay does not reset the game underneath it.
     */
    public boolean showAds = false;
    /**
     * The outcome last chosen by showAward. hideAward reads it to grant chances and then resets it
     * to AWARD_INIT; onBackPressed reads it to close toy awards through the toy view.
     */
    public AwardType awardType = AwardType.AWARD_INIT;
    private String timeLabel;
    private TextView hintText;
    /**
     * Starts true and is cleared in onStart and set again in onStop. isForeground reports its
     * inverse, and hideAward chains a pending task reward only while it is false.
     */
    private boolean paused = true;
    /**
     * GAME is the only state in which go taps start a grab. Award, transition and exit states
     * route back presses differently.
     */
    private ViewState viewState = LuckyActivity.ViewState.GAME;

    /**
     * Static entry point that lets a caller holding only the activity reference open the
     * collection window.
     */
    public static void openCollection(LuckyActivity activity) {
        activity.showCollection();
    }

    @Override
    public final void onShown() {
        this.finish();
        EventBus.post("EVENT_BACK_FROM_LUCKY");
    }

    @Override
    public final void onDismissed() {
        this.viewState = LuckyActivity.ViewState.GAME;
        this.gameController.resume();
        this.updateChanceText();
        this.updateHintText();
    }

    /**
     * Outcome of an award roll. The label strings are kept alongside each constant, but only
     * ViewState labels are read in this file.
     */
    public enum AwardType {
        AWARD_INIT("init"),
        AWARD_CHANCES("Chances"),
        AWARD_WALLPAPER("Wallpaper"),
        AWARD_THEME("Theme"),
        AWARD_AD("Ad"),
        AWARD_NOTHING("Nothing"),
        AWARD_TOY("TOY");

        private String label;

        AwardType(String label) {
            this.label = label;
        }
    }

    /**
     * Bound to the main looper, so message 1003 always runs on the UI thread regardless of which
     * thread sends it.
     */
    @SuppressLint({"HandlerLeak"})
    final class MainHandler extends Handler {
        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1003:
                    LuckyActivity activity = LuckyActivity.this;
                    // arg1 322 asks to restart the game loop as well
                    boolean restartLoop = msg.arg1 == 322;
                    if (activity.musicPlayer != null) {
                        if (restartLoop) {
                            GameController controller = activity.gameController;
                            // The frame loop is restarted only if it is not already running. It
                            // resets the controller's frame timestamps, prepares frames and posts
                            // the frame callback to the controller's Choreographer, so the first
                            // frame is timed from now rather than from before the pause.
                            if (!controller.isRunning()) {
                                controller.frameStartTime = SystemClock.uptimeMillis();
                                controller.lastFrameTime = -1L;
                                controller.prepareFrames();
                                controller.choreographer.postFrameCallback(controller.frameCallback);
                            }
                        }

                        // musicPlayer is null after onDestroy, which is why this null check guards
                        // both the loop restart and the music start.
                        activity.musicPlayer.startBackground(activity);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cu);
        if (this.getIntent() != null) {
            // getStringExtra returns null when the "from" extra is absent, so fromSource can end
            // up null even though the field starts as an empty string.
            this.fromSource = this.getIntent().getStringExtra("from");
        }

        // The mute preference is applied both to the new MusicPlayer and to the sound icon below,
        // keeping the two in agreement from the start.
        boolean shouldMute = this.prefs.getBoolean("lucky_mute_sound_effects", false);
        this.musicPlayer = new MusicPlayer(shouldMute);
        // Blinks the two light images in turns. Each message of what 0 re-posts itself after 460
        // ms, so the blink runs until onStop removes all messages. The no-argument Handler binds
        // to the looper of the thread running onCreate.
        this.blinkHandler = new Handler() {
            private final int[] lightAVisibility = new int[]{0, 4};
            private final int[] lightBVisibility = new int[]{4, 0};
            private int tick;

            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 0) {
                    super.handleMessage(msg);
                    // The index alternates between 0 and 1. With tick 0, lightA gets 0 (VISIBLE)
                    // and lightB gets 4 (INVISIBLE); with tick 1 the two swap.
                    int ting = this.tick++ % 2;
                    LuckyActivity.this.lightA.setVisibility(this.lightAVisibility[ting]);
                    LuckyActivity.this.lightB.setVisibility(this.lightBVisibility[ting]);
                    this.sendEmptyMessageDelayed(0, 460L);
                }
            }
        };
        this.mainHandler = new MainHandler();
        this.rootLayout = (ViewGroup)this.findViewById(R.id.ou);
        this.rootLayout.setSystemUiVisibility(1024);
        View goButtonContainer = this.findViewById(R.id.wu);
        this.soundIcon = (ImageView)this.findViewById(R.id.wt);
        // This is the same view id that is later cast to GoButton, so its clicks land in the
        // R.id.wu branch of onClick.
        goButtonContainer.setOnClickListener(this);
        this.soundIcon.setOnClickListener(this);
        this.collectionButton = (ImageView)this.findViewById(R.id.wy);
        this.collectionButton.setOnClickListener(this);
        this.updateSoundIcon(shouldMute);
        this.progressText = (TextView)this.findViewById(R.id.wz);
        this.progressText.setBackgroundDrawable(DrawableFactory2.createRippleDrawable(-65536, DisplayUtils2.dpToPx(8.0F), false));
        this.gameScene = (GameScene)this.findViewById(R.id.wg);
        this.goButton = (GoButton)this.findViewById(R.id.wu);
        this.findViewById(R.id.wh);
        this.chanceText = (TextView)this.findViewById(R.id.wl);
        this.timeText = (TextView)this.findViewById(R.id.wk);
        this.awardView = (AwardView)this.findViewById(R.id.a9m);
        this.awardView.setMusicPlayer(this.musicPlayer);
        this.collectionView = (CollectionView)this.findViewById(R.id.b2s);
        this.collectionView.setOnDismissListener(new CollectionDismissListener(this));
        // The listener waits until GameScene accepts the measured height of view R.id.wi, then
        // removes itself so the setup runs once. It passes that height to the scene and moves both
        // texts up in proportion to it. For example, with a height of 400 px the chance text moves
        // up 4 px and the time text moves up 16.84 px. It finally shows the default 10:00
        // countdown.
        ViewTreeObserver viewTreeObserver = this.gameScene.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (gameScene != null) {
                    int bannerHeight = findViewById(R.id.wi).getHeight();
                    if (gameScene.hasValidSize(bannerHeight)) {
                        gameScene.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        gameScene.setBannerHeight(bannerHeight);
                        chanceText.setTranslationY(-0.01F * (float)bannerHeight);
                        timeText.setTranslationY(-0.0421F * (float)bannerHeight);
                        updateCountdown(-1);
                    }
                }
            }
        });
        // lightA is the same R.id.wi view whose height the layout listener above uses as the
        // banner height.
        this.lightA = (ImageView)this.findViewById(R.id.wi);
        this.lightB = (ImageView)this.findViewById(R.id.wj);
        this.tipText = (TextView)this.findViewById(R.id.wr);
        this.hintText = (TextView)this.findViewById(R.id.ws);
        this.unlockGuide = (UnlockGuideView)this.findViewById(R.id.x0);
        // The unlock guide stays hidden until onBackPressed decides to offer it.
        this.unlockGuide.setVisibility(View.GONE);
        this.unlockGuide.setOnUnlockViewListener(this);
        this.updateChanceText();
        this.updateHintText();
        // In toy mode the R.id.wx view is shown and GoGuideTask is posted after 500 ms. In theme
        // and wallpaper mode that view is made invisible but still takes up layout space.
        if (ToyCollection.isLuckyFeatureEnabled()) {
            ToyModeConfig.load();
            this.findViewById(R.id.wx).setVisibility(View.VISIBLE);
            ThreadUtils.postDelayed(new GoGuideTask(this), 500L);
        } else {
            this.findViewById(R.id.wx).setVisibility(View.INVISIBLE);
        }

        // The start time is read by formatPlayDuration in onDestroy for the per-play duration
        // event.
        this.startTime = System.currentTimeMillis();
        AdLoader3.load(AdPlacement.UNLOCK_GUIDE);
    }

    /**
     * Shows the number of collected toys out of the 36 total, in an asset font. The font is loaded
     * again on every call.
     */
    public final void updateChanceText() {
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/MergeProLight-Bold.otf");
        this.progressText.setTypeface(typeface, 0);
        this.progressText.setText(ToyCollection.getCollectedCount() + "/36");
    }

    /**
     * In toy mode the tip names the next daily target among 3, 9 and 15. For example, todayCount 5
     * fails the check against 3 but passes the one against 9, so the string is formatted with 9
     * and 5 and the hint is shown. From 15 on, the tip switches to the collected count out of 36
     * and the hint is hidden.
     */
    public final void updateHintText() {
        int nextThreshold;
        if (!ToyCollection.isLuckyFeatureEnabled()) {
            this.tipText.setText(this.getString(R.string.c6a));
            this.tipText.setTextSize(24.0F);
            this.hintText.setVisibility(View.GONE);
        } else {
            int todayCount = ToyCollection.getTodayCollectCount();
            if (todayCount < 3) {
                nextThreshold = 3;
                this.tipText.setText(this.getString(R.string.xp, nextThreshold, todayCount));
                this.hintText.setVisibility(View.VISIBLE);
            } else if (todayCount < 9) {
                nextThreshold = 9;
                this.tipText.setText(this.getString(R.string.xp, nextThreshold, todayCount));
                this.hintText.setVisibility(View.VISIBLE);
            } else if (todayCount < 15) {
                nextThreshold = 15;
                this.tipText.setText(this.getString(R.string.xp, nextThreshold, todayCount));
                this.hintText.setVisibility(View.VISIBLE);
            } else {
                this.tipText.setText(this.getString(R.string.xm, ToyCollection.getCollectedCount(), 36));
                this.hintText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.paused = false;
        // After an ad click, the flag is only cleared and the earlier startTime is kept; on any
        // other start, startTime is stamped anew.
        LuckyActivity.AdClickState clickState = this.adClickState;
        if (!clickState.clicked) {
            clickState.startTime = SystemClock.elapsedRealtime();
        } else {
            clickState.clicked = false;
        }

        this.blinkHandler.sendEmptyMessageDelayed(0, 460L);
        // A new controller is built on every start except a return from an ad. stop() keeps its
        // loop idle until the delayed 1003 message from onResume starts it. GiftItem receives the
        // controller's config before any gift is drawn.
        if (!this.showAds) {
            this.gameController = new GameController(this, this.prefs);
            this.gameController.listener = this;
            this.gameScene.setState(this.gameController);
            GiftItem.setConfig(this.gameController.config);
            this.gameController.stop();
            MusicPlayer player = this.musicPlayer;
            int[] soundIds = new int[]{R.raw.j, R.raw.i};
            // Under the lock on the players map, the code collects which of the two sound ids have
            // no player yet. For example, if only R.raw.j is already loaded, just R.raw.i is
            // handed to MusicPlayer$1 on a background thread. onStop empties the map, so every
            // start normally reloads both sounds.
            List<Integer> missingSounds = new ArrayList<>(2);
            for (int soundId : soundIds) {
                synchronized (player.players) {
                    if (player.players.get(soundId) == null) {
                        missingSounds.add(soundId);
                    }
                }
            }

            if (!missingSounds.isEmpty()) {
                ThreadUtils.execute(new MusicPlayer$1(player, missingSounds, this));
            }

            // A pending task reward is shown as a small green award with success set to true, and
            // the flag is then cleared so the reward appears only once. This happens only in toy
            // mode.
            if (PrefsManager.get(AppContext.context).getBoolean("pref_key_should_show_task_reward", false) && ToyCollection.isLuckyFeatureEnabled()) {
                this.gameController.setPaused(true);
                this.showAward(LuckyActivity.ViewState.AWARD_SMALL, GiftItem.BoxColor.GREEN, true);
                PrefsManager.get(AppContext.context).putBoolean("pref_key_should_show_task_reward", false);
            }
        }

        preloadAds();
        // Paired with PageTracker.end in onStop.
        PageTracker.start("Game");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the loop and the music 500 ms later with arg1 322. On a return from an ad this
        // step is skipped, and showAds is then cleared so that the next pause and start behave
        // normally.
        if (!this.showAds) {
            Message msg = Message.obtain();
            msg.what = 1003;
            msg.arg1 = 322;
            this.mainHandler.sendMessageDelayed(msg, 500L);
        }

        this.showAds = false;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LauncherSettings.setupWindow(this);
        ActivityUtils.setFullScreen(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the delayed 1003 message keeps the loop and the music from starting after the
        // screen has paused.
        if (this.mainHandler.hasMessages(1003)) {
            this.mainHandler.removeMessages(1003);
        }

        // While an ad is showing, the controller and the bitmaps are left in place so the game
        // survives the ad. Music is paused in both cases.
        if (!this.showAds) {
            this.gameController.stop();
            GiftItem.release();
            AwardView.releaseBitmaps();
        }

        this.musicPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.paused = true;
        // An award left open is closed with a null method, so no close event is logged. Closing it
        // also resumes the controller and resets viewState.
        if (!this.showAds && this.viewState != LuckyActivity.ViewState.GAME) {
            this.hideAward((String)null);
        }

        this.blinkHandler.removeCallbacksAndMessages(null);
        PageTracker.end("Game");
        // Every MediaPlayer is stopped if it is playing and then released, all under the map's
        // lock, and the map is emptied. The missing-sound check in onStart therefore finds both
        // sounds absent on the next start.
        MusicPlayer player = this.musicPlayer;
        synchronized (player.players) {
            for (MediaPlayer mediaPlayer : player.players.values()) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            player.players.clear();
        }
        player.context = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is released here in case onClosed never ran.
        if (this.interstitialAd != null) {
            this.interstitialAd.release();
            this.interstitialAd = null;
        }

        // Hides and clears the collection view and drops its blink handler before the activity
        // lets go of it.
        if (this.collectionView != null) {
            CollectionView view = this.collectionView;
            view.hide();
            view.clear();
            view.blinkHandler = null;
            this.collectionView = null;
        }

        this.gameController.listener = null;
        this.musicPlayer = null;
        this.soundIcon =  null;
        this.goButton = null;
        this.blinkHandler = null;
        // Clearing gameScene makes isDestroyed return true from this point on.
        GameScene scene = this.gameScene;
        if (scene.state != null) {
            scene.state = null;
        }
        this.gameScene = null;
        // Buckets the stored go-tap count for analytics. For example, 7 taps fails the checks up
        // to 6 and passes the check against 8, giving "7-8". The count is reset to 0 right after
        // reading, so each play reports only its own taps.
        int count = this.prefs.getInt("lucky_action_button_click_count", 0);
        String param;
        if (count == 0) {
            param = "0";
        } else if (count <= 2) {
            param = "1-2";
        } else if (count <= 4) {
            param = "3-4";
        } else if (count <= 6) {
            param = "5-6";
        } else if (count <= 8) {
            param = "7-8";
        } else if (count <= 10) {
            param = "9-10";
        } else if (count <= 13) {
            param = "11-13";
        } else if (count <= 16) {
            param = "14-16";
        } else if (count <= 19) {
            param = "17-19";
        } else {
            param = ">19";
        }

        this.prefs.putInt("lucky_action_button_click_count", 0);
        if (ToyCollection.isLuckyFeatureEnabled()) {
            Analytics.logEvent("Lucky_Main_Go_ClickTimes_ToyMode", new String[]{"type", param});
        } else {
            Analytics.logEvent("Lucky_Main_Go_ClickTimes_ThemeWallpaperMode", new String[]{"type", param});
        }

        if (ToyCollection.isLuckyFeatureEnabled()) {
            Analytics.logEvent("Lucky_EveryPlay_Duration_ToyMode", new String[]{"type", this.formatPlayDuration()});
        } else {
            Analytics.logEvent("Lucky_EveryPlay_Duration_ThemeWallpaperMode", new String[]{"type", this.formatPlayDuration()});
        }

        this.hideGuide();
    }

    @Override
    public boolean isDestroyed() {
        return this.gameScene == null;
    }

    @Override
    public final boolean isForeground() {
        return !this.paused;
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then after one second dismisses it and
     * shows the interstitial. Any exception from dismissing is caught and ignored so the ad step
     * still runs. If interstitialAd has become null by then, onClosed is called directly, so a
     * pending award still runs or the game resumes.
     */
    private void showAd() {
        loadingDialog = LoadingDialog2.createWithMessage(this, getString(R.string.xi));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        mainHandler.postDelayed(() -> {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
            }

            if (interstitialAd != null) {
                interstitialAd.performLoad();
                Analytics.logEvent("Game_Ad_Show_Lucky");
                Analytics.logEvent("Lucky_Ads_Show", true);
                HomemadeTopic.reportAdShow();
                // From here until the next onResume, the lifecycle methods leave the game
                // untouched.
                showAds = true;
            } else {
                onClosed();
            }
        }, 1000L);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.wt:
                // toggleMute returns the new mute state, which is applied to the icon and saved
                // for the next launch.
                boolean shouldMute = this.musicPlayer.toggleMute();
                this.updateSoundIcon(shouldMute);
                this.prefs.putBoolean("lucky_mute_sound_effects", shouldMute);
                break;
            case R.id.wu:
                this.hideGuide();
                if (this.firstPlay) {
                    ++this.clickCount;
                }

                // The stored count is increased on every go tap, even ones ignored below;
                // onDestroy buckets and resets it.
                this.prefs.increment("lucky_action_button_click_count");
                // Taps count only in GAME state and only while no grab animation exists, so
                // repeated taps during a grab or an award do nothing.
                if (this.viewState == LuckyActivity.ViewState.GAME && this.gameController.grabAnimator == null) {
                    if (this.gameController.chances <= 0) {
                        // With no chances left, the toast shows the countdown label last built by
                        // updateCountdown.
                        ToastUtils.show(this.timeLabel, 0);
                    } else {
                        GameController controller = this.gameController;
                        controller.stopClaw();
                        // A gift is caught when it lies in the grab rows, under the claw, and is not taken yet
                        GiftItem gi = null;
                        for (GiftItem item : controller.gifts) {
                            // A gift is caught when its depth lies in [2.1, 3.1], clawX is within
                            // 0.5 of its variant, and it does not have flag 2. For example, with
                            // clawX 4.3 a gift at variant 4.0 and depth 2.5 is caught, because 4.3
                            // lies in [3.5, 4.5]. The first match ends the search, and a catch
                            // starts an 800 ms grab instead of 400 ms.
                            if (!(item.depth < 2.1F) && !(item.depth > 3.1F) && !(controller.clawX < item.variant - 0.5F)
                                    && !(controller.clawX > item.variant + 0.5F) && !item.hasFlag(2)) {
                                item.setState(1, true);
                                controller.startGrab(800L);
                                gi = item;
                                break;
                            }
                        }

                        if (gi == null) {
                            controller.startGrab(400L);
                        }

                        this.musicPlayer.play(this, R.raw.j, false);
                        // The gift type is turned into an analytics label. Types other than the
                        // three checked leave it empty.
                        String typeLabel = "";
                        if (gi == null) {
                            typeLabel = "Null";
                        } else if (gi.type == GiftItem.GiftType.LARGE_BOX) {
                            typeLabel = "Golden";
                        } else if (gi.type == GiftItem.GiftType.SMALL_BOX) {
                            if (gi.hasFlag(4)) {
                                typeLabel = "Red";
                            } else {
                                typeLabel = "Green";
                            }
                        } else if (gi.type == GiftItem.GiftType.BOMB) {
                            typeLabel = "Bomb";
                        }

                        Analytics.logEvent("Lucky_Main_Go_Clicked", true, new String[]{"Type", typeLabel});
                        if (gi == null) {
                            // A miss raises missCount, and three misses create an ad chance. If a
                            // grab animator exists, the ad check waits for the grab to end;
                            // otherwise it runs at once. Either way the first ad of placement
                            // "Game" is used, and the fill result is logged.
                            ++this.missCount;
                            if (this.missCount >= 3) {
                                Analytics.logEvent("Game_Ad_Chance_Lucky");
                                HomemadeTopic.reportAdChance();
                                GameController.GrabAnimator anim = this.gameController.grabAnimator;
                                if (anim != null) {
                                    anim.addListener(new AnimatorEndListener() {
                                        @Override
                                        public final void onAnimationEnd(Animator animation) {
                                            recordAdInterval();
                                            List<InterstitialAdBase> ads = ExpressAdManager2.getAds("Game");
                                            if (ads == null || ads.size() <= 0) {
                                                AdStats.logFill(AdPlacement.LUCKY_GAME, false);
                                            } else {
                                                interstitialAd = ads.get(0);
                                                interstitialAd.listener = LuckyActivity.this;
                                                showAd();
                                                // Once an ad is shown, the miss count starts over,
                                                // the game pauses until onClosed, and pendingAward
                                                // is cleared so that closing the ad resumes play.
                                                missCount = 0;
                                                gameController.setPaused(true);
                                                pendingAward = null;
                                                AdStats.logFill(AdPlacement.LUCKY_GAME, true);
                                            }

                                            LuckyActivity.preloadAds();
                                        }
                                    });
                                } else {
                                    this.recordAdInterval();
                                    List<InterstitialAdBase> ads = ExpressAdManager2.getAds("Game");
                                    if (ads != null && ads.size() > 0) {
                                        this.interstitialAd = ads.get(0);
                                        this.interstitialAd.listener = this;
                                        this.showAd();
                                        this.missCount = 0;
                                        this.gameController.setPaused(true);
                                        this.pendingAward = null;
                                        AdStats.logFill(AdPlacement.LUCKY_GAME, true);
                                    } else {
                                        AdStats.logFill(AdPlacement.LUCKY_GAME, false);
                                    }

                                    LuckyActivity.preloadAds();
                                }
                            }

                            // getGrabsLeft reads the controller's chances at this moment.
                            if (this.getGrabsLeft() == 0) {
                                Analytics.logEvent("Lucky_GrabTimes_RunOut");
                            }
                        } else {
                            // The game keeps running during the grab. TRANSITION blocks further go
                            // taps and sends back presses to hideAward until the award opens. The
                            // ad is picked now but shown only after the grab.
                            this.gameController.setPaused(false);
                            this.viewState = LuckyActivity.ViewState.TRANSITION;
                            Analytics.logEvent("Game_Ad_Chance_Lucky");
                            Analytics.logEvent("Lucky_Award_Catch");
                            HomemadeTopic.reportAdChance();
                            this.recordAdInterval();
                            List<InterstitialAdBase> ads = ExpressAdManager2.getAds("Game");
                            if (ads != null && ads.size() > 0) {
                                this.interstitialAd = ads.get(0);
                                this.interstitialAd.listener = this;
                                AdStats.logFill(AdPlacement.LUCKY_GAME, true);
                            } else {
                                this.interstitialAd = null;
                                AdStats.logFill(AdPlacement.LUCKY_GAME, false);
                            }

                            LuckyActivity.preloadAds();
                            GameController.GrabAnimator anim = this.gameController.grabAnimator;
                            final GiftItem gift = gi;
                            // Maps the caught gift to an award state. A bomb stops the claw and
                            // gives AWARD_BOMB. A small box gives AWARD_SMALL, red with flag 4 and
                            // green without. Any other gift gives AWARD_LARGE in golden. Without a
                            // network connection, every non-bomb gift shows NETWORK_ERROR instead.
                            this.pendingAward = new Runnable() {
                                @Override
                                public final void run() {
                                    GiftItem.BoxColor colorType = GiftItem.BoxColor.UNSPECIFIED;
                                    if (gift.type == GiftItem.GiftType.BOMB) {
                                        gameController.stopClaw();
                                        viewState = ViewState.AWARD_BOMB;
                                        Analytics.logEvent("Lucky_Award_Bomb_Catch");
                                    } else {
                                        colorType = gift.hasFlag(4) ? GiftItem.BoxColor.RED : GiftItem.BoxColor.GREEN;
                                        if (gift.type == GiftItem.GiftType.SMALL_BOX) {
                                            viewState = ViewState.AWARD_SMALL;
                                        } else {
                                            viewState = ViewState.AWARD_LARGE;
                                            colorType = GiftItem.BoxColor.GOLDEN;
                                        }
                                    }

                                    if (!NetworkUtils.isConnectedToNetworkType(-1) && gift.type != GiftItem.GiftType.BOMB) {
                                        viewState = ViewState.NETWORK_ERROR;
                                    }

                                    showAward(viewState, colorType, false);
                                }
                            };
                            // With no grab animator, the grab-end steps run at once; otherwise
                            // they run in the animator's end listener. Both paths pause the game,
                            // switch the gift from state 1 to state 2, and then either show the
                            // ad, after which onClosed runs the award, or run the award now and
                            // clear it.
                            if (anim == null) {
                                this.gameController.setPaused(true);
                                gi.setState(1, false);
                                gi.setState(2, true);
                                if (this.interstitialAd != null) {
                                    this.showAd();
                                } else {
                                    this.pendingAward.run();
                                    this.pendingAward = null;
                                }
                            } else {
                                anim.addListener(new AnimatorEndListener() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        gameController.setPaused(true);
                                        gift.setState(1, false);
                                        gift.setState(2, true);
                                        if (interstitialAd != null) {
                                            showAd();
                                        } else {
                                            pendingAward.run();
                                            pendingAward = null;
                                        }

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            default:
                break;
            case R.id.wy:
                // Opening the collection also removes the go guide and logs the click.
                this.hideGuide();
                Analytics.logEvent("Lucky_CollectionWindow_Click");
                this.showCollection();
        }

    }

    /**
     * Buckets the seconds since the previous ad chance. For example, 7 s gives "6-8" and 25 s
     * gives ">20". The first call only stores the timestamp.
     */
    private void recordAdInterval() {
        if (this.lastAdTime > 0L) {
            int seconds = (int)((System.currentTimeMillis() - this.lastAdTime) / 1000L);
            String interval = seconds <= 2 ? "0-2" : (seconds <= 4 ? "2-4" : (seconds <= 6 ? "4-6" : (seconds <= 8 ? "6-8" : (seconds <= 10 ? "8-10" : (seconds <= 12 ? "10-12" : (seconds <= 15 ? "12-15" : (seconds <= 20 ? "15-20" : ">20")))))));
            Analytics.logEvent("Lucky_AdChance_Interval", new String[]{"Interval", interval});
        }

        this.lastAdTime = System.currentTimeMillis();
    }

    private void updateSoundIcon(boolean shouldMute) {
        this.soundIcon.setImageResource(shouldMute ? R.drawable.l_ : R.drawable.la);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.awardView != null) {
            WallpaperView wallpaperView = this.awardView.getWallpaperView();
            // Request 3 returns from the wallpaper preview. On RESULT_OK with wallpaper info, the
            // code logs a 3D or a live event depending on whether the type is 4, then clears the
            // info so it is applied only once. It saves the url and asks WallpaperProvider to
            // apply the wallpaper. Preview mode is turned off and the preview is left after 200 ms
            // whatever the result was.
            if (requestCode == 3) {
                PrefsManager prefs = PrefsManager.getDefault();
                if (resultCode == RESULT_OK && wallpaperView.wallpaperInfo != null) {
                    Analytics.logEvent("Lucky_Award_SetAsWallpaper");
                    if (4 == wallpaperView.wallpaperInfo.type) {
                        Analytics.logEvent("Wallpaper_3D_SetAsWallpaper_Btn_Clicked", true, new String[]{"type", "Lucky"});
                    } else {
                        Analytics.logEvent("Wallpaper_Live_SetAsWallpaper_Btn_Clicked", true, new String[]{"type", "Lucky"});
                    }

                    WallpaperInfo info = wallpaperView.wallpaperInfo;
                    wallpaperView.wallpaperInfo = null;
                    prefs.putString("live_wallpaper_name", info.url);
                    Bundle args = new Bundle();
                    args.putParcelable("wallpaper_info", info);
                    AppContext.getAppContext().getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", args);
                    LauncherSettings.onWallpaperApplied(this);
                }

                prefs.putBoolean("live_wallpaper_is_preview_mode", false);
                (new Handler()).postDelayed(() -> {
                    WallpaperView.exitPreview(LuckyActivity.this);
                }, 200L);
            }

        }
    }

    @Override
    public void onBackPressed() {
        this.hideGuide();
        if (this.viewState == LuckyActivity.ViewState.EXIT_COLLECT) {
            this.finish();
        } else if (this.viewState != LuckyActivity.ViewState.GAME) {
            if (this.awardType == AwardType.AWARD_TOY) {
                this.awardView.getToyView().close();
            } else {
                this.hideAward("Back");
            }
        } else {
            CollectionView view = this.collectionView;
            if (view.isShowing || view.detailShowing || view.guideShowing) {
                if (view.guideShowing) {
                    if (view.guideView != null) {
                        view.removeView(view.guideView);
                    }
                    view.guideShowing = false;
                } else if (view.detailShowing) {
                    if (view.detailView != null) {
                        view.removeView(view.detailView);
                    }
                    view.detailShowing = false;
                } else {
                    Analytics.logEvent("Lucky_CollectionWindow_Back");
                    view.hide();
                    ((LuckyActivity)view.getContext()).musicPlayer.resume();
                }

                view.updateBackState();
            } else if (ToyCollection.isLuckyFeatureEnabled() && (this.clickCount >= 5 || !this.firstPlay) && ToyCollection.getUncollectedToys().size() > 0 && AdLoader3.getReadyCount(AdPlacement.UNLOCK_GUIDE) > 0 && System.currentTimeMillis() - this.prefs.getLong("unlock_guide_time", 0L) > 180000L) {
                // The offer time is saved first, to throttle the offer. EXIT_COLLECT makes the
                // next back press finish the screen.
                this.prefs.putLong("unlock_guide_time", System.currentTimeMillis());
                this.viewState = LuckyActivity.ViewState.EXIT_COLLECT;
                this.gameController.setPaused(true);
                Analytics.logEvent("Lucky_Back_RewardAd_Popup_Show");
                UnlockGuideView guide = this.unlockGuide;
                UnlockGuideView.GuideType guideType = UnlockGuideView.GuideType.BACK_BUTTON;
                guide.guideType = guideType;
                // guideType was just set to BACK_BUTTON, so here only the first branch runs: a
                // random uncollected toy is picked and its image is shown.
                if (guideType == UnlockGuideView.GuideType.BACK_BUTTON) {
                    guide.maxCount = ToyCollection.pickRandomToy();
                    guide.toyImage.setImageDrawable(ToyCollection.getUncollectedToyDrawable(guide.maxCount));
                } else if (guideType == UnlockGuideView.GuideType.COLLECTION) {
                    guide.maxCount = 0;
                    guide.toyImage.setImageDrawable(ToyCollection.getUncollectedToyDrawable(guide.maxCount));
                }

                guide.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Sets viewState even when the award view is already occupied. In that case no view is built,
     * but the analytics steps at the end still run. Box bitmaps are set in the given color for
     * every state except GAME and AWARD_BOMB, including NETWORK_ERROR.
     */
    private void showAward(ViewState viewState, GiftItem.BoxColor colorType, boolean success) {
        this.viewState = viewState;
        AwardView awardView = this.awardView;
        if (awardView.getChildCount() != 0) {
            new StringBuilder("Cannot show award view as it is already showing: ").append(awardView.getChildAt(0));
        } else {
            awardView.maskView.setVisibility(View.VISIBLE);
            if (viewState != LuckyActivity.ViewState.GAME && viewState != LuckyActivity.ViewState.AWARD_BOMB) {
                awardView.getBoxView().setBoxBodyBitmap(AwardView.getBoxBitmap(awardView.getContext(), colorType, true));
                awardView.getBoxView().setBoxCoverBitmap(AwardView.getBoxBitmap(awardView.getContext(), colorType, false));
            }

            awardView.viewState = viewState;
            switch(viewState) {
                // The bomb award ends any running set, fades in over 100 ms, holds for 167 ms with
                // an animator from alpha 1 to 1, and then plays the bomb animation, all in
                // sequence.
                case AWARD_BOMB:
                    awardView.getBombView().setVisibility(View.INVISIBLE);
                    awardView.addView(awardView.getBombView());
                    if (awardView.animatorSet != null && awardView.animatorSet.isRunning()) {
                        awardView.animatorSet.end();
                    }

                    ObjectAnimator bombFadeInAnimator = ObjectAnimator.ofFloat(awardView, "alpha", new float[]{0.0F, 1.0F});
                    bombFadeInAnimator.setDuration(100L);
                    ObjectAnimator bombFadeOutAnimator = ObjectAnimator.ofFloat(awardView, "alpha", new float[]{1.0F, 1.0F});
                    bombFadeOutAnimator.setDuration(167L);
                    bombFadeOutAnimator.addListener(new AwardView$4(awardView));
                    awardView.animatorSet = new AnimatorSet();
                    awardView.animatorSet.playSequentially(new Animator[]{bombFadeInAnimator, bombFadeOutAnimator, awardView.bombView.getBombAnimation()});
                    awardView.animatorSet.start();
                    break;
                case AWARD_LARGE:
                case AWARD_SMALL:
                    // In theme and wallpaper mode, AWARD_SMALL takes the wallpaper branch and
                    // AWARD_LARGE takes the theme branch. config stays null once gameScene has
                    // been cleared.
                    boolean shouldWinToy = viewState == LuckyActivity.ViewState.AWARD_SMALL;
                    LuckyActivity activity = (LuckyActivity)awardView.getContext();
                    GameConfig config = null;
                    if (activity.gameScene != null) {
                        config = activity.gameController.config;
                    }

                    if (!ToyCollection.isLuckyFeatureEnabled()) {
                        if (shouldWinToy) {
                            WallpaperView wallpaperView = awardView.getWallpaperView();
                            DesktopSettings settings = DesktopSettings.getInstance();
                            File manifestFile = new File(LauncherSettings.getDir(WallpaperView.DIR_NAME), "wallpaper");
                            // A downloaded wallpaper is used only when the settings hold wallpaper
                            // info and the "wallpaper" file exists and passes
                            // DesktopSettings.isValid. ballSpeedUp becomes true only if that file
                            // also decodes into a bitmap.
                            WallpaperInfo update = settings.wallpaperInfo != null && manifestFile.exists() && DesktopSettings.isValid(manifestFile) ? settings.wallpaperInfo : null;
                            boolean ballSpeedUp = false;
                            if (update != null) {
                                wallpaperView.wallpaperInfo = update;
                                Bitmap bitmap = BitmapFactory.decodeFile((new File(LauncherSettings.getDir(WallpaperView.DIR_NAME), "wallpaper")).getAbsolutePath());
                                if (bitmap != null) {
                                    wallpaperView.imageView.setImageBitmap(bitmap);
                                    ballSpeedUp = true;
                                }
                            }

                            // The wallpaper wins when a roll is at most wallpaperRate. Otherwise a
                            // second roll above wallpaperChancesRate gives nothing, and any other
                            // result gives chances. For example, with rates 0.3 and 0.6, rolls of
                            // 0.5 and then 0.7 give nothing. A null config always ends in chances.
                            if (ballSpeedUp && config != null && AwardView.RANDOM.nextFloat() <= config.wallpaperRate) {
                                Analytics.logEvent("Lucky_Award_Wallpaper_Shown");
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_WALLPAPER;
                                if (awardView.getWallpaperView().getParent() == null) {
                                    awardView.getWallpaperView().setTag("view_tag_on_ad_container");
                                    awardView.getBoxView().addView(awardView.getWallpaperView(), 0);
                                }

                                awardView.getWallpaperView().setVisibility(View.INVISIBLE);
                                awardView.getBoxView().setVisibility(View.GONE);
                                awardView.addView(awardView.getBoxView());
                                if (awardView.animatorSet != null && awardView.animatorSet.isRunning()) {
                                    awardView.animatorSet.end();
                                    awardView.getBoxView().setVisibility(View.GONE);
                                }

                                // The wallpaper reveal starts 800 ms into the box animation, and
                                // both play together. Leaving shouldRefresh true makes hideAward
                                // refresh the wallpaper afterwards.
                                ObjectAnimator grabImageAnimatorSet = awardView.getWallpaperView().getWallpaperAnimation();
                                grabImageAnimatorSet.setStartDelay(800L);
                                grabImageAnimatorSet.addListener(new AwardView$2(awardView));
                                awardView.animatorSet = new AnimatorSet();
                                awardView.animatorSet.playTogether(new Animator[]{awardView.getBoxView().getBoxAnimation(), grabImageAnimatorSet});
                                awardView.animatorSet.start();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                            } else if (config != null && !(AwardView.RANDOM.nextFloat() <= config.wallpaperChancesRate)) {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_NOTHING;
                                awardView.showNothing();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.h, false);
                                // Setting shouldRefresh to false keeps hideAward from fetching a
                                // new wallpaper or theme when none was shown.
                                awardView.shouldRefresh = false;
                            } else {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_CHANCES;
                                awardView.getBoxView().setVisibility(View.GONE);
                                if (awardView.getChancesView().getParent() == null) {
                                    awardView.getChancesView().setTag("view_tag_on_ad_container");
                                    awardView.getBoxView().addView(awardView.getChancesView(), 0);
                                }

                                awardView.getChancesView().setVisibility(View.INVISIBLE);
                                awardView.addView(awardView.getBoxView());
                                awardView.chancesAnimator = awardView.getChancesAnimation();
                                awardView.playChancesAnimation();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                                awardView.shouldRefresh = false;
                            }
                        } else {
                            ThemeView themeView = awardView.getThemeView();
                            DesktopSettings settings = DesktopSettings.getInstance();
                            File iconFile = new File(LauncherSettings.getDir(ThemeView.DIR_NAME), "icon");
                            File themeFile = new File(LauncherSettings.getDir(ThemeView.DIR_NAME), "theme");
                            boolean shouldShowReminder = false;
                            // A theme qualifies only with non-empty theme info and with both the
                            // "icon" and "theme" files present and valid. Its preview, package
                            // name, name and short description are then filled in, the last two
                            // through TranslationResolver.
                            Map manifest = settings.themeInfo != null && !settings.themeInfo.isEmpty() && iconFile.exists() && themeFile.exists()
                                    && DesktopSettings.isValid(iconFile) && DesktopSettings.isValid(themeFile) ? settings.themeInfo : null;
                            if (manifest != null) {
                                Bitmap bitmap = BitmapFactory.decodeFile((new File(LauncherSettings.getDir(ThemeView.DIR_NAME), "theme")).getAbsolutePath());
                                if (bitmap != null) {
                                    themeView.previewImage.setImageBitmap(bitmap);
                                    themeView.packageName = (String)manifest.get("packageName");
                                    themeView.nameText.setText(TranslationResolver.resolve(manifest, "Name"));
                                    themeView.descriptionText.setText(TranslationResolver.resolve(manifest, "ShortDescription"));
                                    shouldShowReminder = true;
                                }
                            }

                            // Same two-roll scheme as the wallpaper branch, with themeRate and
                            // themeChancesRate. The theme reveal starts 733 ms into the box
                            // animation.
                            if (shouldShowReminder && config != null && AwardView.RANDOM.nextFloat() <= config.themeRate) {
                                Analytics.logEvent("Lucky_Award_Theme_Shown");
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_THEME;
                                if (awardView.getThemeView().getParent() == null) {
                                    awardView.getThemeView().setTag("view_tag_on_ad_container");
                                    awardView.getBoxView().addView(awardView.getThemeView(), 0);
                                }

                                awardView.getThemeView().contentView.setVisibility(View.INVISIBLE);
                                awardView.getBoxView().setVisibility(View.GONE);
                                awardView.addView(awardView.getBoxView());
                                if (awardView.animatorSet != null && awardView.animatorSet.isRunning()) {
                                    awardView.animatorSet.end();
                                    awardView.getBoxView().setVisibility(View.GONE);
                                }

                                AnimatorSet themeAnimatorSet = awardView.getThemeView().getThemeAnimation();
                                themeAnimatorSet.setStartDelay(733L);
                                themeAnimatorSet.addListener(new AwardView$3(awardView));
                                awardView.animatorSet = new AnimatorSet();
                                awardView.animatorSet.playTogether(new Animator[]{awardView.getBoxView().getBoxAnimation(), themeAnimatorSet});
                                awardView.animatorSet.start();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                            } else if (config != null && !(AwardView.RANDOM.nextFloat() <= config.themeChancesRate)) {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_NOTHING;
                                awardView.showNothing();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.h, false);
                                awardView.shouldRefresh = false;
                            } else {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_CHANCES;
                                awardView.getBoxView().setVisibility(View.GONE);
                                if (awardView.getChancesView().getParent() == null) {
                                    awardView.getChancesView().setTag("view_tag_on_ad_container");
                                    awardView.getBoxView().addView(awardView.getChancesView(), 0);
                                }

                                awardView.getChancesView().setVisibility(View.INVISIBLE);
                                awardView.addView(awardView.getBoxView());
                                awardView.chancesAnimator = awardView.getChancesAnimation();
                                awardView.playChancesAnimation();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                                awardView.shouldRefresh = false;
                            }
                        }
                    } else {
                        // The roll is held in a one-element array so the lambda can reach it.
                        // runOnce gives AwardView.rollFirstAward that array once per the
                        // "pref_key_first_award" key.
                        int[] roll = new int[]{AwardView.RANDOM.nextInt(10)};
                        PrefsManager.get(AppContext.context).runOnce(() -> AwardView.rollFirstAward(roll), "pref_key_first_award");
                        // A roll of 0 to 5 gives a toy, 6 to 8 gives chances, and 9 gives nothing.
                        // With success set to true (a task reward), the result is always a toy.
                        // For example, roll 7 with success false gives chances.
                        if (roll[0] > 5 && !success) {
                            if (roll[0] <= 8) {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_CHANCES;
                                awardView.getBoxView().setVisibility(View.GONE);
                                if (awardView.getChancesView().getParent() == null) {
                                    awardView.getChancesView().setTag("view_tag_on_ad_container");
                                    awardView.getBoxView().addView(awardView.getChancesView(), 0);
                                }

                                awardView.getChancesView().setVisibility(View.INVISIBLE);
                                awardView.addView(awardView.getBoxView());
                                awardView.chancesAnimator = awardView.getChancesAnimation();
                                awardView.playChancesAnimation();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                            } else {
                                ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_NOTHING;
                                awardView.showNothing();
                                awardView.musicPlayer.play(awardView.getContext(), R.raw.h, false);
                            }

                            awardView.shouldRefresh = false;
                        } else {
                            ((LuckyActivity)awardView.getContext()).awardType = AwardType.AWARD_TOY;
                            awardView.getBoxView().setVisibility(View.GONE);
                            if (awardView.getToyView().getParent() == null) {
                                awardView.getToyView().setTag("view_tag_on_ad_container");
                                awardView.getBoxView().addView(awardView.getToyView(), 0);
                            }

                            awardView.addView(awardView.getBoxView());
                            AnimatorSet boxAnimatorSet;
                            if (awardView.animatorSet != null && awardView.animatorSet.isRunning()) {
                                awardView.animatorSet.end();
                                awardView.getBoxView().setVisibility(View.GONE);
                            }

                            boxAnimatorSet = awardView.getBoxView().getBoxAnimation();
                            awardView.getToyView().prepare();
                            // The toy is prepared first and revealed by ToyRevealTask 300 ms after
                            // the box animation starts.
                            awardView.postDelayed(new ToyRevealTask(awardView, success), 300L);
                            awardView.animatorSet = new AnimatorSet();
                            awardView.animatorSet.playTogether(new Animator[]{boxAnimatorSet});
                            awardView.animatorSet.start();
                            awardView.musicPlayer.play(awardView.getContext(), R.raw.i, false);
                        }
                    }
                    break;
                case NETWORK_ERROR:
                    // The no-network view starts 367 ms into the box animation. awardType is not
                    // changed here, so hideAward grants no chances for it.
                    Analytics.logEvent("Lucky_Award_Nonet_Shown");
                    awardView.getBoxView().setVisibility(View.GONE);
                    if (awardView.getNetworkErrorView().getParent() == null) {
                        awardView.getNetworkErrorView().setTag("view_tag_on_ad_container");
                        awardView.getBoxView().addView(awardView.getNetworkErrorView(), 0);
                    }

                    awardView.addView(awardView.getBoxView());
                    if (awardView.animatorSet != null && awardView.animatorSet.isRunning()) {
                        awardView.animatorSet.end();
                        awardView.boxView.setVisibility(View.GONE);
                    }

                    AnimatorSet boxNoNetworkAnimatorSet = awardView.getBoxView().getBoxAnimation();
                    AnimatorSet ns = awardView.networkErrorView.getNoNetworkAnimation();
                    ns.setStartDelay(367L);
                    awardView.animatorSet = new AnimatorSet();
                    awardView.animatorSet.playTogether(new Animator[]{boxNoNetworkAnimatorSet, ns});
                    awardView.animatorSet.start();
                    break;
                default:
                    break;
            }

            awardView.getContext();
            // Background music is paused while the award shows; hideAward resumes it.
            preloadAds();
            awardView.musicPlayer.pause();
        }

        // Only awards from a catch are logged here; task-reward awards are left out.
        if (!success) {
            switch(this.awardType) {
                case AWARD_TOY:
                    Analytics.logEvent("Lucky_Award_Toy_Catch");
                    break;
                case AWARD_CHANCES:
                    Analytics.logEvent("Lucky_Award_3Grabs_Catch");
                    break;
                case AWARD_NOTHING:
                    Analytics.logEvent("Lucky_Award_Nothing_Catch");
                    break;
                default:
                    break;
            }
        }

        // A chances award adds 3 grabs on close, so it is not counted as running out.
        if (!AwardType.AWARD_CHANCES.equals(this.awardType) && this.getGrabsLeft() == 0) {
            Analytics.logEvent("Lucky_GrabTimes_RunOut");
        }

    }

    /**
     * Pauses the game and the music, rebuilds the window around the recycler container and
     * refreshes its adapter. When a new toy exists, it marks the placeholder as pending. It then
     * restarts the blink and slides the window up from one screen height below over 300 ms.
     * onBackPressed and the dismiss listener undo this.
     */
    private void showCollection() {
        this.gameController.setPaused(true);
        this.musicPlayer.pause();
        CollectionView view = this.collectionView;
        view.removeAllViews();
        view.addView(view.getRecyclerViewContainer());
        view.setVisibility(View.VISIBLE);
        view.adapter.notifyDataSetChanged();
        view.isShowing = true;
        if (CollectionView.hasNewToy) {
            view.adapter.placeholderPending = true;
        }

        view.blinkHandler.sendEmptyMessageDelayed(0, 460L);
        view.isClosing = false;
        view.setTranslationY((float)DisplayUtils2.getScreenHeight(view.getContext()));
        view.animate().translationY(0.0F).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new CollectionView$3(view)).start();
        view.headerView = view.findViewById(R.id.b2e);
        view.footerView = view.findViewById(R.id.b2f);
        Analytics.logEvent("Lucky_CollectionWindow_Show");
    }

    public static void preloadAds() {
        // Clears the "Game" placement in ExpressAdManager2 and loads the unlock-guide ad.
        ExpressAdManager2.clearPlacement("Game");
        AdLoader3.load(AdPlacement.UNLOCK_GUIDE);
    }

    public final int getGrabsLeft() {
        // Returns 0 before a controller exists.
        return this.gameController != null ? this.gameController.chances : 0;
    }

    public final void hideAward(String method) {
        // A null method skips the close event. Otherwise the name is built from the state label;
        // for example, AWARD_SMALL closed by "Back" logs "Lucky_Award_Small_Closed" with Method
        // "Back".
        if (method != null) {
            Analytics.logEvent("Lucky_Award_" + this.viewState.label + "_Closed", new String[]{"Method", method});
        }

        if (this.awardType == AwardType.AWARD_CHANCES) {
            this.gameController.addChances(3);
        }

        this.awardType = AwardType.AWARD_INIT;
        AwardView award = this.awardView;
        award.getChildCount();
        // The award views are removed. Only if shouldRefresh is still true, meaning a real
        // wallpaper or theme was shown, is the next one of that kind fetched, keyed by the award
        // view's state. The flag is then reset to true for the next award.
        award.removeAwardViews();
        if (award.shouldRefresh) {
            if (award.viewState == LuckyActivity.ViewState.AWARD_SMALL) {
                DesktopSettings.getInstance().refreshWallpaper(true);
            } else if (award.viewState == LuckyActivity.ViewState.AWARD_LARGE) {
                DesktopSettings.getInstance().refreshTheme(true);
            }
        }

        award.shouldRefresh = true;
        if (award.animatorSet != null && award.animatorSet.isRunning()) {
            award.animatorSet.end();
        }

        if (award.chancesAnimator != null && award.chancesAnimator.isRunning()) {
            award.chancesAnimator.end();
        }

        award.maskView.setVisibility(View.GONE);
        award.musicPlayer.resume();
        // A pending task reward is chained straight into another small green award, and viewState
        // stays non-GAME. Otherwise the game resumes in GAME.
        if (!this.paused && PrefsManager.get(AppContext.context).getBoolean("pref_key_should_show_task_reward", false)) {
            this.showAward(LuckyActivity.ViewState.AWARD_SMALL, GiftItem.BoxColor.GREEN, true);
            PrefsManager.get(AppContext.context).putBoolean("pref_key_should_show_task_reward", false);
        } else {
            this.gameController.resume();
            this.viewState = LuckyActivity.ViewState.GAME;
        }

    }

    @Override
    public final void refreshGameView() {
        this.gameScene.invalidate();
    }

    @Override
    public final void updateChances(int chances) {
        // The chance count is zero-padded to three digits; for example, 7 shows as "007". The go
        // button is told whether any chance is left.
        String chancesStr = String.format(Locale.US, "%03d", chances);
        this.chanceText.setText(this.getString(R.string.xg, chancesStr));
        if (this.goButton != null) {
            this.goButton.setHasChanceLeft(chances != 0);
        }

    }

    @Override
    public final void updateCountdown(int countdownSeconds) {
        int min = 10;
        int sec = 0;
        if (countdownSeconds != -1) {
            min = countdownSeconds / 60;
            sec = countdownSeconds % 60;
        }

        this.timeLabel = this.getString(R.string.xh, String.format(Locale.US, "%02d:%02d", min, sec));
        this.timeText.setText(this.timeLabel);
    }

    @Override
    public final void onShown3() {
    }

    @Override
    public final void onClicked() {
        this.adClickState.clicked = true;
    }

    @Override
    public final void onClosed() {
        if (this.interstitialAd != null) {
            this.interstitialAd.release();
            this.interstitialAd = null;
        }

        if (this.pendingAward != null) {
            this.gameController.setPaused(true);
            this.pendingAward.run();
        } else {
            this.gameController.resume();
            if (this.musicPlayer != null) {
                this.musicPlayer.startBackground(this);
            }
        }

    }

    /**
     * Buckets the whole seconds since onCreate; for example, 75 s fails the check against 60 and
     * passes the one against 90, giving "1min-1.5min".
     */
    private String formatPlayDuration() {
        long duration = (System.currentTimeMillis() - this.startTime) / 1000L;
        return duration <= 5L ? "0-5s" : (duration <= 10L ? "5-10s" : (duration <= 20L ? "10-20s" : (duration <= 30L ? "20-30s" : (duration <= 60L ? "30s-1min" : (duration <= 90L ? "1min-1.5min" : (duration <= 120L ? "1.5min-2min" : (duration <= 300L ? "2-5min" : (duration <= 480L ? "5min-8min" : ">8min"))))))));
    }

    private void hideGuide() {
        // Removes the go guide from the root layout whenever one has been set.
        if (this.goGuide != null) {
            this.rootLayout.removeView(this.goGuide);
        }

    }

    /**
     * The labels are placed into the award close event names built by hideAward.
     */
    public static enum ViewState {
        GAME("Game"),
        TRANSITION("Transition"),
        NETWORK_ERROR("NoNet"),
        AWARD_BOMB("Bomb"),
        AWARD_SMALL("Small"),
        AWARD_LARGE("Large"),
        EXIT_COLLECT("ExitCollect");

        String label;

        ViewState(String label) {
            this.label = label;
        }
    }

    /**
     * Holds the time of the last start that did not follow an ad click, and whether the current
     * interstitial was clicked. The byte constructor only delegates to the private one.
     */
    static final class AdClickState {
        long startTime;
        boolean clicked;

        private AdClickState() {
        }

        AdClickState(byte unused) {
            this();
        }
    }
}
