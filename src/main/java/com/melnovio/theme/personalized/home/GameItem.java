/*
 * Wraps one game's JSON from the list response and reads its fields on demand, with missing
 * strings read as empty. The constructor parses the recall_text array once into RecallText
 * wrappers, and findRecallText picks the one for new or returning players. Local paths come from
 * H5GameEnvironment.getGamePath, which isDownloaded uses to look for an extracted index.html.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameItem {
    public final JSONObject json;

    private final RecallText[] recallTexts;

    /**
     * Only a JSON boolean new_player equal to the argument matches; a string "true" or a missing
     * key does not. The first match wins, and otherwise the result is an empty RecallText whose
     * getters all return "".
     */
    public final RecallText findRecallText(boolean isNewPlayer) {
        for (final RecallText recallText : recallTexts) {
            if (Boolean.valueOf(isNewPlayer).equals(recallText.json.opt("new_player"))) {
                return recallText;
            }
        }
        return new RecallText(new JSONObject());
    }

    public GameItem(JSONObject json) {
        this.json = json;
        final ArrayList<RecallText> recallTexts = new ArrayList<>();
        final JSONArray array = json.optJSONArray("recall_text");
        if (array != null) {
            // Entries that are not JSON objects are skipped, so a mixed array still parses.
            for (int i = 0, count = array.length(); i < count; i++) {
                final JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    recallTexts.add(new RecallText(jsonObject));
                }
            }
        }
        this.recallTexts = recallTexts.toArray(new RecallText[0]);
    }

    public final String getIndexUrl() {
        return H5GameEnvironment.getInstance().getGamePath(getId(), "index.html");
    }

    public final String getId() {
        return json.optString("id", "");
    }

    /**
     * Non-string elements are turned into text by optString, and a missing or non-array key yields
     * an empty array.
     */
    public final String[] getStringArray(String key) {
        final ArrayList<String> list = new ArrayList<>();
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                final String tag = array.optString(i);
                if (tag != null) {
                    list.add(tag);
                }
            }
        }
        return list.toArray(new String[0]);
    }

    public final String getSmallIconUrl() {
        return json.optString("small_icon_url", "");
    }

    public final String getTitle() {
        return json.optString("title", "");
    }

    public final String getUrl() {
        return json.optString("url", "");
    }

    public final String getChannel() {
        return json.optString("channel", "");
    }

    /**
     * True once an extracted copy has index.html at the game path; GameItemDownloader uses this to
     * set checkLastModified.
     */
    public final boolean isDownloaded() {
        return new File(getIndexUrl()).exists();
    }

    /**
     * An empty or missing channel counts as default, and so does one fixed channel name; GameAd
     * reports events, and GameItemDownloader downloads, only for default-channel games.
     */
    public final boolean isDefaultChannel() {
        final String channel = getChannel();
        return channel.isEmpty() || "ihandy".equals(channel);
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + json;
    }

    public static final class RecallText {

        JSONObject json;

        RecallText(JSONObject json) {
            this.json = json;
        }

        public final String getTitle() {
            return json.optString("title", "");
        }

        public final String getMessage() {
            return json.optString("message", "");
        }

        public final String getPlayButton() {
            return json.optString("play_button", "");
        }
    }
}
