package com.melnovio.theme.personalized.home;

/**
 * The autopilot topic hook of the analytics service (a plain stand-in): the topic the user
 * reached is written to logcat, as the other analytics stand-ins do.
 */
public final class TopicGuideHelper {

    private TopicGuideHelper() {
    }

    public static void handleTopic(String topicId) {
        Logger.debug("TopicGuideHelper", "topic reached: " + topicId);
    }
}
