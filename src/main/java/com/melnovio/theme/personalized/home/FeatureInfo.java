package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A feature icon on the desktop (boost, junk cleaner, themes, all apps ...): a shortcut whose
 * intent carries the action ACTION_FEATURE_NAME, which the launcher's click dispatcher opens.
 * Each feature has a number (featureId) and a key; its component is ("feature", key).
 */
public class FeatureInfo extends AppInfo2 {

    public static final String ACTION_PREFIX = "com.melnovio.theme.personalized.home.ACTION_FEATURE_";

    /** id, key, action name, event name; the title is the string feature_title_KEY. */
    static final Object[][] FEATURES = {
            {0, "boost", "BOOST", "Boost"},
            {1, "boost.plus", "BOOST_PLUS", "BoostPlus"},
            {2, "junk.cleaner", "JUNK_CLEANER", "JunkCleaner"},
            {3, "battery", "BATTERY", "Battery"},
            {4, "theme", "THEME", "Theme"},
            {5, "wallpaper", "HD_WALLPAPER", "Wallpaper"},
            {6, "call.theme", "CALL_THEME", "CallTheme"},
            {7, "app.lock", "APP_LOCK", "AppLock"},
            {8, "emoji", "EMOJI", "Emoji"},
            {9, "effects", "EFFECTS", "Effects"},
            {10, "data.usage", "DATA_USAGE", "DataUsage"},
            {11, "flashlight", "FLASHLIGHT", "Flashlight"},
            {12, "app.manager", "APP_MANAGER", "AppManager"},
            {13, "update", "UPDATE", "Update"},
            {14, "safe.box", "SAFE_BOX", "SafeBox"},
            {40, "cash.center", "CASH_CENTER", "CashCenter"},
            {16, "horoscope", "HOROSCOPE", "Horoscope"},
            {17, "lucky", "LUCKY", "Lucky"},
            {18, "settings", "SETTINGS", "Settings"},
            {19, "all.apps", "ALL_APPS", "AllApps"},
            {20, "zmoji", "ZMOJI", "Zmoji"},
            {21, "antivirus", "ANTIVIRUS", "Antivirus"},
            {22, "lucky.draw", "LUCKY_DRAW", "LuckyDraw"},
            {28, "one.tap.wallpaper", "ONE_TAP_WALLPAPER", "OneTapWallpaper"},
            {32, "lock.promote", "LOCK_PROMOTE", "LockPromote"},
            {41, "game.center", "GAME_CENTER", "GameCenter"},
    };

    /** The components of the features, in short form ("feature/KEY"). */
    public static final Set<String> AVAILABLE_COMPONENTS = new HashSet<>();

    static {
        for (Object[] feature : FEATURES) {
            AVAILABLE_COMPONENTS.add(new ComponentName("feature", (String) feature[1]).flattenToShortString());
        }
    }

    public int featureId = -1;
    public String featureKey;
    /** Nonzero when clicks on the icon log their own event. */
    public int trackClicks = 1;

    public FeatureInfo() {
        itemType = 6;
    }

    /** A feature icon may be put in a folder (ComponentUid finds features inside folders). */
    public boolean canJoinFolder() {
        return true;
    }

    public FeatureInfo(FeatureInfo info) {
        super(info);
        featureId = info.featureId;
        featureKey = info.featureKey;
        trackClicks = info.trackClicks;
    }

    /** The badge feature featureId shows when its badge is set without one: the default mark. */
    public static BadgeInfo getDefaultBadge(int featureId) {
        return BadgeInfo.fromDefaultRes();
    }

    /** The daily badge on the Theme icon: the default mark. */
    public static BadgeInfo createThemeBadge() {
        return getDefaultBadge(4);
    }

    /** The daily badge on the Wallpaper icon: the default mark. */
    public static BadgeInfo createWallpaperBadge() {
        return getDefaultBadge(5);
    }

