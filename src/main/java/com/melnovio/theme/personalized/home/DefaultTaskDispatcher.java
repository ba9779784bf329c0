/*
 * Holds one shared TaskDispatcher that dispatches automatically and runs at most five task lists
 * at once.
 */
package com.melnovio.theme.personalized.home;

public final class DefaultTaskDispatcher extends TaskDispatcher {
    private static final TaskDispatcher defaultDispatcher = new TaskDispatcher(5);

    public static TaskDispatcher getInstance() {
        return defaultDispatcher;
    }
}
