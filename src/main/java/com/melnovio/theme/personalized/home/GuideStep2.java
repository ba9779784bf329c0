package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Emoji gallery guide, first of its steps to run: the cover dims the gallery.
 */
public final class GuideStep2 implements Runnable {

    private final EmojiActivity activity;

    public GuideStep2(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View cover = activity.coverView;
        cover.setAlpha(0f);
        cover.setVisibility(View.VISIBLE);
        cover.animate().alpha(1f).setDuration(250L).start();
    }
}
