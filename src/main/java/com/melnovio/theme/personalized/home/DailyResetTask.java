/*
 * Strips case_id from each cached one_day topic, editing the cached objects in place, then writes
 * the cache out once.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

final class DailyResetTask implements Runnable
{
    final TopicConfigManager manager;
    DailyResetTask(final TopicConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Topics without topic_type are skipped; any other error is logged, ends the pass and
        // skips the save.
        try {
            if (!this.manager.topicCache.isEmpty()) {
                for (Map.Entry<String, EventParams> entry : this.manager.topicCache.entrySet()) {
                    final EventParams value = entry.getValue();
                    if (value.has("topic_type") && "one_day".equals(value.get("topic_type").asString()) && value.has("case_id")) {
                        value.remove("case_id");
                    }
                }
                // saveCurrentConfig only posts the write, so it happens later on the main thread.
                this.manager.saveCurrentConfig();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
