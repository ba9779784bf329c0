package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Emoji gallery guide: the guide panel opens out from its side, the reverse of its closing.
 */
public final class GuideStep1 implements Runnable {

    private final EmojiActivity activity;

    public GuideStep1(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.container.setScaleX(0f);
        activity.container.setVisibility(View.VISIBLE);
        activity.container.animate().scaleX(1f).setDuration(250L).start();
    }
}
