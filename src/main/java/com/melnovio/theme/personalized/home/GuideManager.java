package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The central tip scheduler. A tip request goes to the handler registered for its type, whose
 * display mode decides: show now, show with focus (the current tip is dismissed), show after the
 * current one, show at the next trigger, or not at all. One tip shows at a time; a handler calls
 * onTipFinished when its tip is gone, and the next queued tip follows.
 */
public final class GuideManager {

    public enum GuideType {
        GENERAL, FIVE_STAR_RATE, SET_AS_DEFAULT, SET_AS_DEFAULT_GUIDE, SET_AS_DEFAULT_BOOSTED,
        TURN_ON_BADGE_GUIDE, NOTIFICATION_TIP, NOTIFICATION_AUTHORIZE, ICON_BADGE, UPDATE_APK_TIP,
        UPDATE_APK_INSTALL_TIP, REMOVE_FOLDER_TIP, UNPACK_FOLDER_TIP, REMOVE_MOMENT_TIP,
        REMOVE_SEARCH_BAR_TIP, SEARCH_BAR_GUIDE, HIDE_APP_GUIDE, APP_DRAWER_GUIDE, WEATHER_GUIDE,
        APPLY_THEME, APP_LOCK_GUIDE, APP_LOCK_GUIDE_APP_BACK, APP_LOCK_GUIDE_APP_INSTALL,
        NEED_BOOST_TIP, BOOST_TIP, JUNK_CLEAN_INSTALL_TIP, JUNK_CLEAN_UNINSTALL_TIP, SELLING_POINT_THEME,
        SELLING_POINT_3D_THEME, SELLING_POINT_3D_WALLPAPER, SELLING_POINT_LIVE_WALLPAPER,
        SELLING_POINT_FLASH_SCREEN, SELLING_POINT_EMOJI
    }

    public enum ShowDecision {
        NOT_SHOW, SHOW, FOCUS_SHOW, SHOW_AFTER_CURRENT, NEXT_SHOW
    }

    public enum TriggerType {
        RETURN_TO_LAUNCHER, FINISH_BOOST
    }

    /** The tips tried, in order, when the user comes back to the launcher. */
    public static final GuideType[] RETURN_TO_LAUNCHER_TIPS = {
            GuideType.SET_AS_DEFAULT, GuideType.UPDATE_APK_INSTALL_TIP, GuideType.ICON_BADGE,
            GuideType.WEATHER_GUIDE, GuideType.NEED_BOOST_TIP, GuideType.SELLING_POINT_THEME};

    /** The tips tried, in order, when a boost finishes. */
    public static final GuideType[] FINISH_BOOST_TIPS = {
            GuideType.SET_AS_DEFAULT_BOOSTED, GuideType.FIVE_STAR_RATE};

    /** The handler class of each type, created on first use. */
    private static final Map<GuideType, String> HANDLERS = new EnumMap<>(GuideType.class);

