package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity$2;

/**
 * Opens the toy collection after the first toy's award closes.
 */
public final class AutoOpenCollectionTask implements Runnable {
    private final LuckyActivity$2 listener;

    public AutoOpenCollectionTask(LuckyActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LuckyActivity.openCollection(listener.activity);
    }
}
