/*
 * Closes the emoji store by finishing the activity the listener was built with. Neither the click
 * event nor the clicked view is used.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiStoreActivity;

public final class EmojiStoreCloseListener implements View.OnClickListener {

    private final EmojiStoreActivity activity;

    public EmojiStoreCloseListener(final EmojiStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
