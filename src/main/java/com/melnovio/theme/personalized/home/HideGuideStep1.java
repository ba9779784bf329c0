package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Hiding the emoji gallery guide: the closed panel and its contents go.
 */
public final class HideGuideStep1 implements Runnable {

    private final EmojiActivity activity;

    public HideGuideStep1(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.container.getChildCount(); i++) {
            activity.container.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        activity.container.setVisibility(View.INVISIBLE);
    }
}
