/*
 * Reads Autopilot variations for two topics and logs events under the homemade topic. The three
 * report methods each query the app-drawer guide variation and then log one fixed event.
 * getPackageId feeds the result of getGameId into a configuration lookup.
 */
package com.melnovio.theme.personalized.home;

public final class HomemadeTopic {

    private static final String TOPIC_ID_HOMEMADE = "topic-1536724241717-669";
    private static final String TOPIC_ID_GAME = "topic-1535699224570-634";

    private static final String EVENT_HOMEMADE_GAME_OPEN = "game_open_homemade";
    private static final String EVENT_HOMEMADE_AD_CHANCE = "game_ad_chance_homemade";
    private static final String EVENT_HOMEMADE_AD_SHOW = "game_ad_show_homemade";

    private static final String PARAM_FLOATGUIDE_IN_APPDRAWER = "floatguide_in_appdrawer";
    private static final String PARAM_FLOATGUIDE_IN_SMARTFOLDER = "floatguide_in_smartfolder";

    public static void reportGameOpen() {
        isInAppDrawerGuide();
        AutopilotEventLogger.logTopicEvent(TOPIC_ID_HOMEMADE, EVENT_HOMEMADE_GAME_OPEN);
    }

    public static void reportAdChance() {
        isInAppDrawerGuide();
        AutopilotEventLogger.logTopicEvent(TOPIC_ID_HOMEMADE, EVENT_HOMEMADE_AD_CHANCE);
    }

    /**
     * The double variation is cast to int, which drops any fraction, so 12.9 becomes 12.
     */
    public static int getGameId() {
        return (int) AutopilotVariations.getDoubleVariation(TOPIC_ID_GAME, "game_id");
    }

    public static String getPackageId() {
        // Builds the configuration path from the game id, so an id of 12 reads Application,
        // GameCenter, GameResource, 12, package_id.
        return ConfigReader.read("", new String[]{"Application", "GameCenter", "GameResource", String.valueOf(getGameId()), "package_id"});
    }


    public static void reportAdShow() {
        isInAppDrawerGuide();
        AutopilotEventLogger.logTopicEvent(TOPIC_ID_HOMEMADE, EVENT_HOMEMADE_AD_SHOW);
    }

    public static boolean isInAppDrawerGuide() {
        return AutopilotVariations.getBooleanVariation(TOPIC_ID_HOMEMADE, PARAM_FLOATGUIDE_IN_APPDRAWER, false);
    }

    public static boolean isInSmartFolderGuide() {
        return AutopilotVariations.getBooleanVariation(TOPIC_ID_HOMEMADE, PARAM_FLOATGUIDE_IN_SMARTFOLDER, false);
    }

}
