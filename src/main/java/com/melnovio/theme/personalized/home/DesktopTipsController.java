/*
 * Coordinates the launcher's desktop tips: greeting cards, the phone-master dialog, the
 * smart-assistant overlay and content tips, plus the interstitial ads that can follow them.
 * Callers build condition trees with buildPhoneMasterConditions and buildContentConditions, whose
 * checks read and write this controller's public fields; masterType, for one, is set by whichever
 * phone-master behavior check passes. showDesktopTip marks a tip visible and registers it with
 * DialogGuard, and each hide method clears visible, unmarks the matching DialogGuard key and tears
 * down its view, optionally following up with the greeting interstitial through showGreeting.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DesktopTipsController {
    public static final String TAG = DesktopTipsController.class.getSimpleName();

    /**
     * Host activity: overlays are removed from it and its window alpha is changed around the
     * phone-master dialog.
     */
    public final DesktopLauncher activity;

    /**
     * Shared with contentManager; it starts not ready and is filled by a LocalContentLoader passed
     * to ThreadUtils.execute.
     */
    public ContentManager state;
    /**
     * True from showDesktopTip until a hide method runs; NotVisibleCondition holds back new tips
     * meanwhile.
     */
    public boolean visible;
    /**
     * Taken from SystemClock.elapsedRealtime, so it does not move with wall-clock changes.
     */
    public long shownAtMillis;

    public DesktopTipsConfig masterState;
    public PhoneMasterConfig phoneMaster;
    /**
     * Written as a side effect by the phone-master behavior checks; showDesktopTip reads it for
     * PHONE_MASTER and needs it non-null there.
     */
    public PhoneMasterConfig.TipCategory masterType;
    public ContentTipsManager contentManager;
    public ContentTipsManager.ContentType contentType;

    public SmartAssistantView smartAssistantView;
    public GreetingView greetingCard;
    public TipPanel contentCard;
    public Dialog phoneMasterDialog;

    public TipType adSource;

    /**
     * The greeting card the gallery index was last advanced for, so repeated hides of the same
     * card advance it only once.
     */
    private GreetingView galleryAdvancedFor;

    /**
     * The content state is created not ready and handed to the loader before the content manager
     * receives the same instance.
     */
    public DesktopTipsController(DesktopLauncher activity) {
        this.activity = activity;

        state = new ContentManager();
        state.ready = false;
        ThreadUtils.execute(new LocalContentLoader(state));
        masterState = new DesktopTipsConfig();
        phoneMaster = new PhoneMasterConfig();
        contentManager = new ContentTipsManager(state);
    }

    /**
     * True when a Greeting ad is cached; when there is none, the missed chance is reported as a
     * failed show.
     */
    static final boolean hasGreetingToShow() {
        boolean show = ExpressAdManager2.getAdCount("Greeting") > 0;
        if (!show) {
            AdController.reportShowChance("Greeting", false);
        }
        return show;
    }

    static final boolean isGreetingTypeEnabled() {
        return GreetingManager.isTypeValid(
                GreetingManager.pickGreetingType());
    }

    /**
     * Hides the current greeting card and returns false when there is none. With showAd, the first
     * time per card it tries an interstitial, preferring the WEEL placement's ad over the card's
     * own popup. The card fades out over 200 ms and is removed and cleared only when the fade
     * ends.
     */
    public final boolean hideGreeting(boolean showAd) {
        boolean hide = false;
        if (greetingCard != null) {
            visible = false;
            DialogGuard.unmarkShown("DesktopTips_" + greetingCard.getGreetingType().label);

            // The card stays set during the fade, so a second hide runs this block again; the
            // identity check keeps the gallery advancing once per card.
            if (greetingCard.greetingType == GreetingManager.GreetingType.DAILY_GALLERY
                    && galleryAdvancedFor != greetingCard) {
                GreetingManager.advanceGalleryIndex();
                galleryAdvancedFor = greetingCard;
            }

            if (showAd) {
                Analytics.logEvent("DesktopTips_Analysis",
                        new String[]{"AdShowFrom", "SCREEN_GREETING"});
                GreetingView greeting = greetingCard;
                // adShown limits each greeting to one interstitial attempt, whether or not an ad
                // was found.
                if (!greeting.adShown) {
                    InterstitialAdBase ad = null;
                    if (greeting.currentPopup != null) {
                        ad = greeting.currentPopup;
                    }
                    greeting.secondaryPopup = InterstitialAdHelper.getFirstInterstitial(AdPlacement.WEEL);
                    if (greeting.secondaryPopup != null) {
                        ad = greeting.secondaryPopup;
                    }
                    // True only when a WEEL ad was found, since it overrides the card's popup.
                    boolean fromWeel = ad == greeting.secondaryPopup;
                    if (ad != null) {
                        Analytics.logEvent("Screen_Greeting_Interstitial_Ads_Cache_Hit",
                                new String[]{"type", ad.isExpired() ? "expired" : "not_expired"});
                        Analytics.logEvent("Greeting_From_Weel",
                                new String[]{"AdPlacement", fromWeel ? "Weel" : "Greeting"});
                        AdController.reportShowChance("Greeting", true);
                        // The greeting's own listener receives the ad's events; performLoad then
                        // starts the ad.
                        ad.listener = new GreetingView.AdListener(greeting);
                        ad.performLoad();
                    } else {
                        AdController.reportShowChance("Greeting", false);
                    }
                    greeting.adShown = true;
                }
            }
            greetingCard.animate()
                    .alpha(0)
                    .setListener(new AnimatorEndListener() {
                        // Uses greetingCard as it is when the fade ends, not the card captured
                        // when the hide began.
                        @Override public void onAnimationEnd(Animator animation) {
                            activity.removeOverlay(greetingCard);
                            greetingCard = null;
                        }
                    })
                    .setDuration(200);

            hide = true;
        }
        return hide;
    }

    /**
     * Hangs a chain under root: config switch, then daily cap, then interval, then one
     * DifferFromLast node per phone-master category with that category's behavior check beneath
     * it. Returns the behavior nodes so callers can attach what follows a pass.
     */
    public final List<ConditionNode> buildPhoneMasterConditions(
            ConditionNode root) {
        String parentName = TipType.PHONE_MASTER.name();
        ConditionNode configNode = new ConditionNode(
                parentName + "_IsConfigEnabled",
                new PhoneMasterEnabledCondition(this));

        ConditionNode dailyNode = new ConditionNode(
                parentName + "_DailyShowTimesLimit",
                new PhoneMasterDailyLimitCondition(this));

        ConditionNode timeNode = new ConditionNode(
                parentName + "_IntervalCheck",
                new PhoneMasterIntervalCondition(this));

        root.addChild(configNode);
        configNode.addChild(dailyNode);
        dailyNode.addChild(timeNode);

        List<ConditionNode> behaviorNodes = new ArrayList<>(4);
        List<PhoneMasterConfig.TipCategory> types
                = Arrays.asList(PhoneMasterConfig.TipCategory.values());
        // A persisted counter bumped on every build sets the starting category, so the category
        // order rotates from one build to the next.
        int offset = PrefsManager.getInstance(AppContext.context)
                .incrementInt("desktop_tips_phone_master_type_order") - 1;
        // Wraps around the category list: with four categories and offset 5, i runs from 5 to 8
        // and picks indices 1, 2, 3, 0.
        for (int i = offset; i < offset + types.size(); i++) {
            PhoneMasterConfig.TipCategory type = types.get(i % types.size());
            ConditionNode differNode = new ConditionNode(
                    parentName + "_DifferFromLastType",
                    new PhoneMasterDifferFromLastCondition(this, type));
            timeNode.addChild(differNode);

            ConditionNode behaviorNode;
            switch (type) {
                case JUNK_CLEANER:
                    behaviorNode = new ConditionNode(parentName + "_JunkCleaner",
                            new JunkCleanerCondition(this));
                    break;
                case CPU_COOLER:
                    behaviorNode = new ConditionNode(parentName + "_CpuCooler",
                            new CpuCoolerCondition(this));
                    break;
                case BOOST:
                    behaviorNode = new ConditionNode(parentName + "_Boost",
                            new BoostCondition(this));
                    break;
                case BATTERY:
                    behaviorNode = new ConditionNode(parentName + "_Battery",
                            new BatteryCondition(this));
                    break;
                default:
                    // Any category without a case here makes the whole build throw.
                    throw new IllegalArgumentException("Illegal type: " + type);
            }
            differNode.addChild(behaviorNode);
            behaviorNodes.add(behaviorNode);
        }

        return behaviorNodes;
    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; the flag stays set after the
     * alpha is put back to 1.
     */
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Closes the phone-master dialog after restoring full window alpha, and returns false when no
     * dialog is showing; with showAd it follows up with the greeting interstitial.
     */
    public final boolean hidePhoneMaster(boolean showAd) {
        boolean hide = false;
        if (phoneMasterDialog != null) {
            visible = false;
            DialogGuard.unmarkShown("DesktopTips_PhoneMaster");

            setWindowAlpha(1.0f);
            phoneMasterDialog.cancel();
            phoneMasterDialog = null;

            if (showAd) {
                showGreeting(null);
            }
            hide = true;
        }
        return hide;
    }

    /**
     * Remote SmartAssistant switch, off when the config entry is missing.
     */
    static final boolean isSmartAssistantEnabled() {
        return ConfigReader.getBoolean(false, "Application"
                , "SmartAssistant", "Enabled");
    }

    /**
     * Fades the smart-assistant overlay out over 200 ms and removes it when the fade ends; a
     * requested greeting ad starts without waiting for the fade.
     */
    public final boolean hideSmartAssistant(boolean showAd) {
        boolean hide = false;
        if (smartAssistantView != null) {
            visible = false;
            DialogGuard.unmarkShown("DesktopTips_SmartAssistant");

            smartAssistantView.animate()
                    .alpha(0)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            activity.removeOverlay(smartAssistantView);
                            smartAssistantView = null;
                        }
                    })
                    .setDuration(200);

            if (showAd) {
                showGreeting(null);
            }
            hide = true;
        }
        return hide;
    }

    /**
     * Same pattern as the phone-master chain: widget switch, content readiness, daily cap and
     * interval in sequence, then one user-toggle node per content type, all returned for callers
     * to extend.
     */
    public final List<ConditionNode> buildContentConditions(
            ConditionNode root) {
        String parentName = TipType.CONTENT.name();
        ConditionNode widgetNode = new ConditionNode(
                parentName + "_IsConfigEnabled",
                new WidgetEnabledCondition(this));
        ConditionNode readyNode = new ConditionNode(
                parentName + "_ContentReady",
                new ContentReadyCondition(this));
        ConditionNode dailyNode = new ConditionNode(
                parentName + "_DailyShowTimesLimit",
                new DesktopTipsDailyLimitCondition(this));
        ConditionNode timeNode = new ConditionNode(
                parentName + "_IntervalCheck"
                , new DesktopTipsIntervalCondition(this));
        root.addChild(widgetNode);
        widgetNode.addChild(readyNode);
        readyNode.addChild(dailyNode);
        dailyNode.addChild(timeNode);

        List<ConditionNode> typeNodes = new ArrayList<>(3);
        for (ContentTipsManager.ContentType contentType : ContentTipsManager.ContentType.values()) {
            ConditionNode toggleNode = new ConditionNode(
                    parentName + "_IsUserEnabled"
                            + contentType.name(),
                    new TypeEnabledCondition(this, contentType));
            timeNode.addChild(toggleNode);
            typeNodes.add(toggleNode);
        }
        return typeNodes;
    }

    /**
     * Starts the first cached Greeting interstitial and returns true, or returns false when there
     * is none. rollback runs when the ad closes, or at once when there is no ad; in both cases the
     * Greeting placement is cleared.
     */
    public final boolean showGreeting(Runnable rollback) {
        boolean showed = false;
        InterstitialAdBase ad = InterstitialAdHelper.getFirstInterstitial("Greeting");
        if (ad != null) {
            ad.listener = new InterstitialAdBase.AdEventListener() {
                @Override
                public void onShown() {
                    AdController.reportShowChance("Greeting", true);
                    // adSource names the tip that led to the ad and is logged only when a caller
                    // has set it.
                    if (adSource != null) {
                        Analytics.logEvent("DesktopTips_Analysis",
                                new String[]{"AdShowFrom", adSource.name()});
                    }
                    // When a content card with a game is present, a per-game ad event is logged as
                    // well.
                    if (contentCard != null) {
                        ContentTipsManager.GameType gameType = contentCard.getGameType();
                        if (gameType != null) {
                            String game;
                            switch (gameType) {
                                case ARITHMETIC:
                                    game = "DesktopTips_ContentAd_Simplicity_Show";
                                    break;
                                case COLOR:
                                    game = "DesktopTips_ContentAd_Color_Show";
                                    break;
                                case CHALLENGE:
                                    game = "DesktopTips_ContentAd_10s_Show";
                                    break;
                                default:
                                    game = null;
                                    break;
                            }
                            Analytics.logEvent(game);
                        }
                    }
                }

                @Override
                public void onClicked() {
                }

                @Override
                public void onClosed() {
                    // Releases the ad before clearing the placement and running rollback.
                    ad.release();
                    ExpressAdManager2.clearPlacement("Greeting");
                    if (rollback != null) {
                        rollback.run();
                    }
                }
            };
            ad.performLoad();
            showed = true;
        } else {
            if (rollback != null) {
                rollback.run();
            }
            ExpressAdManager2.clearPlacement("Greeting");
            AdController.reportShowChance("Greeting", false);
        }
        return showed;
    }

    /**
     * Marks a tip as on screen and logs its show events. For PHONE_MASTER, CONTENT and
     * SCREEN_GREETING it reads masterType, contentType or greetingCard, which must be set
     * beforehand. The DialogGuard key built here is the one the hide methods unmark.
     */
    public final void showDesktopTip(TipType type) {
        visible = true;
        shownAtMillis = SystemClock.elapsedRealtime();

        String typeName = "";
        String allShowType = "";
        switch (type) {
            case PHONE_MASTER:
                Analytics.logEvent("PhoneMaster_Show"
                        , new String[]{"Type", masterType.name()});
                typeName = "PhoneMaster";
                allShowType = "PhoneMaster";
                break;
            case SMART_ASSISTANT:
                Analytics.logEvent("SmartAssistant_Show");
                typeName = "SmartAssistant";
                allShowType = "SmartAssistant";
                break;
            case CONTENT:
                Analytics.logEvent("Content_Show"
                        , new String[]{"Type", contentType.name()});
                typeName = "Content";
                allShowType = "Content";
                break;
            case SCREEN_GREETING:
                // A greeting logs its own label as the type; its all-show type is HealthTips only
                // for health tips.
                typeName = greetingCard.getGreetingType().label;
                allShowType = greetingCard.getGreetingType() == GreetingManager.GreetingType.HEALTH_TIP
                        ? "HealthTips" : "Greeting";
                break;
            default:
                break;
        }
        Analytics.logEvent("DesktopTips_Show", new String[]{"Type", typeName});
        Analytics.logEvent("DesktopTips_AllShow", new String[]{"Type", allShowType});
        Analytics.logEvent("DesktopTips_NoAd_TrulyAction");
        // The callback logs a conflict event naming this dialog and those already showing.
        DialogGuard.markShown("DesktopTips_" + typeName,
                (dialogWillShow, dialogsShowing) -> Analytics.logEvent("Launcher_PopUp_Conflict",
                        true, new String[]{
                                "DialogWillShow", dialogWillShow,
                                "DialogsShowing", dialogsShowing.toString()}));
    }

    public enum TipType {
        SCREEN_GREETING(0),
        PHONE_MASTER(1),
        SMART_ASSISTANT(2),
        CONTENT(3);

        public int code;

        /**
         * Inverse of the code field; any code outside 0 to 3 gives null.
         */
        static TipType fromCode(int code) {
            TipType type = null;
            switch (code) {
                case 0:
                    type = SCREEN_GREETING;
                    break;
                case 1:
                    type = PHONE_MASTER;
                    break;
                case 2:
                    type = SMART_ASSISTANT;
                    break;
                case 3:
                    type = CONTENT;
                    break;
                default:
                    break;
            }
            return type;
        }

        TipType(int code) {
            this.code = code;
        }
    }
}
