package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Reloads the recents page of the emoji gallery from the stored recents, while that page exists.
 */
public final class PageRefreshRunnable implements Runnable {

    private final EmojiActivity.EmojiPagerAdapter adapter;

    public PageRefreshRunnable(EmojiActivity.EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.recentsAdapter != null) {
            adapter.recentsAdapter.refresh(null);
        }
    }
}
