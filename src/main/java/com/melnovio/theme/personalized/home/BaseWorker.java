package com.melnovio.theme.personalized.home;

import androidx.work.ListenableWorker;

/**
 * Base of the app's scheduled workers: doWork returns WorkResult.SUCCESS or WorkResult.FAILURE.
 */
public abstract class BaseWorker extends ListenableWorker {

    public static final class WorkResult {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;
    }

    public abstract int doWork();

    @Override
    public final Result startWork() {
        return doWork() == WorkResult.SUCCESS ? Result.SUCCESS : Result.FAILURE;
    }
}
