package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * Hiding the emoji gallery guide: the cover fades out.
 */
public final class HideGuideStep2 implements Runnable {

    private final EmojiActivity activity;

    public HideGuideStep2(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View cover = activity.coverView;
        cover.animate().alpha(0f).setDuration(200L).withEndAction(() -> cover.setVisibility(View.INVISIBLE)).start();
    }
}
