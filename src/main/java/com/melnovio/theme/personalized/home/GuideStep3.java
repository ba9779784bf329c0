package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Emoji gallery guide: the panel's contents fade in.
 */
public final class GuideStep3 implements Runnable {

    private final EmojiActivity activity;

    public GuideStep3(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.container.getChildCount(); i++) {
            View child = activity.container.getChildAt(i);
            child.setAlpha(0f);
            child.setVisibility(View.VISIBLE);
            child.animate().alpha(1f).setDuration(200L).start();
        }
    }
}