    private static Object[] find(int id) {
        for (Object[] feature : FEATURES) {
            if ((Integer) feature[0] == id) {
                return feature;
            }
        }
        return null;
    }

    private static Object[] find(String key) {
        for (Object[] feature : FEATURES) {
            if (feature[1].equals(key)) {
                return feature;
            }
        }
        return null;
    }

    public static FeatureInfo fromId(int id) {
        Object[] feature = find(id);
        if (feature == null) {
            return null;
        }
        FeatureInfo info = new FeatureInfo();
        info.featureId = id;
        info.featureKey = (String) feature[1];
        info.intent = new Intent(ACTION_PREFIX + feature[2]).setComponent(new ComponentName("feature", info.featureKey));
        info.componentName = info.intent.getComponent();
        info.title = getTitle(AppContext.getContext(), info.featureKey);
        return info;
    }

    public static FeatureInfo of(int id) {
        return fromId(id);
    }

    public static FeatureInfo fromKey(String key) {
        return fromId(featureIdOf(key));
    }

    public static boolean isFeatureIntent(Intent intent) {
        return intent.getAction() != null && intent.getAction().startsWith(ACTION_PREFIX);
    }

    /** The feature that the intent's action names; a bare one for any other intent. */
    public static FeatureInfo fromIntent(Intent intent) {
        if (!isFeatureIntent(intent)) {
            return new FeatureInfo();
        }
        String action = intent.getAction().substring(ACTION_PREFIX.length());
        for (Object[] feature : FEATURES) {
            if (feature[2].equals(action)) {
                return fromId((Integer) feature[0]);
            }
        }
        return new FeatureInfo();
    }

    public static int featureIdOf(String key) {
        Object[] feature = find(key);
        return feature == null ? -1 : (Integer) feature[0];
    }

    public static int getFeatureId(String key) {
        return featureIdOf(key);
    }

    /** The name that analytics events carry, e.g. "Boost". */
    public static String getName(int id) {
        Object[] feature = find(id);
        return feature == null ? "" : (String) feature[3];
    }

    public static String featureName(int id) {
        return getName(id);
    }

    public static String typeName(int id) {
        return getName(id);
    }

    public static String getEventName(int id) {
        return getName(id);
    }

    public String getFeatureName() {
        return getName(featureId);
    }

    public static String getTitle(Context context, String key) {
        int res = context.getResources().getIdentifier("feature_title_" + key.replace('.', '_'), "string", context.getPackageName());
        return res == 0 ? key : context.getString(res);
    }

    public static String getLabel(Context context, String key) {
        return getTitle(context, key);
    }

    public static Bitmap getIconBitmap(Context context, String key, AppEntry2 user) {
        Drawable d = context.getResources().getDrawable(R.drawable.feature_icon);
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Features the user removed from the desktop; they stay in the drawer. */
    public static List<String> getRemovedFeatureKeys() {
        List<String> keys = PrefsManager.getInstance(AppContext.getContext()).getStringList("removed.feature.keys");
        return keys == null ? new ArrayList<String>() : keys;
    }

    @Override
    public Intent getLaunchIntent() {
        return intent;
    }

    @Override
    public Bitmap getIcon(AppLabelLoader loader) {
        if (iconBitmap == null) {
            iconBitmap = getIconBitmap(AppContext.getContext(), featureKey, user);
        }
        return iconBitmap;
    }

    /** The drawer's entry for this feature. */
    public AppFeatureInfo toAppInfo() {
        AppFeatureInfo app = new AppFeatureInfo();
        app.componentName = componentName;
        app.intent = intent;
        app.action = intent == null ? null : intent.getAction();
        app.featureKey = featureKey;
        app.name = getFeatureName();
        app.title = title;
        app.iconBitmap = getIcon(null);
        app.user = user;
        return app;
    }

    @Override
    public String getKey() {
        return TextUtils.isEmpty(featureKey) ? super.getKey() : featureKey;
    }
}
