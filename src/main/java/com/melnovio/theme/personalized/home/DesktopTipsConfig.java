/*
 * Loads the desktop-tips settings from the Application/DesktopTips config map into fields read by
 * the condition checks and by TypePriorityComparator. When the master switch changes, it also
 * turns the Greeting ad placement on or off. The constructor gets the preferences and loads once,
 * and loadConfig can be called again to reload.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class DesktopTipsConfig {
    int maxTimes;
    long intervalTime;
    int timesInterval;
    private int screenGreetingPriority;
    private int phoneMasterPriority;
    private int smartAssistantPriority;
    private int contentPriority;
    boolean masterSwitch;
    public final PrefsManager prefs;

    DesktopTipsConfig() {
        this.prefs = PrefsManager.get(AppContext.context);
        loadConfig();
    }

    public final void loadConfig() {
        Map configMap = ConfigReader.getConfigMap("Application", "DesktopTips");
        StringBuilder append = new StringBuilder().append("Configs loaded: ").append(configMap);
        // On the first load from the constructor, this is the field's default false, so an enabled
        // switch activates the placement right away.
        boolean wasMasterSwitch = this.masterSwitch;
        this.masterSwitch = ConfigReader.readBoolean(configMap, false, new String[]{"MasterSwitch"});
        this.maxTimes = ConfigReader.readInt(configMap, 10, new String[]{"MaxTimes"});
        // IntervalTime is read in seconds and stored in milliseconds; the default 600 becomes
        // 600000.
        this.intervalTime = ConfigReader.readInt(configMap, 600, new String[]{"IntervalTime"}) * 1000L;
        this.timesInterval = ConfigReader.readInt(configMap, 0, new String[]{"TimesInterval"});
        // Zero or a negative value means no spacing. With Integer.MAX_VALUE, the count %
        // timesInterval check in PhoneMasterTimesCondition passes only at count 0 for any smaller
        // count.
        if (this.timesInterval <= 0) {
            this.timesInterval = Integer.MAX_VALUE;
        }
        this.screenGreetingPriority = ConfigReader.readInt(configMap, 10, new String[]{"Priority", "ScreenGreeting"});
        this.phoneMasterPriority = ConfigReader.readInt(configMap, 30, new String[]{"Priority", "PhoneMaster"});
        this.smartAssistantPriority = ConfigReader.readInt(configMap, 40, new String[]{"Priority", "SmartAssistant"});
        this.contentPriority = ConfigReader.readInt(configMap, 20, new String[]{"Priority", "Content"});
        ExpressAdManager2 adManager = ExpressAdManager2.getInstance();
        // Only a change does anything: off to on activates the placement, on to off deactivates
        // it, and an unchanged switch leaves it alone.
        if (!wasMasterSwitch && this.masterSwitch) {
            adManager.activatePlacements(new String[]{"Greeting"});
        } else if (!wasMasterSwitch || this.masterSwitch) {
        } else {
            adManager.deactivatePlacements(new String[]{"Greeting"});
        }
    }

    /**
     * Lower numbers sort first under TypePriorityComparator. With the defaults, the order is
     * screen greeting 10, content 20, phone master 30, smart assistant 40.
     */
    final int getPriority(DesktopTipsController.TipType type) {
        switch (type) {
            case SCREEN_GREETING:
                return this.screenGreetingPriority;
            case PHONE_MASTER:
                return this.phoneMasterPriority;
            case SMART_ASSISTANT:
                return this.smartAssistantPriority;
            case CONTENT:
                return this.contentPriority;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
    }
}
