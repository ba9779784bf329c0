/*
 * Chooses and posts theme-promotion notifications. Static state, shared with the image callbacks,
 * holds the posted notification ids and the list of package and campaign names already pushed.
 * That list is saved as JSON in preferences and reloaded by loadNotificationThemes.
 * pickRandomPushTheme and pickCampaignBean skip any name in the list, so an item is not offered
 * again while it stays there. pickRandomPushTheme also copies the config's landing type into
 * landingPage, which showThemeNotification's intents later carry.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class ThemeNotifier {
    private static ThemeNotifier instance;
    /**
     * Ids are kept in memory only; unlike themePackages, they are never saved.
     */
    static Set<Integer> notificationIds = new HashSet<>();
    public static List<String> themePackages = new ArrayList<>();

    static void saveCachePushPackage(String packageName) {
        // Marks the package as the cached push theme by setting the flag to true.
        saveCachePushState(true, packageName);
    }

    public static void loadNotificationThemes() {
        String savedJson = SharedPrefsHelper.getInstance().getString("pref_key_notification_themes", "");
        // A missing or empty saved value leaves the in-memory list unchanged rather than clearing
        // it.
        if (!TextUtils.isEmpty(savedJson)) {
            themePackages.clear();
            themePackages.addAll(ListJsonHelper.fromJson(savedJson));
            StringBuilder sb = new StringBuilder("Read notification theme package list to memory: ");
            sb.append(themePackages);
        }
    }

    /**
     * Returns a random item not yet pushed that has a non-empty background and an icon with a
     * non-null Uri. It returns null when the config has no items or no item qualifies.
     */
    public final PromotionItem pickRandomPushTheme() {
        ThemePromotionConfig config = loadPromotionConfig();
        if (config.items == null || config.items.size() <= 0) {
            return null;
        }
        // landingPage is updated even when no candidate qualifies and null is returned.
        this.landingPage = config.landingType;
        ArrayList candidates = new ArrayList();
        for (PromotionItem promotionItem : config.items) {
            if (!themePackages.contains(promotionItem.packageName)) {
                candidates.add(promotionItem);
            }
        }
        Random random = new Random();
        while (true) {
            if (candidates.isEmpty()) {
                break;
            }
            // Each rejected pick is removed before the next draw, so at most candidates.size()
            // draws are made.
            PromotionItem candidate = (PromotionItem) candidates.get(random.nextInt(candidates.size()));
            if (!TextUtils.isEmpty(candidate.background) && candidate.icon != null && candidate.icon.toUri() != null) {
                return candidate;
            }
            // Drop unusable candidates so the loop ends when none qualify
            candidates.remove(candidate);
        }
        return null;
    }

    /**
     * The config is re-parsed from the repository map on each call. ThemePromotionConfig catches
     * parse errors, so items holds whatever entries were read before a failure.
     */
    private static ThemePromotionConfig loadPromotionConfig() {
        return new ThemePromotionConfig(ThemeRepository.getConfigMap());
    }

    /**
     * Returns the first configured item whose package name equals packageName, or null.
     * packageName must not be null. The config is rebuilt on every call.
     */
    public static PromotionItem findPromotionItem(String packageName) {
        ThemePromotionConfig config = loadPromotionConfig();
        if (config.items != null && config.items.size() > 0) {
            Iterator<PromotionItem> it = config.items.iterator();
            while (true) {
                if (it.hasNext()) {
                    PromotionItem next = it.next();
                    if (packageName.equals(next.packageName)) {
                        return next;
                    }
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first campaign, in list order, that has not been pushed and whose window
     * contains the current time. It returns null when there is no data, campaigns are disabled, or
     * nothing matches.
     */
    public static CampaignBean pickCampaignBean() {
        CampaignData campaignData = ThemeRepository.getCampaign();
        if (campaignData == null || !campaignData.enabled) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<CampaignBean> it = campaignData.campaigns.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            CampaignBean next = it.next();
            // The window includes its start and excludes its end: a time equal to endTime is
            // already outside it.
            if (!themePackages.contains(next.name) && currentTimeMillis >= DateUtils2.parseDateTime(next.startTime) && currentTimeMillis < DateUtils2.parseDateTime(next.endTime)) {
                return next;
            }
        }
    }

    /**
     * Defaults to 1, the value ThemePromotionConfig assigns to "DetailPage", until
     * pickRandomPushTheme copies a config's landing type here.
     */
    private int landingPage = 1;
    /**
     * Set by IconSaveCallback, while iconBitmap is set by BannerSaveCallback; each callback shows
     * the notification only when both are non-null.
     */
    public Bitmap bannerBitmap;
    public Bitmap iconBitmap;

    /**
     * The id is the hash of the package's tag, so the same package always gets the same id. banner
     * fills b5c and the builder's h field; icon fills b5f.
     */
    public final void showThemeNotification(final String packageName, String title, String description, Bitmap banner, Bitmap icon) {
        Context appContext = AppContext.getAppContext();
        int hashCode = DisplayUtils.getNotificationTag(packageName).hashCode();
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.on);
        remoteViews.setTextViewText(R.id.b5d, title);
        remoteViews.setTextViewText(R.id.b5e, description);
        remoteViews.setImageViewBitmap(R.id.b5f, icon);
        remoteViews.setImageViewBitmap(R.id.b5c, banner);
        // landingPage is read from the field when initialize runs, not captured at this line.
        EventDispatcher2.IntentInitializer intentCustomizer = new EventDispatcher2.IntentInitializer() {
            @Override
            public final void initialize(Intent intent) {
                intent.putExtra("theme_package", packageName);
                intent.putExtra("theme_landing_page", landingPage);
            }
        };
        PendingIntent clickIntent = EventDispatcher2.getInstance().createAction("action_theme", true, intentCustomizer);
        PendingIntent deleteIntent = EventDispatcher2.getInstance().createAction("action_theme_delete", true, intentCustomizer);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, NotificationUtils.DEFAULT_CHANNEL_ID).setSmallIcon(R.drawable.aio);
        builder.setLargeIcon(banner);
        NotificationCompat.Builder customContentView = builder.setContent(remoteViews);
        customContentView.setContentIntent(clickIntent);
        NotificationCompat.Builder deleteBuilder = customContentView.setDeleteIntent(deleteIntent);
        deleteBuilder.setOngoing(ConfigReader2.getBoolean("Themes", "Push", "StayPush"));
        NotificationCompat.Builder autoCancel = deleteBuilder.setAutoCancel(true);
        if (ConfigReader.getBooleanConfig(false, "Application", "Notification", "HeadsUp", "Weather")) {
            // 7 is DEFAULT_SOUND | DEFAULT_VIBRATE | DEFAULT_LIGHTS, and -1 in the other branch is
            // DEFAULT_ALL. A failing setPriority is ignored, so posting continues.
            autoCancel.setDefaults(7);
            try {
                autoCancel.setPriority(NotificationCompat.PRIORITY_MAX);
            } catch (Exception unused) {
            }
        } else {
            autoCancel.setDefaults(-1);
        }
        Analytics.logEvent("NotificationOther_Pushed", new String[]{"Type", "Theme", "theme", packageName});
        // The id and package are recorded before saving, so the saved list already includes this
        // package when notify runs.
        notificationIds.add(Integer.valueOf(hashCode));
        themePackages.add(packageName);
        saveNotificationThemes();
        saveLastNotificationTime();
        NotificationUtils.notify(hashCode, autoCancel, NotificationUtils.createChannel(NotificationUtils.DEFAULT_CHANNEL_ID, AppContext.getAppContext().getResources().getString(R.string.a_1), AppContext.getAppContext().getResources().getString(R.string.a_2)));
    }

    /**
     * Overwrites the whole saved list with the current in-memory list.
     */
    static void saveNotificationThemes() {
        SharedPrefsHelper.getInstance().putString("pref_key_notification_themes", ListJsonHelper.toJson(themePackages));
    }

    /**
     * The timestamp goes to the PrefsManager store, while the package list goes to
     * SharedPrefsHelper.
     */
    static void saveLastNotificationTime() {
        PrefsManager.getInstance(AppContext.context).putLong("theme_last_notification", System.currentTimeMillis());
    }

    private ThemeNotifier() {
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static ThemeNotifier getInstance() {
        if (instance == null) {
            instance = new ThemeNotifier();
        }
        return instance;
    }

    /**
     * Returns the live static set itself, so callers that modify it change the notifier's state.
     */
    public static Set<Integer> getNotificationIds() {
        return notificationIds;
    }

    /**
     * Package name and flag are written through one editor, and apply saves them asynchronously.
     */
    public static void saveCachePushState(boolean cachePushThemeInfo, String packageName) {
        SharedPreferences.Editor edit = PrefsManager.getInstance(AppContext.context).edit();
        edit.putString("cache_push_theme_package_name", packageName);
        edit.putBoolean("is_cache_push_theme_info", cachePushThemeInfo);
        edit.apply();
    }
}
