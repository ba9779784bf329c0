package com.melnovio.theme.personalized.home.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.bravoria.cashcenter.CashCenterActivity;
import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.GameListActivity;
import com.bravoria.gamecenter.H5GameTestActivity;
import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.withdraw.WithdrawInfoActivity;
import com.bravoria.cashcenter.withdraw.WithdrawRecordActivity;
import com.bravoria.cashcenter.withdraw.WithdrawSuccessActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelLayout;
import com.melnovio.theme.personalized.home.AppInfoProvider2;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.LuckyDrawPrefs;
import com.melnovio.theme.personalized.home.LuckyDrawResultDialog;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;
import com.melnovio.theme.personalized.home.game.luckydraw.ScratchView;
import com.melnovio.theme.personalized.home.GameBasketballDialog;
import com.melnovio.theme.personalized.home.GamePromotionManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.GameError;
import com.melnovio.theme.personalized.home.GameHomeManager;
import com.melnovio.theme.personalized.home.GameInfo;
import com.melnovio.theme.personalized.home.GameInfoLoader;
import com.melnovio.theme.personalized.home.GameItem;
import com.melnovio.theme.personalized.home.H5GameEnvironment;
import com.melnovio.theme.personalized.home.H5GameManager;
import com.melnovio.theme.personalized.home.StatEvent;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ResultCallback2;
import com.melnovio.theme.personalized.home.StatTracker;
import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.GameController;
import com.melnovio.theme.personalized.home.GiftItem;
import com.melnovio.theme.personalized.home.ToyCollection;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.vallara.internal.h5game.GameActivity;

import org.json.JSONObject;

import localserver.RewardsServer;
import localserver.RewardsServerCoins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Jobs of the games-rewards part; each test makes the startup steps it needs. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.melnovio.theme.personalized.home.AppContext.class)
public class GamesRewardsJobsTest {

    /**
     * The game center's intent opens Fall Master; after the guide, a round where the player
     * taps their ball down ends as a win, and a round left alone ends as a loss.
     */
    @Test
    public void fallMasterRoundsEndByTheFirstBallToLand() {
        Intent intent = new Intent("launcher.action.game.fallmaster")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(FallMasterProActivity.class.getName(), target.activityInfo.name);

        ActivityController<FallMasterProActivity> controller =
                Robolectric.buildActivity(FallMasterProActivity.class, intent).setup();
        FallMasterProActivity activity = controller.get();
        TextView result = (TextView) activity.findViewById(R.id.fall_master_result);
        assertTrue(activity.overlayShowing);
        activity.findViewById(R.id.fall_master_overlay_close).performClick();
        assertFalse(activity.overlayShowing);

        activity.findViewById(R.id.fall_master_play).performClick();
        assertTrue(activity.firstScene.isRunning() && activity.secondScene.isRunning());
        for (int i = 0; i < 6; i++) {
            activity.firstScene.performClick();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.fall_master_won), result.getText().toString());
        assertFalse(activity.secondScene.isRunning());

