/*
 * Keeps per-game play statistics across launches: stat objects appended from the game are held in
 * sessions and saved as a JSON array in a cache file named after the game id, which the
 * constructor reloads. Timing runs through startTime, which pause folds into lastDuration and
 * totalTime, while subclasses supply event, ad and lifecycle handling.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionTracker3
{
    protected final GameItem game;
    private final String cachePath;
    protected final Logger2 logger;
    protected final ArrayList<GameScore> sessions = new ArrayList<>();
    protected long totalTime = 0L;
    protected long lastDuration = 0L;
    public long startTime = 0L;
    protected int maxLevel = 0;

    /**
     * Combines all sessions into one stat stamped now: high_score and challenging_levels take the
     * maximum, reward_offline and round_num are summed. High scores 10 and 25 with rounds 2 and 3
     * give 25 and 5; no sessions give an empty object.
     */
    protected final GameScore mergeSessions()
    {
        GameScore stat = new GameScore(new JSONObject(), System.currentTimeMillis());
        for (GameScore s : this.sessions)
        {
            try
            {
                stat.json.put("high_score", Math.max(stat.getHighScore(), s.getHighScore()));
                stat.json.put("challenging_levels", Math.max(stat.getChallengingLevels(), s.getChallengingLevels()));
                stat.json.put("reward_offline", stat.getRewardOffline() + s.getRewardOffline());
                JSONObject statJson = stat.json;
                int roundNum = stat.getRoundNum();
                int num = s.getRoundNum();
                statJson.put("round_num", roundNum + num);
            }
            catch (JSONException thr)
            {
            }
        }
        return stat;
    }

    protected final boolean persistSessions()
    {
        // With nothing to keep, the cache file is deleted; the result is false when no file
        // existed.
        if (this.sessions.isEmpty())
        {
            return new File(this.cachePath).delete();
        }
        JSONArray cache = new JSONArray();
        Iterator<GameScore> it = this.sessions.iterator();
        while (it.hasNext())
        {
            cache.put(it.next().json);
        }
        return FileUtils4.writeBytes(this.cachePath, cache.toString().getBytes());
    }

    public SessionTracker3(Context context, GameItem game)
    {
        this.game = game;
        // One cache file per game id inside the app's cache directory.
        this.cachePath = context.getCacheDir().getPath() + File.separator + "session_stats_cache_" + game.getId();
        this.logger = new Logger2(context, getClass().getSimpleName());
        File file = new File(this.cachePath);
        if (file.isFile())
        {
            // A corrupt or unreadable cache is logged and skipped; entries read before the failure
            // stay loaded.
            try
            {
                String json = FileUtils4.readFileToString(file);
                JSONArray cache = new JSONArray(json);
                for (int i = 0; i < cache.length(); i++)
                {
                    JSONObject stat = cache.getJSONObject(i);
                    this.sessions.add(new GameScore(stat));
                }
            }
            catch (IOException | JSONException e)
            {
                this.logger.log("cache exists however load failed:", e.getMessage());
            }
        }
    }

    public final long getElapsedTime()
    {
        // Only meaningful while a run is active; with startTime 0 it returns the current epoch
        // time.
        return System.currentTimeMillis() - this.startTime;
    }

    public abstract void handleEvent(StatEvent statEvent);

    public void pause()
    {
        // The level resets on every pause, and time is added only while a run is in progress, so
        // repeated pauses count it once.
        this.maxLevel = 0;
        if (this.startTime > 0)
        {
            this.lastDuration = getElapsedTime();
            this.totalTime += this.lastDuration;
            this.startTime = 0L;
        }
    }

    public abstract void onStop();

    public abstract void onAdShown(boolean shown, GameAd.AdType adType);

    public abstract void onQuit();

    public abstract void onReset();

    public abstract void resume();

    final void updateMaxLevel(int level)
    {
        // Keeps the highest level reported since the last pause.
        if (level > this.maxLevel)
        {
            this.maxLevel = level;
        }
    }

    protected final void appendStats(JSONObject json)
    {
        this.logger.log("appendStats", json);
        // Each stat is saved at once, rewriting the whole cache file.
        this.sessions.add(new GameScore(json, System.currentTimeMillis()));
        persistSessions();
    }
}
