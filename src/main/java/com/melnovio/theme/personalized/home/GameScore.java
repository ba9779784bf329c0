/*
 * Wraps a score JSON object whose counters read as 0 when absent or not numeric. The two-argument
 * constructor also writes a time field into the object it is given, changing the caller's JSON.
 */
package com.melnovio.theme.personalized.home;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameScore {
    public final JSONObject json;

    public GameScore(JSONObject json, long time) {
        this.json = json;
        try {
            this.json.put("time", time);
        } catch (JSONException ignored) {
        }
    }

    public GameScore(JSONObject json) {
        this.json = json;
    }


    /**
     * optInt gives 0 for a missing key, so an empty object reads as high score 0.
     */
    public final int getHighScore() {
        return json.optInt("high_score");
    }

    public final int getChallengingLevels() {
        return json.optInt("challenging_levels");
    }

    public final int getRoundNum() {
        return json.optInt("round_num");
    }

    public final int getRewardOffline() {
        return json.optInt("reward_offline");
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + ":" + json;
    }
}
