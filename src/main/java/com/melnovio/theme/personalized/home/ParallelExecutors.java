/*
 * Shared executor backed by a fixed pool of two threads created by a NamedThreadFactory.
 */
package com.melnovio.theme.personalized.home;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ParallelExecutors {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("GAC_Executor"));

    public static ExecutorService getExecutor() {
        return executor;
    }
}
