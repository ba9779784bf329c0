/*
 * Handles the get button on the emoji detail screen. It stops further taps, swaps the button's
 * text and background, saves the collection name to the added-collections preference, posts an
 * add_collection event and logs analytics with the collection name.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.view.View;

import com.melnovio.theme.personalized.home.emoji.EmojiDetailActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class GetCollectionClickListener implements View.OnClickListener {
    private final EmojiDetailActivity activity;
    private final TypefacedTextView button;
    private final Resources resources;

    public GetCollectionClickListener(EmojiDetailActivity activity, TypefacedTextView button, Resources resources) {
        this.activity = activity;
        this.button = button;
        this.resources = resources;
    }

    @Override
    public final void onClick(View v) {
        EmojiDetailActivity activity = this.activity;
        TypefacedTextView button = this.button;
        Resources resources = this.resources;
        // Clearing the listener first stops a second tap from posting the event and logging
        // analytics again.
        button.setOnClickListener(null);
        button.setText(resources.getString(R.string.rn));
        button.setBackground(resources.getDrawable(R.drawable.io));
        // Prepends the name to the stored list; a name that is already there leaves the list
        // unchanged.
        EmojiCollections.saveAddedCollection(activity.emojiName);
        EventBus.post("add_collection");
        Analytics.logEvent("Emoji_Store_Detail_Get", new String[]{"type", activity.emojiName});
    }
}
