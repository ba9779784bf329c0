/*
 * Reads one string variation of an Autopilot topic and logs a fixed game-open event under that
 * topic.
 */
package com.melnovio.theme.personalized.home;

public final class RecommendTopic {

    private static final String TOPIC_ID_RECOMMEND = "topic-1538116920507-717";
    private static final String RECOMMEND_WAY = "recommend_way";
    private static final String EVENT_RECOMMEND_GAME_OPEN_FALLMASTER = "recommend_game_open_fallmaster";

    public static String getRecommendWay() {
        return AutopilotVariations.getStringVariation(TOPIC_ID_RECOMMEND, RECOMMEND_WAY, "non");
    }

    public static void reportGameOpen() {
        getRecommendWay();
        AutopilotEventLogger.logTopicEvent(TOPIC_ID_RECOMMEND, EVENT_RECOMMEND_GAME_OPEN_FALLMASTER);
    }
}
