/*
 * Declares recording calls keyed by a long id or by integer group, key and value.
 */
package com.melnovio.theme.personalized.home;

public interface EventTracker {
    void record(long id);
    void record(int group, int key);
    void record(int group, int key, int value);
    void update(int group, int key);
}
