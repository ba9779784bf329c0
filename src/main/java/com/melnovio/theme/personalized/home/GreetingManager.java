/*
 * Decides whether a lock-screen greeting may appear, which type to show, and records each showing.
 * canShowGreeting and isIntervalEnabled gate on a user setting, a three-hour wait after the first
 * session and a configurable gap. pickGreetingType walks a fixed priority list where most types
 * are allowed once per calendar day and some up to a daily count, then applies a daily total cap.
 * All state lives in the default PrefsManager store: per-type last-shown times and daily counters,
 * which recordGreetingShown updates and pickGreetingType resets on a new day. downloadGalleryItem
 * fills one gallery image file and advanceGalleryIndex clears it.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem.DownloadListener.CancelReason;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Random;

public class GreetingManager {
    static final String TAG = GreetingManager.class.getSimpleName();
    /**
     * When true, canShowGreeting and isIntervalEnabled return true, the config helpers return
     * true, and pickGreetingType picks at random instead of applying the rules.
     */
    public static boolean debug = false;

    /**
     * Weather types are valid only when the last fetch succeeded less than
     * DateUtils.HOUR_IN_MILLIS ago and data is present. DAILY_GALLERY needs a decodable gallery
     * file. NONE is never valid, and every other type is always valid.
     */
    public static boolean isTypeValid(GreetingType type) {
        if (GreetingType.NONE == type) {
            return false;
        } else if (GreetingType.TODAY_WEATHER == type || GreetingType.FORECAST_WEATHER == type) {
            // 一个小时
            WeatherClockManager weatherClockManager = WeatherClockManager.getInstance();
            boolean isWeatherDataValid =
                    weatherClockManager.state == WeatherClockManager.State.SUCCEEDED
                            && System.currentTimeMillis() - weatherClockManager.lastUpdateTime < DateUtils.HOUR_IN_MILLIS;
            if (!isWeatherDataValid
                    || WeatherClockManager.getInstance().getData() == null) {
                // Checking validity can start a new weather fetch as a side effect, so a later
                // call may pass once the refresh succeeds.
                WeatherClockManager.getInstance().refresh();
                return false;
            }
        }
        if (type == GreetingType.DAILY_GALLERY) {
            if (!isGalleryFileValid()) {
                return false;
            }
        }

        return true;
    }

    public static void disableGreeting(GreetingType type) {
        PrefsManager.getInstance(AppContext.DEFAULT)
                .putBoolean("pref_screen_greeting_setting_enable", false);
        Analytics.logEvent("ScreenGreeting_Disable_Success", true, new String[]{"Type", type.label});
    }

    /**
     * Returns false whenever the greeting setting is off (it defaults to on). Otherwise it returns
     * true only once three hours have passed since the first session start.
     */
    public static boolean canShowGreeting() {
        boolean canShow;
        if (!debug) {
            boolean canShowScreenLocker = debug;
            // canShowScreenLocker ends up true exactly when the greeting setting is disabled, and
            // that forces the result to false.
            if (!canShowScreenLocker) {
                // 不显示 Greeting
                canShowScreenLocker = !PrefsManager.getInstance(AppContext.DEFAULT)
                        .getBoolean("pref_screen_greeting_setting_enable", true);
            }
            if (canShowScreenLocker) {
                canShow = false;
            } else {
                // 首次启动时，后 3 小时不能显示
                long firstOpenLauncherTime = SessionTracker2.getFirstSessionStartTime();
                long currentTime = System.currentTimeMillis();
                // Three hours is 10,800,000 ms. With a first session at 09:00, greetings become
                // possible from 12:00.
                canShow = (currentTime - firstOpenLauncherTime) >= 1000 * 60 * 60 * 3;
            }
        } else {
            canShow = true;
        }
        return canShow;
    }

    /**
     * Measures time since the last recorded greeting against IntervalTimeSeconds, which defaults
     * to 3600.
     */
    public static boolean isIntervalEnabled() {
        boolean isIntervalEnable;
        if (!debug) {
            long lastShowTime = PrefsManager.getInstance(AppContext.DEFAULT)
                    .getLong("pref_screen_greeting_show", 0L);
            long currentTime = System.currentTimeMillis();
            long intervalSeconds = ConfigReader.getInt(60 * 60,
                    new String[]{"Application", "ScreenGreeting", "IntervalTimeSeconds"});
            // lastShowTime defaults to 0, so before any greeting is recorded the check passes. A
            // greeting 30 minutes ago gives 1,800,000 < 3,600,000 ms, so the result is false.
            isIntervalEnable = (currentTime - lastShowTime) >= intervalSeconds * 1000L;
            Log.d(TAG, "isIntervalEnable = " + isIntervalEnable);
        } else {
            isIntervalEnable = true;
        }
        return isIntervalEnable;
    }

    /**
     * Only image bounds are decoded, so the pixels are never loaded. A zero-length file, or one
     * whose bounds don't decode, is deleted as a side effect, which lets a later download replace
     * it.
     */
    static boolean isGalleryFileValid() {
        File galleryFile = getGalleryFile();
        boolean isValid = false;
        if (galleryFile.exists()) {
            long fileSize = galleryFile.length();
            if (fileSize <= 0) {
                boolean deleted = galleryFile.delete();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(galleryFile.getAbsolutePath(), options);
                if (options.outWidth > 0
                        && options.outHeight > 0) {
                    isValid = true;
                } else {
                    boolean deleted = galleryFile.delete();
                }
            }
        }
        return isValid;
    }

    /**
     * Uses the pictures directory from LauncherSettings, or falls back to the app's files dir, and
     * tries to create it if it is missing.
     */
    static File getGalleryFile() {
        File galleryDir = LauncherSettings.getDirectory(Environment.DIRECTORY_PICTURES);
        if (galleryDir == null) {
            galleryDir = AppContext.getAppContext().getFilesDir();
        }

        if (!galleryDir.exists()) {
            // 需要判断创建文件状态
            galleryDir.mkdirs();
        }
        String galleryImagePath;

        // If the directory still doesn't exist after mkdirs, the result is a bare relative path,
        // daily_gallery, resolved against the process's working directory.
        if (galleryDir.exists()) {
            galleryImagePath = galleryDir.getAbsolutePath() + File.separator + "daily_gallery";
        } else {
            galleryImagePath = "daily_gallery";
        }
        return new File(galleryImagePath);
    }

    /**
     * Returns NONE when nothing qualifies. Each candidate is tried only while no earlier one has
     * been confirmed, so the order of the blocks below is the priority order. The daily total cap
     * is applied last to whichever type won.
     */
    public static GreetingType pickGreetingType() {
        GreetingType type;
        if (debug) {
            GreetingType[] greetingTypes = GreetingType.values();
            // With eleven constants, nextInt(4) + 9 yields 9 to 12. Values 9 and 10 pick
            // HOROSCOPE_TODAY and HOROSCOPE_STAR, while 11 and 12 fall back to index 0, NONE.
            int debugType = new Random().nextInt(4) + (greetingTypes.length - 2);
            if (debugType == greetingTypes.length - 1 || debugType == greetingTypes.length - 2) {
                type = greetingTypes[debugType];
            } else {
                type = greetingTypes[0];
            }
        } else {
            PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT);
            long currentTime = System.currentTimeMillis();
            long cleanCountTime = prefs.getLong("pref_screen_greeting_clean_count_time", 0L);
            long showCount = prefs.getLong("pref_screen_greeting_show_count", 0L);
            // The first call on a new day moves the clean-count time to now and zeroes the total,
            // health-tip and gallery counters, so today's caps count from zero.
            if (!DayUtils.isSameDay(currentTime, cleanCountTime)) {
                prefs.putLong("pref_screen_greeting_clean_count_time", currentTime);
                if (showCount != 0) {
                    prefs.putLong("pref_screen_greeting_show_count", 0L);
                    // The local copy is reset too, so the final daily cap sees today's count
                    // rather than yesterday's.
                    showCount = 0;
                }
                prefs.putLong("pref_health_tip_show_count", 0L);
                prefs.putLong("pref_daily_gallery_show_count", 0L);
            }

            type = GreetingType.NONE;
            boolean isGreetingEnable = false;

            if (debug) {
                isGreetingEnable = true;
            } else {
                isGreetingEnable = ConfigReader.getBoolean(isGreetingEnable,
                        new String[]{"Application", "ScreenGreeting", "GreetingEnable"});
            }

            boolean isWeatherEnable = false;

            if (debug) {
                isWeatherEnable = true;
            } else {
                isWeatherEnable = ConfigReader.getBoolean(isWeatherEnable,
                        new String[]{"Application", "ScreenGreeting", "WeatherEnable"});
            }
            boolean isHoroscopeEnable = isHoroscopeEnabled();
            boolean isHoroscopeStarEnable = isHoroscopeStarsEnabled();
            boolean isIntervalEnabled = isIntervalEnabled();

            boolean isTypeConfirmed = false;
            AppContext.isDefaultEnabled();
            // HOROSCOPE_TODAY requires all of these: the interval check passes, the hour is 5–14,
            // it was not shown today, a horoscope is saved, and the controller is not fully rated.
            // Because of short-circuiting, takeHoroscopeReady runs only when everything before it
            // holds.
            if (isIntervalEnabled && isHoroscopeEnable && isDaytime()
                    && !DayUtils.isSameDay(currentTime,
                    prefs.getLong("pref_horoscope_greeting_show_time", 0L))
                    && hasUserHoroscope() && !takeHoroscopeReady()) {

                isTypeConfirmed = true;
                type = GreetingType.HOROSCOPE_TODAY;
            }

            if (!isTypeConfirmed) {
                AppContext.isDefaultEnabled();
                // HOROSCOPE_STAR uses the same conditions with its own enable flag and timestamp.
                // The trailing isFullyRated check runs after takeHoroscopeReady has already
                // returned false.
                if (isIntervalEnabled && isHoroscopeStarEnable && isDaytime()
                        && !DayUtils.isSameDay(currentTime,
                        prefs.getLong("pref_horoscope_stars_greeting_show_time", 0L))
                        && hasUserHoroscope() && !takeHoroscopeReady() &&
                        !HoroscopeController.Holder.INSTANCE.isFullyRated()) {

                    isTypeConfirmed = true;
                    type = GreetingType.HOROSCOPE_STAR;
                }
            }

            if (!isTypeConfirmed && isIntervalEnabled && isGreetingEnable) {
                int hourOfDay = DateUtils2.currentHour();
                // Morning covers hours 5 through 11 inclusive, once per calendar day.
                if (hourOfDay >= 5 && hourOfDay <= 11 && !DayUtils.isSameDay(currentTime,
                        prefs.getLong("pref_morning_show_time", 0L))) {
                    isTypeConfirmed = true;
                    type = GreetingType.MORNING;
                }
            }

            // Afternoon, evening and night windows come from DateUtils2. Each is allowed once per
            // day through its own timestamp.
            if (!isTypeConfirmed && isIntervalEnabled && isGreetingEnable
                    && DateUtils2.isAfternoon() && !DayUtils.isSameDay(currentTime,
                    prefs.getLong("pref_afternoon_show_time", 0L))) {
                isTypeConfirmed = true;
                type = GreetingType.AFTERNOON;
            }

            if (!isTypeConfirmed && isIntervalEnabled && isGreetingEnable
                    && DateUtils2.isEvening() && !DayUtils.isSameDay(currentTime,
                    prefs.getLong("pref_evening_show_time", 0L))) {
                isTypeConfirmed = true;
                type = GreetingType.EVENING;
            }

            if (!isTypeConfirmed && isIntervalEnabled && isGreetingEnable
                    && DateUtils2.isNight() && !DayUtils.isSameDay(currentTime,
                    prefs.getLong("pref_night_show_time", 0L))) {
                isTypeConfirmed = true;
                type = GreetingType.NIGHT;
            }

            if (!isTypeConfirmed && isIntervalEnabled && isWeatherEnable) {
                int hourOfDay = DateUtils2.currentHour();
                // isTypeValid comes last, so a weather refresh is only triggered when the hour
                // (7–13) and once-a-day conditions already hold.
                if (hourOfDay >= 7 && hourOfDay <= 13 && !DayUtils.isSameDay(currentTime,
                        prefs.getLong("pref_weather_show_time", 0L))
                        && isTypeValid(GreetingType.TODAY_WEATHER)) {
                    isTypeConfirmed = true;
                    type = GreetingType.TODAY_WEATHER;
                }
            }

            if (!isTypeConfirmed && isIntervalEnabled && isWeatherEnable) {
                int hourOfDay = DateUtils2.currentHour();
                // The forecast window is 18 through 22 inclusive.
                if (hourOfDay >= 18 && hourOfDay <= 22 && !DayUtils.isSameDay(currentTime,
                        prefs.getLong("pref_forecast_show_time", 0L))
                        && isTypeValid(GreetingType.FORECAST_WEATHER)) {
                    isTypeConfirmed = true;
                    type = GreetingType.FORECAST_WEATHER;
                }
            }

            // The health tip ignores isIntervalEnabled and uses its own gap from the same
            // last-shown time, HealthTipIntervalSeconds, which defaults to 1800.
            if (!isTypeConfirmed) {
                boolean isHealthTipIntervalEnable = false;
                if (debug) {
                    isHealthTipIntervalEnable = true;
                } else {
                    long lastShowTime = PrefsManager.getInstance(AppContext.DEFAULT)
                            .getLong("pref_screen_greeting_show", 0L);
                    long currentTime2 = System.currentTimeMillis();
                    long intervalSeconds = ConfigReader.getInt(60 * 30,
                            new String[]{"Application", "ScreenGreeting", "HealthTipIntervalSeconds"});
                    isHealthTipIntervalEnable = (currentTime2 - lastShowTime) >= intervalSeconds * 1000L;
                    Log.d(TAG, "isHealthTipIntervalEnable = " + isHealthTipIntervalEnable);
                }

                if (isHealthTipIntervalEnable) {
                    boolean isHealthTipsEnable = false;
                    if (debug) {
                        isHealthTipsEnable = true;
                    } else {
                        isHealthTipsEnable = ConfigReader.getBoolean(isHealthTipsEnable,
                                new String[]{"Application", "ScreenGreeting", "HealthTipsEnable"});
                    }

                    if (isHealthTipsEnable) {
                        boolean isLongEnoughSinceLastUserPresent;
                        // A missing present time defaults to now, giving passTime of about zero.
                        // No tip can show until markUserPresent has stored a time more than
                        // HealthTipsUsePhoneTimeSeconds (default 600) in the past.
                        long defUserPresentTime = System.currentTimeMillis();
                        long lastUserPresentTime = PrefsManager.getInstance(AppContext.DEFAULT).
                                getLong("pref_last_user_present_time",
                                        defUserPresentTime);
                        long healthTipsUsedTime = ConfigReader.getInt(10 * 60,
                                new String[]{"Application", "ScreenGreeting", "HealthTipsUsePhoneTimeSeconds"})
                                * 1000L;
                        // markUserPresent can store a future time, so passTime stays negative
                        // until that delay has elapsed.
                        long passTime = System.currentTimeMillis() - lastUserPresentTime;
                        isLongEnoughSinceLastUserPresent = passTime > healthTipsUsedTime;

                        if (isLongEnoughSinceLastUserPresent) {
                            long maxHealthTips = ConfigReader.getInt(2,
                                    new String[]{"Application", "ScreenGreeting", "HealthTipsMaxTime"});
                            long healthTipCount = prefs.getLong(
                                    "pref_health_tip_show_count", 0L);

                            // HealthTipsMaxTime (default 2) limits tips per day.
                            // recordGreetingShown increments the counter and the new-day reset
                            // above zeroes it.
                            if (healthTipCount < maxHealthTips) {
                                isTypeConfirmed = true;
                                type = GreetingType.HEALTH_TIP;
                            }
                        }
                    }
                }
            }

            // The gallery check needs the interval, its config flag and a valid file.
            // isGalleryFileValid may delete a broken file here. The gallery must also have been
            // shown fewer than DailyGalleryMaxTime (default 2) times today.
            if (!isTypeConfirmed && isIntervalEnabled && isDailyGalleryEnabled() && isGalleryFileValid()) {
                long maxGalleryTimes = ConfigReader.getInt(2,
                        new String[]{"Application", "ScreenGreeting", "DailyGalleryMaxTime"});
                long galleryCount = prefs.getLong(
                        "pref_daily_gallery_show_count", 0L);
                if (galleryCount < maxGalleryTimes) {
                    isTypeConfirmed = true;
                    type = GreetingType.DAILY_GALLERY;
                }
            }

            // With the default of 5, once five greetings have been recorded today every pick
            // returns NONE until the day changes.
            if (isTypeConfirmed && showCount >= ConfigReader.getInt(5,
                    new String[]{"Application", "ScreenGreeting", "MaxTimesPerDay"})) {
                type = GreetingType.NONE;
            }
        }

        return type;
    }

    /**
     * Stores now plus delayTime. With delayTime 60,000 ms and the default 600 s span, a health tip
     * becomes possible only 11 minutes later.
     */
    public static void markUserPresent(long delayTime) {
        PrefsManager.getInstance(AppContext.DEFAULT)
                .putLong("pref_last_user_present_time",
                        (System.currentTimeMillis() + delayTime));
    }

    /**
     * Per-type timestamps feed pickGreetingType's once-a-day checks, and the counters feed its
     * daily caps. All writes go through one editor applied once. A type with no case, such as
     * NONE, only updates the shared time and total count.
     */
    public static void recordGreetingShown(GreetingType type) {
        long currentTime = System.currentTimeMillis();
        PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT);
        SharedPreferences.Editor editor = prefs.edit();
        switch (type) {
            case MORNING:
                editor.putLong("pref_morning_show_time", currentTime);
                break;
            case AFTERNOON:
                editor.putLong("pref_afternoon_show_time", currentTime);
                break;
            case EVENING:
                editor.putLong("pref_evening_show_time", currentTime);
                break;
            case NIGHT:
                editor.putLong("pref_night_show_time", currentTime);
                break;
            case TODAY_WEATHER:
                editor.putLong("pref_weather_show_time", currentTime);
                break;
            case FORECAST_WEATHER:
                editor.putLong("pref_forecast_show_time", currentTime);
                break;
            case HOROSCOPE_TODAY:
                editor.putLong("pref_horoscope_greeting_show_time", currentTime);
                break;
            case HOROSCOPE_STAR:
                editor.putLong("pref_horoscope_stars_greeting_show_time", currentTime);
                break;
            case HEALTH_TIP:
                Analytics.logEvent("ScreenGreeting_HealthTips_Show", true);
                long healthTipCount = prefs.getLong("pref_health_tip_show_count", 0L);
                editor.putLong("pref_health_tip_show_count", healthTipCount + 1);
                break;
            case DAILY_GALLERY:
                Analytics.logEvent("ScreenGreeting_Wallpaper_Show", true);
                long galleryCount = prefs.getLong("pref_daily_gallery_show_count", 0L);
                editor.putLong("pref_daily_gallery_show_count", galleryCount + 1);
                break;
        }

        // isIntervalEnabled and the health-tip gap both measure from this time.
        editor.putLong("pref_screen_greeting_show", currentTime);
        long count = prefs.getLong("pref_screen_greeting_show_count", 0L);
        editor.putLong("pref_screen_greeting_show_count", count + 1);
        editor.apply();

        Analytics.logEvent("ScreenGreeting_Show", true, new String[]{"Type", type.label});

        if (AppContext.getSdkInfo().sdkVersion >= 239) {
            Analytics.logEvent("ScreenGreeting_ShowWithDesktopTipEnabled");
        }

        if (type == GreetingType.HOROSCOPE_TODAY
                || type == GreetingType.HOROSCOPE_STAR) {
            Analytics.logEvent("ScreenGreeting_Horoscope_Show", new String[]{"Type", type.label});
        }
    }

    private static boolean isHoroscopeEnabled() {
        boolean horoscopeEnable = false;
        if (debug) {
            horoscopeEnable = true;
        } else {
            horoscopeEnable = ConfigReader.getBoolean(horoscopeEnable,
                    new String[]{"Application", "ScreenGreeting", "HoroscopeEnable"});
        }
        return horoscopeEnable;
    }

    private static boolean isHoroscopeStarsEnabled() {
        boolean horoscopeStarEnable = false;
        if (debug) {
            horoscopeStarEnable = true;
        } else {
            horoscopeStarEnable = ConfigReader.getBoolean(horoscopeStarEnable,
                    new String[]{"Application", "ScreenGreeting", "HoroscopeStarsEnable"});
        }
        return horoscopeStarEnable;
    }

    private static boolean isDailyGalleryEnabled() {
        boolean galleryEnabled = false;
        if (debug) {
            galleryEnabled = true;
        } else {
            galleryEnabled = ConfigReader.getBoolean(galleryEnabled,
                    new String[]{"Application", "ScreenGreeting", "DailyGalleryEnable"});
        }
        return galleryEnabled;
    }

    private static boolean isDaytime() {
        int hourOfDay = DateUtils2.currentHour();
        return hourOfDay >= 5 && hourOfDay <= 14;
    }

    private static boolean hasUserHoroscope() {
        return PrefsManager.getInstance(AppContext.HOROSCOPE).contains("user_horoscope");
    }

    /**
     * Despite the name, this has a side effect. When the controller is fully rated it starts a
     * refresh and returns true, which excludes both horoscope greetings.
     */
    private static boolean takeHoroscopeReady() {
        HoroscopeController controller = HoroscopeController.Holder.INSTANCE;
        if (controller.isFullyRated()) {
            controller.refresh();
            return true;
        }
        return false;
    }

    /**
     * label is sent as the Type parameter of analytics events. The constant order matters, because
     * the debug branch of pickGreetingType indexes values() by position.
     */
    public static enum GreetingType {
        NONE("NONE"),
        MORNING("GoodMorning"),
        AFTERNOON("GoodAfternoon"),
        EVENING("GoodEvening"),
        NIGHT("GoodNight"),
        TODAY_WEATHER("TodayWeather"),
        FORECAST_WEATHER("WeatherForecast"),
        HEALTH_TIP("HealthTip"),
        DAILY_GALLERY("DailyGallery"),
        HOROSCOPE_TODAY("HoroscopeToday"),
        HOROSCOPE_STAR("HoroscopeStar"),;

        public String label;
        GreetingType(String label) {
            this.label = label;
        }
    }

    /**
     * Runs on a ThreadUtils worker. It bumps the stored index and deletes the current file, so
     * isGalleryFileValid fails and the next downloadGalleryItem call fetches the URL at the new
     * index.
     */
    public static void advanceGalleryIndex() {
        ThreadUtils.execute(() -> {
            int galleryIndex = PrefsManager.getInstance(AppContext.DEFAULT)
                    .getInt("pref_daily_gallery_last_used_index", 0);
            PrefsManager.getInstance(AppContext.DEFAULT)
                    .putInt("pref_daily_gallery_last_used_index", ++galleryIndex);
            // 删除当前 gallery file
            File galleryFile = getGalleryFile();
            galleryFile.delete();
        });
    }

    public static void downloadGalleryItem() {
        // Does nothing for the gallery while the current file is valid, which keeps one image
        // until advanceGalleryIndex clears it.
        if (isDailyGalleryEnabled() && !isGalleryFileValid()) {
            int galleryIndex = PrefsManager.getInstance(AppContext.DEFAULT)
                    .getInt("pref_daily_gallery_last_used_index", 0);
            List<String> urls = ConfigReader.getStringList("Application",
                    "ScreenGreeting", "DailyGalleryURL");

            if (urls != null && urls.size() > 0) {
                int size = urls.size();
                // The index wraps around the list. Index 5 with three URLs selects urls.get(2).
                String url = String.valueOf(urls.get(galleryIndex % size));

                // 检查下载目录中是否已存在该 url 的文件
                Downloader downloader = Downloader.getInstance();
                boolean needDownload = true;
                // A file already in the downloader's own directory is copied to the gallery file
                // path; otherwise the download below writes to the gallery file path.
                if (downloader.downloadDir != null) {
                    File file = new File(downloader.downloadDir, Downloader.fileName(url));
                    if (file.exists()) {
                        // A download is still needed if the copy fails or the copied file doesn't
                        // decode, in which case isGalleryFileValid also deletes it.
                        needDownload = !(DisplayUtils.copyFile(file, getGalleryFile()) && isGalleryFileValid());
                    }
                }

                if (needDownload) {
                    String filePath = getGalleryFile().getAbsolutePath();
                    // Both listeners are empty. A successful download is only noticed later, when
                    // isGalleryFileValid finds a decodable file at the gallery path.
                    Downloader.DownloadItem galleryItem = new Downloader.DownloadItem(url, filePath, new Downloader.DownloadItem.DownloadListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onCancel(CancelReason cancelReason) {
                        }

                        @Override
                        public void onError(String message) {
                        }

                        @Override
                        public void onComplete(Downloader.DownloadItem item) {
                        }
                    });
                    BatchDownloadTask task = new BatchDownloadTask(new Downloader.DownloadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int total, int current, boolean currentSuccess, Downloader.DownloadItem downloadItem) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    task.setItem(galleryItem);
                    Downloader.getInstance().submit(task, null);
                }
            }
        }

        // Independent of the gallery step, this refreshes the horoscope in exactly the state where
        // takeHoroscopeReady blocks the horoscope greetings: a type is enabled, a horoscope is
        // saved, and the controller is fully rated.
        if ((isHoroscopeEnabled() || isHoroscopeStarsEnabled())
                && hasUserHoroscope()
                && HoroscopeController.Holder.INSTANCE.isFullyRated()) {
            HoroscopeController.Holder.INSTANCE.refresh();
        }
    }
}
