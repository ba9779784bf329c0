package com.melnovio.theme.personalized.home;


import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Refreshes the emoji gallery's recents page when the recents change elsewhere.
 */
public final class UpdateRecentsTask implements Runnable {

    private final EmojiActivity activity;

    public UpdateRecentsTask(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.postWhenIdle();
    }
}