    static {
        HANDLERS.put(GuideType.GENERAL, "GeneralTip");
        HANDLERS.put(GuideType.FIVE_STAR_RATE, "FiveStarRateTip");
        HANDLERS.put(GuideType.SET_AS_DEFAULT, "SetAsDefaultPromptGuide");
        HANDLERS.put(GuideType.SET_AS_DEFAULT_GUIDE, "SetAsDefaultGuide");
        HANDLERS.put(GuideType.SET_AS_DEFAULT_BOOSTED, "SetAsDefaultBoostTip");
        HANDLERS.put(GuideType.TURN_ON_BADGE_GUIDE, "TurnOnBadgeTipHandler");
        HANDLERS.put(GuideType.NOTIFICATION_TIP, "NotificationTip");
        HANDLERS.put(GuideType.NOTIFICATION_AUTHORIZE, "NotificationAuthorizeTip");
        HANDLERS.put(GuideType.ICON_BADGE, "IconBadgeTip");
        HANDLERS.put(GuideType.UPDATE_APK_TIP, "UpdateApkTip");
        HANDLERS.put(GuideType.UPDATE_APK_INSTALL_TIP, "InstallDialogTip");
        HANDLERS.put(GuideType.REMOVE_FOLDER_TIP, "RemoveFolderTipHandler");
        HANDLERS.put(GuideType.UNPACK_FOLDER_TIP, "UnpackFolderTipHandler");
        HANDLERS.put(GuideType.REMOVE_MOMENT_TIP, "MomentTipHandler");
        HANDLERS.put(GuideType.REMOVE_SEARCH_BAR_TIP, "SearchBarTipHandler");
        HANDLERS.put(GuideType.SEARCH_BAR_GUIDE, "SearchBarGuideTip");
        HANDLERS.put(GuideType.HIDE_APP_GUIDE, "HideAppsGuideTip");
        HANDLERS.put(GuideType.APP_DRAWER_GUIDE, "AppDrawerGuideTip");
        HANDLERS.put(GuideType.WEATHER_GUIDE, "WeatherGuideTip");
        HANDLERS.put(GuideType.APPLY_THEME, "ThemeApplyGuideProvider");
        HANDLERS.put(GuideType.APP_LOCK_GUIDE, "AppLockGuideProvider");
        HANDLERS.put(GuideType.APP_LOCK_GUIDE_APP_BACK, "AppLockBackGuideProvider");
        HANDLERS.put(GuideType.APP_LOCK_GUIDE_APP_INSTALL, "AppLockInstallGuideProvider");
        HANDLERS.put(GuideType.NEED_BOOST_TIP, "BoostTipController");
        HANDLERS.put(GuideType.BOOST_TIP, "CardProviderImpl");
        HANDLERS.put(GuideType.JUNK_CLEAN_INSTALL_TIP, "JunkInstallTip");
        HANDLERS.put(GuideType.JUNK_CLEAN_UNINSTALL_TIP, "JunkUninstallTip");
        HANDLERS.put(GuideType.SELLING_POINT_THEME, "ThemeSellingPoint");
        HANDLERS.put(GuideType.SELLING_POINT_3D_THEME, "Theme3DSellingPoint");
        HANDLERS.put(GuideType.SELLING_POINT_3D_WALLPAPER, "Wallpaper3DSellingPoint");
        HANDLERS.put(GuideType.SELLING_POINT_LIVE_WALLPAPER, "LiveWallpaperSellingPoint");
        HANDLERS.put(GuideType.SELLING_POINT_FLASH_SCREEN, "FlashScreenSellingPoint");
        HANDLERS.put(GuideType.SELLING_POINT_EMOJI, "EmojiSellingPoint");
    }

    /** One tip request: its type, the context that shows it, its arguments and its state. */
    public static final class TipRequest {
        public GuideType type;
        public Context context;
        public Object[] args;
        /** How often the default screen was visited when the request was made. */
        public int count;
        public final GuideManager manager;
        /** True when the request waited for a later trigger and is tried again. */
        boolean repeatable;

        TipRequest(GuideManager manager) {
            this.manager = manager;
        }

        public boolean isRepeatable() {
            return repeatable;
        }

        /** True while another tip is on screen. */
        public boolean isShowing() {
            return manager.current != null && manager.current != this;
        }

        public TipRequest copy() {
            TipRequest copy = new TipRequest(manager);
            copy.type = type;
            copy.context = context;
            copy.args = args;
            copy.count = count;
            copy.repeatable = repeatable;
            return copy;
        }
    }

    /** Where the launcher hands itself in for the tips it triggers. */
    public static final class TipHost {
        public Activity launcher;
    }

    private static GuideManager instance;

    public boolean enabled = true;
    /** True while an animation runs; queued tips wait for it. */
    public boolean isBusy;
    public int boostDay = -1;
    public GuideType currentTip;
    public final TipHost tipHost = new TipHost();
    public final List<TipRequest> pendingTips = new ArrayList<>();
    public final Map<GuideType, TipRequest> cachedTips = new HashMap<>();

