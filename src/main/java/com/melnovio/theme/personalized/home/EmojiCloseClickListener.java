package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

/**
 * The emoji gallery's close button: logs the tap and closes the gallery.
 */
public final class EmojiCloseClickListener implements View.OnClickListener {

    private final EmojiActivity activity;

    public EmojiCloseClickListener(EmojiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Emoji_Close_Clicked");
        activity.finish();
    }
}
