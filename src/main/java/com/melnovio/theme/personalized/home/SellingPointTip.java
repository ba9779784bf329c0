/*
 * Base for tips that promote one configured feature with a picture popup. The constructor loads
 * the active selling point's config, restores the persisted flag word, download state and attempt
 * count, and starts the picture download on first use. getDisplayMode rebuilds the flags from
 * download state, feature clicks, launcher state, network and time since the last boost. It
 * returns FOCUS_SHOW only when every check passes. show opens SellingPointPopup, whose positive
 * button calls onActivityClick; subclasses extend that method to open their feature.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.SystemClock;

import java.io.File;

/**
 * Selling Point Tip.
 */

public abstract class SellingPointTip extends BaseTipHandler {

    private final static String TAG = SellingPointTip.class.getSimpleName();

    /**
     * Saved by ordinal under "download_state", so reordering or inserting constants changes what
     * stored values mean.
     */
    enum DownloadState {
        NOT_BEGIN,
        DOWNLOADING,
        SUCCESS,
        FAILED,
        FAILED_OVER_MAX_TIMES,
    }

    private String sellingPointId;
    private String reportType;
    /**
     * Bit set persisted as "selling_point_state". 0x1 is the fresh state, 0x2 downloading, 0x4
     * failed, 0x8 failed past the attempt limit, 0x10 picture ready, 0x20 feature already clicked.
     * 0x40 means the launcher is not on the workspace, 0x80 no network, 0x100 the boost gap check
     * passed, and 0x200 already shown.
     */
    private int flags = 1;
    private int downloadCount;
    private DownloadState downloadState = DownloadState.NOT_BEGIN;

    String description;
    String buttonText;
    private String feature;
    String picturePath;
    protected String content;

    SellingPointTip() {
        // Every config and translation lookup below is keyed by this id.
        sellingPointId = PrefsManager.getInstance(AppContext.SELLING_POINT_PREFS).getString("selling_point_id",
                null);

        reportType = ConfigReader.getString("unknown", "Application", "SellingPointAlert",
                sellingPointId, "SellingPoint");
        picturePath = ConfigReader.getString("unknown", "Application", "SellingPointAlert",
                sellingPointId, "AlertPicture");
        description = TranslationResolver.resolve("Application", "SellingPointAlert",
                sellingPointId, "AlertDescription");
        buttonText = TranslationResolver.resolve("Application", "SellingPointAlert",
                sellingPointId, "AlertButton");
        feature = ConfigReader.getString("unknown", "Application", "SellingPointAlert",
                sellingPointId, "Feature");
        content = ConfigReader.getString("unknown", "Application", "SellingPointAlert",
                sellingPointId, "Content");

        flags = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getInt("selling_point_state", 1);
        // The stored value is used as an array index, so it must be a valid ordinal.
        downloadState =
                DownloadState.values()[PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getInt("download_state", DownloadState.NOT_BEGIN.ordinal())];
        downloadCount = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getInt("download_count", 0);

        // 首次进入先下载图片
        if (downloadState == DownloadState.NOT_BEGIN && downloadCount < 5) {
            // Runs only while no attempt has finished and fewer than five are counted. Later
            // retries come from getDisplayMode when the state is FAILED.
            downloadPicture();
        }
    }

    /**
     * Logs the click with the configured report type; each subclass calls this first and then
     * opens its feature.
     */
    protected void onActivityClick(Activity activity) {
        Analytics.logEvent("Alert_SellingPoint_Clicked",
                "type", reportType);
    }

    protected abstract boolean isFeatureClicked();

    @Override
    public final void show(GuideManager.TipRequest tipRequest) {
        new SellingPointPopup(tipRequest.context, this).show();
        Analytics.logEvent("Alert_SellingPoint_Viewed", "type", reportType);
    }