    private final Map<GuideType, GuideTipCallback> callbacks = new EnumMap<>(GuideType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private TipRequest current;

    private GuideManager() {
        // A tip's view or dialog posts "tip_dismiss" when it closes: the tip on screen is done.
        EventBus.register("tip_dismiss", (name, event) -> {
            if (current != null) {
                onTipFinished();
            }
        });
    }

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public GuideTipCallback getCallback(GuideType type) {
        GuideTipCallback callback = callbacks.get(type);
        if (callback == null && HANDLERS.containsKey(type)) {
            try {
                java.lang.reflect.Constructor<?> constructor = Class.forName(
                        GuideManager.class.getPackage().getName() + "." + HANDLERS.get(type))
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                callback = (GuideTipCallback) constructor.newInstance();
                callbacks.put(type, callback);
            } catch (ReflectiveOperationException | LinkageError e) {
                ErrorLogger.log(e);
            }
        }
        return callback;
    }

    public TipRequest createTipRecord() {
        TipRequest request = new TipRequest(this);
        request.context = tipHost.launcher;
        Context context = appContext != null ? appContext : AppContext.context;
        if (context != null) {
            request.count = PrefsManager.getInstance(context).getInt("default.screen.visit.count", 0);
        }
        return request;
    }

    /** What the type's handler decides for this request; NOT_SHOW when it has none or refuses it. */
    public ShowDecision checkShow(GuideType type, TipRequest request) {
        GuideTipCallback callback = getCallback(type);
        if (callback == null || !callback.accepts(request)) {
            return ShowDecision.NOT_SHOW;
        }
        ShowDecision decision = callback.getDisplayMode(request);
        return decision == null ? ShowDecision.NOT_SHOW : decision;
    }

    /** Asks the type's handler and shows, queues or keeps the tip as it decides. */
    public ShowDecision show(Context context, GuideType type, Object... args) {
        if (!enabled) {
            return ShowDecision.NOT_SHOW;
        }
        init(context);
        TipRequest request = cachedTips.containsKey(type) ? cachedTips.remove(type) : createTipRecord();
        request.type = type;
        request.context = context;
        request.args = args;
        ShowDecision decision = checkShow(type, request);
        switch (decision) {
            case SHOW:
                if (current == null && !isBusy) {
                    showTip(request, false, 0L);
                } else {
                    pendingTips.add(request);
                }
                break;
            case FOCUS_SHOW:
                showTip(request, true, 0L);
                break;
            case SHOW_AFTER_CURRENT:
                pendingTips.add(request);
                break;
            case NEXT_SHOW:
                request.repeatable = true;
                cachedTips.put(type, request);
                break;
            default:
                break;
        }
        return decision;
    }

    /** Shows the request, first dismissing the current tip when focus is asked for. */
    public void showTip(final TipRequest request, boolean focus, long delay) {
        if (focus && current != null) {
            dismissCurrent();
            if (current != null) {
                pendingTips.add(0, current);
            }
        }
        current = request;
        currentTip = request.type;
        handler.postDelayed(() -> {
            GuideTipCallback callback = getCallback(request.type);
            if (current == request && callback != null) {
                callback.show(request);
            }
        }, delay);
    }

    public TipRequest getCurrentRequest() {
        return current;
    }

    /** Closes the tip on screen through its handler, then moves on to the next queued tip. */
    public void dismissCurrent() {
        TipRequest request = current;
        if (request == null) {
            return;
        }
        current = null;
        currentTip = null;
        GuideTipCallback callback = getCallback(request.type);
        if (callback != null) {
            callback.dismiss();
        }
        showNext();
    }

    /** The current tip is done; the next queued one follows. */
    public void onTipFinished() {
        current = null;
        currentTip = null;
        showNext();
    }

    /** The handler refused the request it was handed: it is dropped like a finished tip. */
    public void handleRejected() {
        onTipFinished();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            showNext();
        }
    }

    /** Queued tips wait while an animation runs, and follow delay ms after it ends. */
    public void setAnimating(boolean animating, long delay) {
        isBusy = animating;
        if (!animating) {
            handler.postDelayed(this::showNext, delay);
        }
    }

    private void showNext() {
        if (current != null || isBusy || !enabled || pendingTips.isEmpty()) {
            return;
        }
        showTip(pendingTips.remove(0), false, 0L);
    }
}
