/*
 * Closes the emoji detail screen when its back control is tapped, then logs an analytics event
 * recording that the user left the detail view.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    private final EmojiDetailActivity activity;

    public BackClickListener(EmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        Analytics.logEvent("Emoji_Store_Detail_Back");
    }
}
