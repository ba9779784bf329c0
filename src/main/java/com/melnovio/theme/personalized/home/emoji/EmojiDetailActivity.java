/*
 * Shows one emoji collection, chosen by the "index" intent extra, as a four-column grid. Position
 * 0 is a full-width row with the collection banner, name and an action view, and every later
 * position is one emoji cell. onCreate reads the index and resolves the collection name. It then
 * wires an adapter, a spacing decoration and a GridLayoutManager whose span lookup gives the first
 * row every column. The adapter reads the activity's emojiStore and index fields for the top row,
 * and its own collection for the emoji cells, shifting positions by one. Forward slides are logged
 * together with the collection name.
 */
package com.melnovio.theme.personalized.home.emoji;

import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BackClickListener;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.EmojiBaseAdapter;
import com.melnovio.theme.personalized.home.EmojiCollections;
import com.melnovio.theme.personalized.home.GetCollectionClickListener;
import com.melnovio.theme.personalized.home.ImageFormat;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RecentEmoji;
import com.melnovio.theme.personalized.home.SpacingItemDecoration;
import com.melnovio.theme.personalized.home.view.RecyclerViewWidthSlideListener;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class EmojiDetailActivity extends BaseViewActivity {

    public String emojiName;
    /**
     * Fetched once when the activity is constructed; nothing in this class reassigns it, so the
     * adapter's banner and added-state lookups all read this same instance.
     */
    private EmojiCollections emojiStore = EmojiCollections.getVisibleCollections();
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.c7);
        // Position of the collection among the visible collections; the adapter's lookups read
        // this field, not the local copy taken below.
        index = getIntent().getExtras().getInt("index");
        emojiName = emojiStore.getCollectionName(index);

        EmojiCollections store = emojiStore;
        int index = this.index;
        RecyclerViewWidthSlideListener recyclerView = findViewById(R.id.t1);
        int width = getResources().getDimensionPixelSize(R.dimen.j7);
        // Four emoji per row; the same count feeds both the spacing decoration and the grid
        // manager, so the gaps line up with the columns.
        final int spanCount = 4;
        EmojiDetailAdapter adapter = new EmojiDetailAdapter(this, store.getCollection(index));

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spanCount, width, true, true));
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(manager);
        // The header spans the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // With nine emoji, the first row holds the top item alone at 4 spans, followed by
                // rows of 4, 4 and 1 emoji.
                return adapter.isHeaderPosition(position) ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setOnSlideListener(new RecyclerViewWidthSlideListener.OnSlideListener() {
            @Override
            public final void onSlideForward() {
                Analytics.logEvent("Emoji_Store_Detail_Slide", new String[]{"type", emojiName});
            }

            @Override
            public final void onSlideBackward() {

            }
        });

        findViewById(R.id.t2).setOnClickListener(new BackClickListener(this));
    }

    public final class EmojiDetailAdapter extends EmojiBaseAdapter {
        /**
         * Source of the emoji cells only; the top row is drawn from the activity's emojiStore and
         * index instead.
         */
        private EmojiCollections.EmojiCollection emojiList;

        EmojiDetailAdapter(Activity activity, EmojiCollections.EmojiCollection collection) {
            super(activity, null);
            this.emojiList = collection;
        }

        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        @Override
        public final int getItemCount() {
            // One extra row for the top item, so an empty collection still shows a single row.
            return emojiList.getItemCount() + 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            RecyclerView.ViewHolder viewHolder;

            // Maps the codes from getItemViewType to layouts: 1 builds the top detail row, 2
            // builds an emoji cell, and 0 builds a HeaderHolder.
            switch(viewType) {
                case 0:
                    View headerView = LayoutInflater.from(context).inflate(R.layout.iz, parent, false);
                    viewHolder = new HeaderHolder(headerView);
                    break;
                case 1:
                    View detailView = LayoutInflater.from(context).inflate(R.layout.j0, parent, false);
                    viewHolder = new DetailItemHolder(detailView);
                    break;
                case 2:
                    View emojiView = LayoutInflater.from(context).inflate(R.layout.j1, parent, false);
                    viewHolder = new EmojiViewHolder(emojiView);
                    break;
                default:
                    viewHolder = new HeaderHolder(null);
                    break;
            }

            return viewHolder;
        }

        @Override
        public final int getItemViewType(int position) {
            // Position 0 reports type 1, so the top row is built as a DetailItemHolder with its
            // action view.
            return isHeaderPosition(position) ? 1 : 2;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                ImageView bannerImage = ((HeaderHolder)holder).icon;
                TypefacedTextView title = ((HeaderHolder)holder).title;
                ((LuckyDrawRequestManager)ImageLoader.with(EmojiDetailActivity.this)).asBitmap().load(emojiStore.getCollection(index).bannerUrl)
                        .applyOptions(LuckyDrawRequestOptions.DEFAULT_OPTIONS).into(bannerImage);
                title.setText(emojiName);

            } else if (holder instanceof DetailItemHolder) {
                ImageView bannerImage = ((DetailItemHolder)holder).icon;
                TypefacedTextView title = ((DetailItemHolder)holder).title;
               ((LuckyDrawRequestManager)ImageLoader.with(EmojiDetailActivity.this)).asBitmap().load(emojiStore.getCollection(index).bannerUrl)
                        .applyOptions(LuckyDrawRequestOptions.DEFAULT_OPTIONS).into(bannerImage);
                title.setText(emojiName);

                final TypefacedTextView actionView = ((DetailItemHolder)holder).subtitle;
                final Resources resources = getResources();
                // Init state
                if (emojiStore.isAdded(index)) {
                    actionView.setText(resources.getString(R.string.rn));
                    actionView.setBackground(resources.getDrawable(R.drawable.io));
                } else {
                    actionView.setOnClickListener(new GetCollectionClickListener(EmojiDetailActivity.this, actionView, resources));
                }

            } else {
                // Positions are shifted by one for the top row: position 1 reads emoji 0, and
                // position 5 reads emoji 4.
                String imageUrl = emojiList.getImageUrl(position - 1);
                String name = emojiList.name;
                ImageFormat imageFormat = emojiList.getFormat(position - 1);
                boolean isMark = emojiList.isMarked(position - 1);
                String soundUrl = emojiList.getSoundUrl(position - 1);

                // Each emoji is wrapped in a RecentEmoji carrying the collection name, then handed
                // to the base adapter's bindView.
                bindView((EmojiViewHolder)holder, new RecentEmoji(imageUrl, name, imageFormat, isMark, soundUrl));
            }
        }

        /**
         * Holds the top row's banner image, its title, and the action view used to add the
         * collection.
         */
        final class DetailItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TypefacedTextView title;
            TypefacedTextView subtitle;

            DetailItemHolder(View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.akc);
                this.title = itemView.findViewById(R.id.akd);
                this.subtitle = itemView.findViewById(R.id.ake);
            }
        }

        /**
         * Uses the same banner and title ids as DetailItemHolder, without the action view.
         */
        final class HeaderHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TypefacedTextView title;

            HeaderHolder(View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.akc);
                this.title = itemView.findViewById(R.id.akd);
            }
        }
    }
}
