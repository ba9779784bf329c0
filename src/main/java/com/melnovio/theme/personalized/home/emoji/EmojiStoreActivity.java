/*
 * Lists every visible emoji collection in a two-column grid. Each card shows a banner with rounded
 * top corners, the collection name, and a button that either adds the collection or shows it as
 * already added. The toolbar is stretched to sit below the status bar, and list slides in either
 * direction are logged. The activity subscribes to "add_collection" on the event bus while it
 * lives. Each such event replaces emojiStore with a fresh list and rebinds every card, so counts
 * and button states follow the new data.
 */
package com.melnovio.theme.personalized.home.emoji;

import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.EmojiCollections;
import com.melnovio.theme.personalized.home.EmojiAddCollectionListener;
import com.melnovio.theme.personalized.home.EmojiItemClickListener;
import com.melnovio.theme.personalized.home.EmojiStoreCloseListener;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.PressDimListener;
import com.melnovio.theme.personalized.home.view.RecyclerViewWidthSlideListener;
import com.tormerio.chargingreport.views.TypefacedTextView;
import com.daltator.color.phone.views.RoundCornerImageView;

public class EmojiStoreActivity extends BaseViewActivity implements EventListener {

    private EmojiCollections emojiStore;
    private EmojiStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c9);
        Toolbar toolbar = findViewById(R.id.t6);

        // On API 19 and later, the toolbar grows by the status bar height and is padded at the top
        // by the same amount, so its contents sit below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // Fallback of 25 dp, kept when the platform has no status_bar_height dimension and
            // getIdentifier returns 0.
            int statusBarHeight = DisplayUtils2.dpToPx(25.0F);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            ((LinearLayout.LayoutParams)toolbar.getLayoutParams()).height += statusBarHeight;
            toolbar.setPadding(0, statusBarHeight, 0, 0);
        }

        toolbar.setTitle("");
        this.setupToolbar(toolbar);

        emojiStore = EmojiCollections.getVisibleCollections();
        RecyclerViewWidthSlideListener recyclerView = findViewById(R.id.t8);

        // Both directions log the same event.
        recyclerView.setOnSlideListener(new RecyclerViewWidthSlideListener.OnSlideListener() {
            @Override
            public final void onSlideForward() {
                Analytics.logEvent("Emoji_Store_List_Slide");
            }

            @Override
            public final void onSlideBackward() {
                Analytics.logEvent("Emoji_Store_List_Slide");
            }
        });

        adapter  = new EmojiStoreAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.t7).setOnClickListener(new EmojiStoreCloseListener(this));

        // Paired with the unregister in onDestroy; while registered, every added collection
        // triggers onEvent.
        EventBus.register("add_collection", this);
    }

    @Override
    public final void onEvent(String action, Event event) {
        // The field is replaced, so getItemCount and every rebound card read the new list.
        emojiStore = EmojiCollections.getVisibleCollections();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public final class CollectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RoundCornerImageView image;
        TypefacedTextView nameView;
        public TypefacedTextView actionButton;

        CollectionViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.aki);
            this.image = (RoundCornerImageView)view.findViewById(R.id.akj);
            this.nameView = view.findViewById(R.id.akk);
            this.actionButton = view.findViewById(R.id.akl);
        }
    }

    public final class EmojiStoreAdapter extends RecyclerView.Adapter {
        /**
         * The activity passed in at construction; it is used both to inflate cards and to load
         * images.
         */
        public Context context;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CollectionViewHolder emojiView = (CollectionViewHolder) viewHolder;
            String name = emojiStore.getCollectionName(position);

            emojiView.nameView.setText(name);
            emojiView.nameView.setText(emojiStore.getCollectionName(position));

            Resources resources = getResources();
            // Holders are recycled, so the added branch clears any add listener left from an
            // earlier binding before applying the added label, color and background.
            if (emojiStore.isAdded(position)) {
                emojiView.actionButton.setOnClickListener(null);
                emojiView.actionButton.setText(resources.getString(R.string.rn));
                emojiView.actionButton.setTextColor(resources.getColor(R.color.gw));
                emojiView.actionButton.setBackground(resources.getDrawable(R.drawable.ip));
            } else {
                emojiView.actionButton.setText(resources.getString(R.string.ro));
                emojiView.actionButton.setTextColor(resources.getColor(R.color.gu));
                emojiView.actionButton.setBackground(resources.getDrawable(R.drawable.in));
                // The listener receives this holder, the resources and the collection name.
                emojiView.actionButton.setOnClickListener(new EmojiAddCollectionListener(emojiView, resources, name));
            }

            // Banner taps go to EmojiItemClickListener with this adapter, the position and the
            // name; touches on the same image also go to PressDimListener.
            emojiView.image.setOnClickListener(new EmojiItemClickListener(this, position, name));
            emojiView.image.setOnTouchListener(new PressDimListener(emojiView.image));

            // Round only the top corners
            RoundCornerImageView imageView = emojiView.image;
            // The array holds four radii of 7 dp followed by four zeros: at density 2.0, value is
            // 14 px, and multiplying density by 0 supplies the 0 for the last four entries.
            float density = imageView.getResources().getDisplayMetrics().density;
            float value = 7.0F * density;
            density *= 0.0F;
            imageView.cornerRadii = new float[]{value, value, value, value, density, density, density, density};
            imageView.applyCornerRadii();
            ((LuckyDrawRequestManager)ImageLoader.with(this.context)).asBitmap()
                    .load(emojiStore.getCollection(position).bannerUrl).applyOptions(LuckyDrawRequestOptions.DEFAULT_OPTIONS).into(emojiView.image);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.j3, parent, false);
            return new CollectionViewHolder(view);
        }

        EmojiStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            // Reads the current emojiStore, so the count changes after onEvent swaps the list.
            return emojiStore.getCollectionCount();
        }
    }
}
