/*
 * Opens the emoji detail screen when a store item is tapped. It passes the item's position as the
 * "index" extra and logs a click event tagged with the item type.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiDetailActivity;
import com.melnovio.theme.personalized.home.emoji.EmojiStoreActivity;

public final class EmojiItemClickListener implements View.OnClickListener {

    private final EmojiStoreActivity.EmojiStoreAdapter holder;
    /**
     * Fixed when the listener is built, so the listener has to be rebuilt if the item moves to
     * another position.
     */
    private final int position;
    private final String type;

    public EmojiItemClickListener(final EmojiStoreActivity.EmojiStoreAdapter holder, final int position, final String type) {
        super();
        this.holder = holder;
        this.position = position;
        this.type = type;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.holder.context, EmojiDetailActivity.class);
        intent.putExtra("index", this.position);
        this.holder.context.startActivity(intent);
        Analytics.logEvent("Emoji_Store_List_Click", new String[]{"type", this.type});
    }
}