        activity.findViewById(R.id.fall_master_play).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.fall_master_lost), result.getText().toString());

        activity.findViewById(R.id.tg).performClick();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tg).getVisibility());
        controller.pause().stop().destroy();
    }

    /** What InitCashCenterTask gives the tracker at startup (LauncherApplication$10/$11). */
    private static void initCashCenter() {
        CashCenterTracker tracker = CashCenterTracker.getInstance();
        tracker.appInfoProvider = new AppInfoProvider2() {
            @Override public String getAppId() { return "Game"; }
            @Override public String getChannel() { return "CashCenter"; }
            @Override public String getAppVersion() { return "Cash"; }
        };
        tracker.statTracker = new StatTracker() {
            @Override public void track(String eventId, Map<String, String> data, boolean hasPi) { }
            @Override public void setEnabled(boolean enabled) { }
        };
    }

    private static void awaitSpinEnd(LotteryWheelLayout wheel) throws InterruptedException {
        for (int i = 0; i < 100 && wheel.spinView.isSpinning; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(wheel.spinView.isSpinning);
    }

    /** Lets the loopback server's answer reach the main looper until the text shows. */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * The cash center asks the rewards server (the shipped CashCenterURL) for the user and
     * shows the coin balance and the spins left.
     */
    @Test
    public void cashCenterShowsTheServersBalanceAndSpins() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            initCashCenter();
            CashCenterActivity activity = Robolectric.buildActivity(CashCenterActivity.class).setup().get();
            awaitText((TextView) activity.findViewById(R.id.tv_times_left), String.valueOf(RewardsServer.SPINS_PER_PERIOD));
            assertEquals("0", ((TextView) activity.findViewById(R.id.tv_current_coin)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * The wheel loads the user from the rewards server, a spin is turned by
     * the server and ends in a reward or, with no interstitial to show, in NoAdDialog; with no
     * spins left a spin is refused and the count-limit dialog says so; its button closes it.
     */
    @Test
    public void cashWheelSpinsOnTheServerAndRefusesWithNoSpinsLeft() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            initCashCenter();
            // The server's wheel stops on its 2000-coin prize.
            org.robolectric.util.ReflectionHelpers.setField(server, "random", new java.util.Random() {
                @Override public int nextInt(int bound) { return 7; }
            });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryWheelActivity.class);
            LotteryWheelActivity activity = Robolectric.buildActivity(LotteryWheelActivity.class, intent).setup().get();
            LotteryWheelLayout wheel = (LotteryWheelLayout) activity.findViewById(R.id.lottery_layout);
            for (int i = 0; i < 100 && shadowOf(wheel.spinView.spinButton).getOnClickListener() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            wheel.spinView.spinButton.performClick();
            assertTrue(wheel.spinView.isSpinning);
            awaitSpinEnd(wheel);
            android.app.FragmentManager dialogs = activity.getFragmentManager();
            dialogs.executePendingTransactions();
            assertNotNull(dialogs.findFragmentByTag("RewardDialog2"));
            // Once the reward dialog closes, the wheel's own balance shows the win.
            wheel.onDismissed();
            awaitText((TextView) wheel.findViewById(R.id.tv_current_coin), "2,000");

            // A spin that wins nothing finds no interstitial for the wheel's placement; its
            // "Try again" spins the wheel again.
            wheel.onSpinResult(0, RewardsServer.SPINS_PER_PERIOD - 1);
            dialogs.executePendingTransactions();
            android.app.DialogFragment noAd = (android.app.DialogFragment) dialogs.findFragmentByTag("NoAdDialog");
            noAd.getView().findViewById(R.id.btn_try_again).performClick();
            assertTrue(wheel.spinView.isSpinning);
            awaitSpinEnd(wheel);

            // With every box open, the box bubble no longer counts spins to a next box.
            org.robolectric.util.ReflectionHelpers.setField(server, "spinsLeft", 0);
            java.util.Arrays.fill((boolean[]) org.robolectric.util.ReflectionHelpers.getField(server, "boxesOpened"), true);
            android.view.View bubble = wheel.findViewById(R.id.lottery_progress_bubble);
            wheel.setSpinProgress(0);
            // The box query answers on the server's thread: up to 10 s under a loaded machine.
            for (int i = 0; i < 200 && bubble.getVisibility() == android.view.View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(android.view.View.GONE, bubble.getVisibility());

            wheel.spinView.setRemainingSpinTimes(0);
            wheel.spinView.spinButton.performClick();
            assertFalse(wheel.spinView.isSpinning);
            dialogs.executePendingTransactions();
            android.app.DialogFragment limit = (android.app.DialogFragment) dialogs.findFragmentByTag("CountLimitDialog");
            limit.getView().findViewById(R.id.btn_try_again).performClick();
            dialogs.executePendingTransactions();
            assertNull(dialogs.findFragmentByTag("CountLimitDialog"));
        } finally {
            server.stop();
        }
    }

    /**
     * The lucky cash first reward is claimed once on the server; the cash center then shows
     * the coins and no longer offers it.
     */
    @Test
    public void firstRewardIsClaimedOnce() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            initCashCenter();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstRewardActivity.class)
                    .putExtra("intent_extra_first_reward_coins", RewardsServer.FIRST_REWARD_COINS)
                    .putExtra("intent_extra_exchange_rate", RewardsServer.EXCHANGE_RATE);
            FirstRewardActivity reward = Robolectric.buildActivity(FirstRewardActivity.class, intent).setup().get();
            reward.findViewById(R.id.btn_get).performClick();
            for (int i = 0; i < 100 && !reward.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertTrue(reward.isFinishing());

            CashCenterActivity center = Robolectric.buildActivity(CashCenterActivity.class).setup().get();
            awaitText((TextView) center.findViewById(R.id.tv_current_coin), "10,000");
            assertEquals(android.view.View.GONE, center.findViewById(R.id.content_item_first_launch).getVisibility());

            // The reward was announced to the cash center; the wheel opened later does not announce it again.
            LotteryWheelActivity wheel = Robolectric.buildActivity(LotteryWheelActivity.class).setup().get();
            LotteryWheelLayout layout = (LotteryWheelLayout) wheel.findViewById(R.id.lottery_layout);
            for (int i = 0; i < 100 && org.robolectric.util.ReflectionHelpers.getField(layout, "userInfo") == null; i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            wheel.getFragmentManager().executePendingTransactions();
            assertNull(wheel.getFragmentManager().findFragmentByTag("RewardDialog2"));
        } finally {
            server.stop();
        }
    }

    /**
     * The withdraw tiers come from the server; for the chosen tier a malformed PayPal
     * e-mail is refused, a good one is confirmed, the request is recorded by the server, the
     * success screen opens and the record lists it.
     */
    @Test
    public void withdrawRefusesABadEmailAndRecordsTheRequest() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        RewardsServerCoins.set(server, 60000);
        server.start();
        try {
            initCashCenter();
            // The tiers come from the server; the first ($5) is chosen.
            com.bravoria.cashcenter.withdraw.WithdrawActivity tiers =
                    Robolectric.buildActivity(com.bravoria.cashcenter.withdraw.WithdrawActivity.class).setup().get();
            awaitText((TextView) tiers.findViewById(R.id.withdraw_balance_tv), "60,000");
            tiers.findViewById(R.id.withdraw_list_item_1).performClick();
            tiers.findViewById(R.id.withdraw_btn).performClick();
            Intent intent = shadowOf(tiers).getNextStartedActivity();
            assertEquals(WithdrawInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(5, intent.getIntExtra("cash", 0));
            ActivityController<WithdrawInfoActivity> controller = Robolectric.buildActivity(WithdrawInfoActivity.class, intent).setup();
            WithdrawInfoActivity info = controller.get();
            android.widget.EditText email = (android.widget.EditText) info.findViewById(R.id.input_edit_text);
            email.setText("not-an-email");
            info.findViewById(R.id.submit_btn).performClick();
            assertEquals(info.getString(R.string.cash_center_withdraw_incorrect_email),
                    String.valueOf(((android.support.design.widget.TextInputLayout) info.findViewById(R.id.input_layout)).getError()));

            email.setText("player@mail.example");
            info.findViewById(R.id.submit_btn).performClick();
            info.findViewById(R.id.withdraw_confirm_btn).performClick();
            Intent next = null;
            for (int i = 0; i < 100 && (next = shadowOf(info).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertNotNull(next);
            assertEquals(WithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());

            WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
            android.support.v7.widget.RecyclerView list =
                    (android.support.v7.widget.RecyclerView) records.findViewById(R.id.withdraw_record_list);
            for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** A withdraw request that the server fails tells the user so on the info screen. */
    @Test
    public void aFailedWithdrawRequestTellsTheUser() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 18460), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            initCashCenter();
            WithdrawInfoActivity info = Robolectric.buildActivity(WithdrawInfoActivity.class,
                    new Intent().putExtra("cash", 5)).setup().get();
            ((android.widget.EditText) info.findViewById(R.id.input_edit_text)).setText("player@mail.example");
            info.findViewById(R.id.submit_btn).performClick();
            info.findViewById(R.id.withdraw_confirm_btn).performClick();
            for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(info.getString(R.string.cash_center_withdraw_no_network),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Playing a game starts the H5 host, which loads the game page in its WebView with the
     * H5GameBridge; quitting through the close dialog ends the activity.
     */
    @Test
    public void h5GameLoadsInTheHostAndQuits() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        H5GameManager.init(app);
        H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
        String url = "https://games.service.example/hoops/index.html";
        GameItem item = new GameItem(new JSONObject().put("id", "hoops").put("title", "Hoops")
                .put("url", url).put("channel", ""));
        GameAd game = new GameAd(app, item);
        game.setStatListener(new GameAd.StatListener() {
            @Override public void onStatEvent(StatEvent event) { }
            @Override public void onRelease() { }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        GameActivity activity = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The toolbar carries the game's own title only, not the app's label.
        assertEquals("", String.valueOf(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.h5_game_toolbar)).getTitle()));
        assertEquals("Hoops", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        android.webkit.WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("H5GameBridge"));

        activity.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /**
     * A game that asks for a rewarded video while none is loaded is told why, and gets no
     * reward; a load that finds no ad tells the loader's message, quoted once.
     */
    @Test
    public void aRewardedVideoWithNoAdLoadedGivesNoReward() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        H5GameManager.init(app);
        H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
        GameAd game = new GameAd(app, new GameItem(new JSONObject().put("id", "hoops").put("title", "Hoops")
                .put("url", "https://games.service.example/hoops/index.html").put("channel", ""))).setRewardedVideoId("video");
        game.setStatListener(new GameAd.StatListener() {
            @Override public void onStatEvent(StatEvent event) { }
            @Override public void onRelease() { }
        });
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.webkit.WebView web = findWebView(activity.getWindow().getDecorView());
        com.melnovio.theme.personalized.home.JsBridge bridge =
                (com.melnovio.theme.personalized.home.JsBridge) shadowOf(web).getJavascriptInterface("H5GameBridge");
        bridge.invoke("initializeAsync", "{\"handler\":\"game\"}");
        bridge.invoke("ad.showRewardedVideoAsync", "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("game._invokeDidFinish('ad.showRewardedVideoAsync','no_ad_loaded')", shadowOf(web).getLastEvaluatedJavascript());
        bridge.invoke("ad.loadRewardedVideoAsync", "");
        shadowOf(bridge.gameView.getAdHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("game._invokeDidFinish('ad.loadRewardedVideoAsync','No fill')", shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * Cash center games: the H5 game list comes from the game server (the shipped H5GameListURL),
     * and the Basketball card's game ("1") then plays in the H5 host.
     */
    @Test
    public void cashCenterGamePlaysFromTheServersList() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            initCashCenter();
            H5GameManager.init(app);
            H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
            assertNotNull(loadGameInfo());
            assertEquals(5, GameInfoLoader.getCachedGameInfo().games.length);

            CashCenterTracker.getInstance().showGameAd(app, "1");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, started).setup();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("http://127.0.0.1:8711/games/basketball/index.html",
                    shadowOf(findWebView(controller.get().getWindow().getDecorView())).getLastLoadedUrl());

        } finally {
            server.stop();
        }
    }

    /**
     * A preset quick game from the config's game list opens in H5GameTestActivity, which
     * loads the quick-game URL of the config's game resource.
     */
    @Test
    public void quickGameOpensItsConfigUrl() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        H5GameManager.init(app);
        H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
        Game quickGame = null;
        for (Game game : Game.loadGames()) {
            if (Game.presetPackages.contains(game.packageId)) {
                quickGame = game;
            }
        }
        assertNotNull(quickGame);
        GameHomeManager.getInstance().openGame(app, quickGame, false, "test");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameTestActivity.class.getName(), started.getComponent().getClassName());
        H5GameTestActivity activity = Robolectric.buildActivity(H5GameTestActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:8711/games/geometry-dash/index.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Asks the game server for its list, as InitGameCenterTask does at start, and waits for it. */
    private static GameInfo loadGameInfo() throws InterruptedException {
        final GameInfo[] loaded = {null};
        new GameInfoLoader().requestGameInfo(new ResultCallback2<GameInfo>() {
            @Override public void onSuccess(GameInfo result) { loaded[0] = result; }
            @Override public void onError(GameError error) { }
        });
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return loaded[0];
    }

    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.List<String> texts(android.view.View view, java.util.List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The game center lists the config's games merged with the game server's list, with
     * its sections and categories; a listed game opens in the H5 host.
     */
    @Test
    public void gameCenterListsTheMergedGames() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            H5GameManager.init(app);
            H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
            // At startup the game manager fetches the server's list (InitGameCenterTask); the
            // game center then merges it with the config's games.
            loadGameInfo();
            GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
            android.support.v7.widget.RecyclerView list =
                    (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            java.util.List<String> shown = texts(list, new java.util.ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("Lucky Claw"));
            assertTrue(shown.toString(), shown.contains("Basketball"));
            assertTrue(shown.toString(), shown.contains(activity.getString(R.string.sports)));
            // Editors' choice lists its games top to bottom, each row as wide as the list.
            android.view.View row = findText(list, "Slot Casino");
            while (!row.hasOnClickListeners()) {
                row = (android.view.View) row.getParent();
            }
            assertTrue(row.getWidth() > 600);

            // A category opens its games' page.
            AutopilotEventLogger.context = app;
            android.view.View tile = findText(list, activity.getString(R.string.sports));
            while (!tile.hasOnClickListeners()) {
                tile = (android.view.View) tile.getParent();
            }
            tile.performClick();
            android.app.Activity category = Robolectric.buildActivity(com.bravoria.gamecenter.GameListCategoryActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(texts(category.findViewById(R.id.recycler_view), new java.util.ArrayList<String>()).contains("Basketball"));

            // Opening a listed game starts the H5 host.
            row = findText(list, "Basketball");
            while (!row.hasOnClickListeners()) {
                row = (android.view.View) row.getParent();
            }
            row.performClick();
            assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * The desktop recommendation: the basketball dialog plays its title, then reveals the
     * game card; a tap on the card opens the game in the H5 host and closes the dialog.
     */
    @Test
    public void basketballRecommendationOpensItsGame() throws Exception {
        RewardsServer server = new RewardsServer(18460);
        server.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            H5GameManager.init(app);
            H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
            AutopilotEventLogger.context = app;
            loadGameInfo();
            Game basketball = null;
            for (Game game : Game.loadGames()) {
                if ("1".equals(game.packageId)) {
                    basketball = game;
                }
            }
            BaseDialogActivity host = Robolectric.buildActivity(BaseDialogActivity.class).setup().get();
            host.showDialogFragment(GameBasketballDialog.newInstance(basketball));
            host.getFragmentManager().executePendingTransactions();
            android.view.View card = host.getFragmentManager().findFragmentByTag("dialog_fragment").getView().findViewById(R.id.anv);
            assertFalse(card.hasOnClickListeners());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(1f, card.getAlpha(), 0.01f);

            card.performClick();
            assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(((android.app.DialogFragment) host.getFragmentManager().findFragmentByTag("dialog_fragment")).getDialog());
        } finally {
            server.stop();
        }
    }

    /**
     * The lucky draw's scratch card; scratching off most of the cover counts a play and shows
     * the result, closing it deals the next card, and once today's 20 plays are used the card stays
     * closed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void luckyDrawScratchesCardsUpToTheDailyLimit() {
        LuckyDrawActivity activity = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ScratchView card = activity.drawLayout.scratchPanel.scratchCard;
        TextView times = (TextView) activity.findViewById(R.id.lucky_draw_times);
        assertEquals(activity.getString(R.string.lucky_draw_times_left, 20), times.getText().toString());

        scratch(card);
        assertEquals(1, LuckyDrawPrefs.getTodayPlayCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        closeResult(activity);
        assertFalse(card.completed);
        assertEquals(activity.getString(R.string.lucky_draw_times_left, 19), times.getText().toString());

        PrefsManager.getPrefs("_lucky_draw").putInt("pref_play_times_today", 19);
        scratch(card);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        closeResult(activity);
        assertEquals(activity.getString(R.string.lucky_draw_no_more_today), times.getText().toString());
        assertFalse(card.isEnabled());
    }

    /** Leaving during the recommend guide and coming back shows the card the guide hid. */
    @Test
    public void luckyDrawShowsTheCardOnReturnAfterTheGuide() {
        // Frames follow the clock, so the guide's fade ends while the activity is stopped.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent = new Intent().putExtra("is_start_from_recommend", true);
        ActivityController<LuckyDrawActivity> controller = Robolectric.buildActivity(LuckyDrawActivity.class, intent).setup();
        controller.pause().stop();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        controller.start().resume();
        assertEquals(android.view.View.VISIBLE, controller.get().drawLayout.getVisibility());
    }

    /** Wipes the card's cover row by row with one finger stroke. */
    private static void scratch(ScratchView card) {
        long now = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 20) {
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 0, y + 10, 0));
        }
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
        assertTrue(card.completed);
    }

    /** Taps the result dialog's button. */
    private static void closeResult(LuckyDrawActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        android.app.Fragment result = activity.getFragmentManager().findFragmentByTag("dialog_fragment");
        assertTrue(result instanceof LuckyDrawResultDialog);
        result.getView().findViewById(R.id.ajx).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The desktop float guide rotates the promoted games and retires one on its sixth show. */
    @Test
    public void aDesktopGamePromotionIsRetiredOnItsSixthShow() {
        String first = GamePromotionManager.pickNextPromotion();
        assertTrue(GamePromotionManager.promotionIds.contains(first));
        assertTrue(PrefsManager.getInstance(AppContext.promotionPrefs).getStringList("PREF_KEY_PROMOTION_LIST").contains("41"));
        for (int i = 0; i < 6; i++) {
            GamePromotionManager.recordPromotionShown("41", false);
        }
        assertFalse(PrefsManager.getInstance(AppContext.promotionPrefs).getStringList("PREF_KEY_PROMOTION_LIST").contains("41"));
    }


    /**
     * The lucky intent opens the claw game; Go over a box in reach uses a chance and opens
     * the box (a player's first award is a toy, kept in the collection); closing it opens the
     * collection once; with no chance left Go grabs nothing and the wait shows. (The activity is not
     * resumed: its frame loop is not paced under Robolectric.)
     */
    @Test
    public void luckyClawGrabsABoxIntoTheToyCollection() {
        AutopilotEventLogger.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("launcher.action.game.lucky")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LuckyActivity.class.getName(), target.activityInfo.name);
        LuckyActivity activity = Robolectric.buildActivity(LuckyActivity.class, intent)
                .create().start().postCreate(null).visible().get();
        TextView chances = (TextView) activity.findViewById(R.id.wl);
        assertEquals(activity.getString(R.string.xg, "010"), chances.getText().toString());

        GiftItem box = new GiftItem(GiftItem.GiftType.SMALL_BOX, 1, false);
        box.depth = 2.6f;
        activity.gameController.gifts.add(box);
        activity.gameController.clawX = 1f;
        activity.findViewById(R.id.wu).performClick();
        assertEquals(activity.getString(R.string.xg, "009"), chances.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(LuckyActivity.AwardType.AWARD_TOY, activity.awardType);
        assertTrue(ToyCollection.isToyCollected(1));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(LuckyActivity.AwardType.AWARD_INIT, activity.awardType);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.b2s).getVisibility());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.b2s).getVisibility());

        activity.gameController.chances = 0;
        activity.findViewById(R.id.wu).performClick();
        assertNull(activity.gameController.grabAnimator);
        assertEquals(activity.getString(R.string.xh, "10:00"),
                ((TextView) activity.findViewById(R.id.wk)).getText().toString());
    }

    /**
     * The claw game's chances: each grab uses a chance; the last one starts the wait,
     * counted down to the screen, and when it has passed the chances come back.
     */
    @Test
    public void luckyClawChancesRunOutAndRefillAfterTheWait() {
        final int[] shown = {-1, 0};
        GameController game = new GameController(new GameController.ChanceCallback() {
            @Override public void updateChances(int chances) { shown[0] = chances; }
            @Override public void updateCountdown(int seconds) { shown[1] = seconds; }
            @Override public void refreshGameView() { }
            @Override public boolean isForeground() { return true; }
            @Override public boolean isDestroyed() { return false; }
        }, PrefsManager.getDefault());
        assertEquals(10, shown[0]);
        for (int i = 0; i < 10; i++) {
            game.startGrab(400L);
        }
        assertEquals(0, shown[0]);
        game.prepareFrames();
        game.frameCallback.doFrame(0L);
        assertEquals(600, shown[1]);
        PrefsManager.getDefault().putLong("lucky_chances_empty_time", System.currentTimeMillis() - 601_000L);
        game.frameCallback.doFrame(0L);
        assertEquals(10, shown[0]);
        assertEquals(-1, shown[1]);
        game.stop();
    }
}
