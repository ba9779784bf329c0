package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity$2;
import com.melnovio.theme.personalized.home.lucky.view.CollectionView;

/**
 * Opens the toy collection after the first toy's award closes, flying the new toy in.
 */
public final class AutoOpenCollectionTask implements Runnable {
    private final LuckyActivity$2 listener;

    public AutoOpenCollectionTask(LuckyActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CollectionView.hasNewToy = true;
        LuckyActivity.openCollection(listener.activity);
    }
}
