package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H5 game host's environment (the game callers named it AppEnvironment, which is the
 * launcher's app state): the context and logger set by H5GameManager.init, where games are
 * unpacked, the cache folder, and each game's saved player data.
 */
public final class H5GameEnvironment {
    private static final H5GameEnvironment instance = new H5GameEnvironment();

    public static Context context;
    public Logger2 logger;

    public static H5GameEnvironment getInstance() {
        return instance;
    }

    /** Makes sure a context is set when the bridge runs before H5GameManager.init. */
    public static void init() {
        if (context == null) {
            context = AppContext.getAppContext();
        }
    }

    /** The folder a game is unpacked into, or a file in it when fileName is given. */
    public String getGamePath(String gameId, String fileName) {
        String dir = context.getFilesDir().getPath() + File.separator + "h5game" + File.separator + gameId;
        return fileName == null ? dir : dir + File.separator + fileName;
    }

    public String getCacheDirPath() {
        return FileUtils4.getCacheRoot(context);
    }

    /** The file holding a game's player data (player.setDataAsync). */
    public static String getDataFile(Context context, GameItem item) {
        File dir = new File(context.getFilesDir(), "h5game_data");
        dir.mkdirs();
        return new File(dir, item.getId() + ".json").getPath();
    }

    /** The player data saved for the game being played, or null when there is none. */
    public static JSONObject getPlayerData(Context context, GameAd game) {
        if (game == null) {
            return null;
        }
        File file = new File(getDataFile(context, game.getGameItem()));
        if (!file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(FileUtils4.readFileToString(file));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
