package com.melnovio.theme.personalized.home;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pageable list of GameItem items, saved as JSON with "list" and an optional "next_token".
 */
public final class CachedList {
    public ArrayList<GameItem> items = new ArrayList<GameItem>();
    public Object nextToken;
    public String filePath;
    public long cachedAt;

    /**
     * Check whether more items can be loaded from this list.
     *
     * @return boolean Whether more items can be loaded.
     */
    public final boolean canLoadMore() {
        // An empty list counts as loadable so the first page can be requested. After that, more
        // items require a token.
        return items.size() == 0 || nextToken != null;
    }

    /**
     * Save this list to disk.
     *
     * @throws IOException   If writing the file failed.
     * @throws JSONException If building the JSON content failed.
     */
    public final void save() throws IOException, JSONException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        // The existing file is truncated as soon as the stream is opened.
        FileOutputStream os = new FileOutputStream(file, false);
        JSONArray list = new JSONArray();
        for (GameItem gi : items) {
            list.put(gi.json);
        }
        JSONObject obj = new JSONObject();
        // next_token is left out when null, so its absence marks the end of the list.
        if (nextToken != null)
            obj.put("next_token", nextToken);
        obj.put("list", list);
        try {
            os.write(obj.toString().getBytes());
        } finally {
            os.close();
        }
    }

    /**
     * Parse JSON response into {@link GameItem} list.<br />
     *
     * @param json Raw JSON response.
     * @return ArrayList of {@link GameItem} objects.
     * @throws JSONException If the JSON has no valid "list" array.
     */
    public static ArrayList<GameItem> parseItems(JSONObject json) throws JSONException {
        // Throws if "list" is missing or any element is not an object, so one bad element fails
        // the whole parse.
        JSONArray list = json.getJSONArray("list");
        ArrayList<GameItem> result = new ArrayList<GameItem>();
        int len = list.length();
        for (int i = 0; i < len; i++) {
            final JSONObject obj = list.getJSONObject(i);
            final GameItem gi = new GameItem(obj);
            result.add(gi);
        }
        return result;
    }
}