    @Override
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest tipRequest) {

        // A fresh state clears the latched shown, over-limit and clicked bits so the block below
        // recomputes everything. The block then drops 0x1 itself.
        if (hasFlag(1)) {
            setFlag(0x200, false);
            setFlag(0x8, false);
            setFlag(0x20, false);
        }

        // Runs only while none of the latched bits is set. Once one is set, the saved flags stay
        // as they are and every later call returns NOT_SHOW.
        if (!hasFlag(0x200) && !hasFlag(0x8) && !hasFlag(0x20)) {
            if (hasFlag(0x1)) {
                setFlag(0x1, false);
            }
            setFlag(0x2, downloadState == DownloadState.DOWNLOADING);
            setFlag(0x4, downloadState == DownloadState.FAILED);
            setFlag(0x8, downloadState == DownloadState.FAILED_OVER_MAX_TIMES);
            setFlag(0x10, downloadState == DownloadState.SUCCESS);
            setFlag(0x20, isFeatureClicked());
            setFlag(0x40, !DesktopLauncher.getLauncher(tipRequest.context).isInState(DesktopLauncher.LauncherState.WORKSPACE));
            setFlag(0x80, !NetworkUtils.isConnectedToNetworkType(-1));
            // With no stored finish time, the default is the current clock, so the gap is near
            // zero and 0x100 stays clear. A negative gap, as when the boot clock has restarted,
            // also passes. Example: finished at 10,000 ms and now 15,000 ms gives a gap of 5,000,
            // which sets 0x100.
            long boostFinishedTimestamp = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getLong("auto_boost_finish", SystemClock.elapsedRealtime());
            long boostGap = SystemClock.elapsedRealtime() - boostFinishedTimestamp;
            setFlag(0x100, boostGap < 0 || boostGap >= 4000);
            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putInt("selling_point_state", flags);
        }

        if (hasFlag(0x1)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x200)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x8)) {
            Analytics.logEvent("Alert_SellingPoint_Unshow",
                    "Reason", "Picture failed",
                    "Type", reportType);
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x20)) {
            Analytics.logEvent("Alert_SellingPoint_Unshow",
                    "Reason", "Clicked feature",
                    "Type", reportType);
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x2)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x4)) {
            // A failed download is retried each time the tip is considered, until the attempt
            // limit is reached.
            downloadPicture();
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        if (!hasFlag(0x10)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (hasFlag(0x40)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        if (hasFlag(0x80)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (!hasFlag(0x100)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        // Latches the shown bit before returning, so later calls keep the tip hidden unless 0x1 is
        // set again.
        setFlag(0x200, true);
        PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putInt("selling_point_state", flags);
        return GuideManager.ShowDecision.FOCUS_SHOW;

    }

    /**
     * Counts the attempt before starting it, so at most four downloads are ever started. Example:
     * a stored count of 4 becomes 5 here, and the state turns to FAILED_OVER_MAX_TIMES. Without
     * network, the attempt still counts and the state becomes FAILED.
     */
    private void downloadPicture() {
        downloadCount = PrefsManager.getInstance(AppContext.DEFAULT_PREFS).increment("download_count");
        if (downloadCount >= 5) {
            downloadState = DownloadState.FAILED_OVER_MAX_TIMES;
            return;
        }
        if (NetworkUtils.isConnectedToNetworkType(-1)) {
            downloadState = DownloadState.DOWNLOADING;
            Downloader.DownloadItem downloadRequest = new Downloader.DownloadItem(picturePath, getPicturePath(picturePath),
                    new Downloader.DownloadItem.DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onCancel(CancelReason reason) {
                        }

                        @Override
                        public void onComplete(Downloader.DownloadItem request) {
                            // Persists success so that a new instance skips the download and
                            // getDisplayMode sees the picture as ready.
                            downloadState = DownloadState.SUCCESS;
                            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putInt("download_state", downloadState.ordinal());
                            Analytics.logEvent("Alert_SellingPoint_Picture_Download",
                                    "type", "Succeed");
                            EventBus.post("selling_point_img_download_success");
                        }

                        @Override
                        public void onError(String message) {
                            if (downloadCount >= 5) {
                                downloadState = DownloadState.FAILED_OVER_MAX_TIMES;
                            } else {
                                downloadState = DownloadState.FAILED;
                            }
                            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putInt("download_state", downloadState.ordinal());
                            // 只在第一次失败时记录
                            if (downloadCount == 1) {
                                // The count is 1 only on the first attempt, so across both failure
                                // paths the failure event is logged once.
                                Analytics.logEvent("Alert_SellingPoint_Picture_Download",
                                        "type", "Failed");
                            }
                        }
                    });

            BatchDownloadTask downloadJob = new BatchDownloadTask(null);
            downloadJob.setItem(downloadRequest);
            Downloader.getInstance()
                    .submit(downloadJob, null);
        } else {
            downloadState = DownloadState.FAILED;
            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putInt("download_state", downloadState.ordinal());
            // 只在第一次失败时记录
            if (downloadCount == 1) {
                Analytics.logEvent("Alert_SellingPoint_Picture_Download",
                        "type", "Failed");
            }
        }
    }

    private boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    private void setFlag(int flag, boolean add) {
        if (add) {
            flags |= flag;
        } else {
            flags &= (~flag);
        }
    }

    /**
     * Builds a stable local name from a hash of the URL plus its extension. This way the
     * downloader and the popup resolve the same file under the "selling_point" storage directory.
     */
    static String getPicturePath(String picturePath) {
        File file = new File(LauncherSettings.getStorageDir("selling_point"),
                DisplayUtils.hashName(picturePath) + "." + DisplayUtils.getExtension(picturePath));
        return file.getAbsolutePath();
    }
}
