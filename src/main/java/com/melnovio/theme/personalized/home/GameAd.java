/*
 * Runs one game play and wires its ads and analytics: callers fill the public fields and call
 * setStatListener, which stamps the start time and launches GameActivity with this object. The
 * overridden hooks then route back here. pause reports level, round and play-time events, then
 * clears and persists the sessions. The ad hooks forward to adListener, and onAdShown also reports
 * an ad-show event. Events built here are sent only for default-channel games, through handleEvent
 * to whatever StatListener is set, and resume releases and drops that listener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import net.vallara.internal.h5game.GameActivity;

public final class GameAd extends SessionTracker3 {

    public String playerId;
    public String placement;
    public String adTag;
    public String title;
    public String label;
    public Bitmap icon;
    public double minValue = 0, maxValue = 1;
    public boolean closeable = true;
    public boolean skippable = true;
    public boolean enabled = true;
    public int priority;
    public long startTimeMillis;
    /**
     * Receives forwarded ad callbacks; every forwarding method checks it for null first, so it may
     * stay unset.
     */
    public AdListener2 adListener;
    /** Whether a default-channel game preloads its interstitial when it loads. */
    public boolean preloadAd = true;
    /** Whether a downloaded copy of the game is played instead of its url. */
    public boolean localEnabled = true;
    public int bannerBackgroundColor = Color.BLACK;

    /**
     * One id per ad type; getAdId returns null for a type that was never set.
     */
    private final HashMap<AdType, String> adIds = new HashMap<>();
    private StatListener statListener;
    private HashSet<String> blockedKeys = new HashSet<>();

    public GameAd(Context context, GameItem game) {
        super(context, game);
    }

    public final String getAdId(AdType adType) {
        return adIds.get(adType);
    }

    /**
     * Returns this so the deprecated setters chain; a second id for the same type replaces the
     * first.
     */
    private GameAd putAdId(AdType adType, String adId) {
        adIds.put(adType, adId);
        return this;
    }

    public final boolean isAllowed(String channel) {
        return !blockedKeys.contains(channel);
    }

    @Deprecated
    public final GameAd setInterstitialId(String adId) {
        return putAdId(AdType.INTERSTITIAL, adId);
    }

    @Deprecated
    public final GameAd setRewardedVideoId(String adId) {
        return putAdId(AdType.REWARDED_VIDEO, adId);
    }

    public final GameItem getGameItem() {
        return game;
    }

    /**
     * Registering the listener also starts a play, because it launches the game activity right
     * away, so set the other fields before calling it.
     */
    public final void setStatListener(StatListener statListener) {
        this.statListener = statListener;
        startTimeMillis = System.currentTimeMillis();
        GameActivity.launch(this);
    }

    @Override
    public final void handleEvent(StatEvent event) {
        // Drops events when no listener is set, and drops the null events that createEvent may
        // return.
        if (statListener != null && event != null) {
            statListener.onStatEvent(event);
        }
    }

    @Override
    public final void pause() {
        Analytics3 analytics = Analytics3.getInstance();
        // The name gets "_" plus the game id appended, so game id abc yields a name ending in
        // _abc.
        if (game.isDefaultChannel()) {
            StatEvent event = analytics.createEvent(game.getId(), placement, "h5_game_user_level", Double.valueOf(maxLevel), null);
            if (event != null) {
                event.name += "_" + game.getId();
                handleEvent(event);
            }
        }
        super.pause();
        GameScore sessionScore = mergeSessions();

        // Stat event
        if (game.isDefaultChannel()) {
            // Both events share this map, and player_id is added only when playerId is non-empty.
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(this.playerId)) {
                params.put("player_id", playerId);
            }
            double round = sessionScore.getRoundNum();
            // Converts lastDuration from milliseconds to seconds, rounding half up: 1499 gives
            // floor(1.999) = 1 and 1500 gives 2.
            double time = Math.floor((lastDuration + 500L) / 1000.);
            handleEvent(analytics.createEvent(game.getId(), placement, "h5_game_round", round, params));
            handleEvent(analytics.createEvent(game.getId(), placement, "h5_game_time", time, params));
        }

        // The sessions are cleared only after mergeSessions has folded them into sessionScore, and
        // then persistSessions runs on the emptied list.
        sessions.clear();
        super.persistSessions();
    }

    @Override
    public final void resume() {
        // After this, handleEvent drops every event until setStatListener is called again.
        if (statListener != null) {
            statListener.onRelease();
            statListener = null;
        }
    }

    @Override
    public final void onAdShown(boolean success, AdType adType) {
        if (adListener != null) {
            adListener.onAdShown(success, adType);
        }
        // The type value is the enum constant name such as INTERSTITIAL, not its label, because
        // AdType does not override toString.
        HashMap<String, Object> params = new HashMap<>();
        params.put("shown", success);
        if (adType != null) {
            params.put("type", adType.toString());
        }
        if (game.isDefaultChannel()) {
            handleEvent(Analytics3.getInstance().createEvent(game.getId(), placement, "h5_game_ad_show_chance_arrived", 0., params));
        }
    }

    @Override
    public final void onStop() {
        if (adListener != null) {
            adListener.onAdFailed();
        }
    }

    @Override
    public final void onQuit() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public final void onReset() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Whether the device runs Android KitKat or later.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public interface StatListener {
        void onStatEvent(StatEvent event);
        void onRelease();
    }

    public interface AdListener2 {
        void onAdShown(boolean success, AdType mAdType);
        void onAdFailed();
        void onAdLoaded();
        void onAdClicked();
    }

    public enum AdType {
        INTERSTITIAL("InterstitialAd"), REWARDED_VIDEO("RewardedVideo"), BANNER_320_50("Banner320_50");

        private final String label;

        AdType(String label) {
            this.label = label;
        }

        /**
         * Matches labels exactly and case-sensitively: "RewardedVideo" gives REWARDED_VIDEO, while
         * null or any other text gives null.
         */
        public static AdType fromLabel(String s) {
            if (INTERSTITIAL.label.equals(s)) {
                return INTERSTITIAL;
            }
            if (REWARDED_VIDEO.label.equals(s)) {
                return REWARDED_VIDEO;
            }
            if (BANNER_320_50.label.equals(s)) {
                return BANNER_320_50;
            }
            return null;
        }
    }
}
