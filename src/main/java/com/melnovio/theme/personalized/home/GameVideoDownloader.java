/*
 * Starts a download of the current game's video behind three guards: a positive game id, the
 * downloaded flag still false in the AppContext.PREFS_NAME prefs, and a non-empty URL from the
 * config tree. One shared static GifDownloader does the work. Only onSuccess sets the flag, so
 * after a failure or cancel the next call tries again. The flag key holds no game id, so one
 * success stops downloads for every game id.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public class GameVideoDownloader {
    private static final String TAG = GameVideoDownloader.class.getSimpleName();
    private static GifDownloader downloader = new GifDownloader();

    public static void startVideoDownload() {
        if (HomemadeTopic.getGameId() <= 0) return;
        if (PrefsManager.getPrefs(AppContext.PREFS_NAME).getBoolean("rpef_key_game_video_downloaded", false)) return;
        if (TextUtils.isEmpty(getVideoUrl())) return;
        GifDownloader.DownloadListener listener = new GifDownloader.DownloadListener() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onFail() {
            }

            @Override
            public final void onSuccess() {
                PrefsManager.getPrefs(AppContext.PREFS_NAME).putBoolean("rpef_key_game_video_downloaded", true);
            }

            @Override
            public final void onCancel() {

            }
        };
        downloader.startDownload(getVideoUrl(), listener);
    }

    private static String getVideoUrl() {
        // Config path is Application/GameCenter/GameResource/<game id>/video_url; for game id 7
        // the fourth segment is the string "7".
        String[] path = {"Application", "GameCenter", "GameResource", String.valueOf(HomemadeTopic.getGameId()), "video_url"};
        return ConfigReader.getValue("", path);
    }
}
