/*
 * Handles a tap on a collection's action button in the emoji store. It puts the button into a done
 * state with new text, colour and background, records the collection type as added, posts an
 * "add_collection" event and logs an analytics event tagged with that type.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiStoreActivity;

public final class EmojiAddCollectionListener implements View.OnClickListener {

    private final EmojiStoreActivity.CollectionViewHolder holder;
    private final Resources resources;
    private final String type;

    public EmojiAddCollectionListener(final EmojiStoreActivity.CollectionViewHolder holder, final Resources resources,
            final String type) {
        super();
        this.holder = holder;
        this.resources = resources;
        this.type = type;
    }

    @Override
    public final void onClick(final View view) {
        // Detaching the click listener first means later taps on this button no longer reach a
        // listener, so the same type is not added again.
        this.holder.actionButton.setOnClickListener(null);
        this.holder.actionButton.setText(this.resources.getString(R.string.rn));
        this.holder.actionButton.setTextColor(this.resources.getColor(R.color.gw));
        this.holder.actionButton.setBackground(this.resources.getDrawable(R.drawable.ip));
        EmojiCollections.saveAddedCollection(this.type);
        EventBus.post("add_collection");

        Analytics.logEvent("Emoji_Store_List_Get", new String[]{"type", this.type});
    }
}
