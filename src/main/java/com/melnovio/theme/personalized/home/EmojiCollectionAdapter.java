/*
 * Feeds one emoji collection into a RecyclerView through the shared base adapter. The item count
 * comes straight from the collection. Each bound row gets a fresh RecentEmoji built from that
 * position's image URL, format, marked flag and sound URL, with the collection name as its file
 * name.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EmojiCollectionAdapter
        extends EmojiBaseAdapter {
    private EmojiCollections.EmojiCollection collection;

    public EmojiCollectionAdapter(Activity activity, EmojiCollections.EmojiCollection collection, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
        this.collection = collection;
    }

    @Override
    public final int getItemCount() {
        return collection.getItemCount();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String imageUrl = collection.getImageUrl(position);
        String collectionName = collection.name;
        ImageFormat format = collection.getFormat(position);
        boolean marked = collection.isMarked(position);
        String soundUrl = collection.getSoundUrl(position);
        // The marked flag fills RecentEmoji's animated slot and the sound URL fills its extra
        // slot, following the constructor's argument order.
        RecentEmoji recentEmoji = new RecentEmoji(imageUrl, collectionName, format, marked, soundUrl);
        bindView((EmojiViewHolder) holder, recentEmoji);
    }
}
