package com.melnovio.theme.personalized.home;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed-size worker pools for the device services.
 */
public final class ThreadPools {

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * A pool of size threads whose idle threads end after 30 s; tasks beyond size wait in a queue.
     */
    public static ThreadPoolExecutor createExecutor(final int size) {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
