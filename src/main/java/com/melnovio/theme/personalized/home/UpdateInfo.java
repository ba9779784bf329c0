/*
 * Holds settings for an app update download. createDefault fills it with the configured download
 * URL, which defaults to an empty string, a fixed APK file name, a title from resources, and
 * auto-download turned on. downloadIdKey is left null there, so
 * ApkDownloadManager.getDownloadIdKey uses its shared default key.
 */
package com.melnovio.theme.personalized.home;

public final class UpdateInfo {
    String downloadUrl;
    String downloadIdKey;
    String fileName;
    private CharSequence title;
    private boolean autoDownload;
    private boolean showDialog = true;
    private boolean showProgress = true;
    private boolean silent = false;

    private UpdateInfo() {
    }

    public static UpdateInfo createDefault() {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.downloadUrl = ConfigReader.getStringConfig("", "Application", "Update", "DownloadUrl");
        updateInfo.fileName = "com.melnovio.theme.personalized.home_update.apk";
        updateInfo.title = AppContext.getAppContext().getString(R.string.c6h);
        updateInfo.autoDownload = true;
        return updateInfo;
    }

    @Override
    public final String toString() {
        // Only the download URL is included in the text.
        StringBuilder sb = new StringBuilder("downloadUrl:\n");
        sb.append(this.downloadUrl);
        return sb.toString();
    }
}
