package com.melnovio.theme.personalized.home;

/**
 * Allows replay a message while keeps its key
 */
public interface Replayable {
    String getKey();
    /**
     * Writes the held values into sink. getKey is separate from what is written.
     */
    void replayTo(ValueSink sink);
}
