package com.melnovio.theme.personalized.home;


import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Emoji gallery guide: fully shown, so the next touch hides it.
 */
public final class GuideStep4 implements Runnable {

    private final EmojiActivity activity;

    public GuideStep4(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.state = EmojiActivity.GuideState.STATE_ACTIVE;
    }
}
