/*
 * Drives a RecyclerView on a four-span grid from one flat list that holds several sections, told
 * apart by view type. A type-0 LoadingItem acts as a section header, and its viewType field holds
 * the type of the section it heads. Each add method drops the old section, finds where the new one
 * belongs, inserts it and refreshes the whole list. Binding fills the views and attaches small
 * per-row listeners that call SearchListener, open activities or log events. lastClickTime, set by
 * SearchBoxClickListener, makes binds in the next 500 ms play entry animations.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melnovio.theme.personalized.home.view.recyclerview.SafeGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter shares it. While it is true, type-15 rows expand on their first
     * bind, and binding turns it off once historyCount positions have expanded.
     */
    public static boolean animateItems;

    /**
     * May be null; each click handler checks it first.
     */
    public SearchListener listener;

    /**
     * Positions whose type-15 row has already expanded; it is cleared whenever a non-empty history
     * list arrives.
     */
    private SparseBooleanArray animatedPositions = new SparseBooleanArray();

    /**
     * The add methods keep sections in ascending order of type. Sections 10, 30, 35, 45 and 60 are
     * headed by a type-0 LoadingItem; section 15 has no header.
     */
    public List<HomeItem> items;
    public boolean showCustomizeButton;
    public GridLayoutManager layoutManager;
    /**
     * Whether other items were still in the list when the latest non-empty history list was added;
     * type-15 rows expand only when this is true.
     */
    private boolean hasExistingItems;
    /**
     * Size of that history list. When this many positions have expanded, animateItems is switched
     * off.
     */
    private int historyCount;
    /**
     * Time in ms of the last tap on the type-30 header arrow. Binds within 500 ms of it animate
     * the arrow and the tiles.
     */
    long lastClickTime;

    Context context;
    private Random random;

    /**
     * The latest non-empty category list; a tile's index in it picks the tile's color. It must be
     * set before a type-30 row binds, and it is not cleared when the section is removed.
     */
    private List<TrendingItem> categoryItems;

    /**
     * Hash of the last ad view placed in a type-40 container, 0 at the start. One field serves
     * every type-40 row.
     */
    private int lastNativeAdHashCode;
    private int lastAdsHashCode;
    private boolean adsLoaded;

    public AdsHelper adsHelper;


    public SearchAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        adsHelper = new AdsHelper();

        // With 4 spans, types 10, 15 and 30 take 2 each, so two fit in a row, and type 60 takes 1,
        // so four fit in a row. Headers, ads, other types and the -1 returned for a bad position
        // fill the whole row.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                switch (type) {
                    case 10:
                    case 15:
                    case 30:
                        return 2;
                    case 60:
                        return 1;
                    default:
                        return 4;
                }
            }
        };
        // ClearHistoryClickListener also uses this manager to find a bound header view by its
        // position.
        layoutManager = new SafeGridLayoutManager(this.context, 4);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        DisplayUtils.getScreenWidth(context);
        DisplayUtils.dpToPx(18.0f);
    }

    public void addFeaturedItems(List<AppItem> list) {
        // Removing first means a repeated call never duplicates the section, and an empty list
        // just removes it.
        removeSectionByType(60);
        if (list.size() > 0) {
            int index = findSectionInsertIndex(60);
            // The items go in first; the header is then added at the same index, which pushes them
            // down so it sits above them. Example: index 2 with [a, b] gives [..., header, a, b,
            // ...].
            items.addAll(index, list);
            items.add(index, new LoadingItem(60));
        }
        // Called even when nothing was inserted, so a removed section also disappears from the
        // screen.
        notifyDataSetChanged();
    }

    public void addHistoryItems(List<TitleItem> list) {
        removeSectionByType(15);

        if (list.size() > 0) {
            // Measured after the old history is removed, so it is true only if other sections
            // remain.
            hasExistingItems = items.size() > 0;

            int index = findSectionInsertIndex(15);
            // Only the items are inserted; section 15 gets no header.
            items.addAll(index, list);

            historyCount = list.size();
            // Clearing lets each position of the new history expand once.
            animatedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public void addCategoryItems(List<TrendingItem> list) {
        removeSectionByType(30);

        if (list.size() > 0) {
            categoryItems = list;
            int index = findSectionInsertIndex(30);
            items.addAll(index, list);
            items.add(index, new LoadingItem(30));
        }

        notifyDataSetChanged();
    }

    public void addThemeItems(List<SearchBarItem> list) {
        removeSectionByType(45);
        // Only a list of exactly one item is inserted. An empty list, or one with two or more
        // items, leaves the section removed; addGameItems follows the same rule.
        if (list.size() == 1) {
            int index = findSectionInsertIndex(45);
            items.add(index, list.get(0));
            items.add(index, new LoadingItem(45));
        }
        notifyDataSetChanged();
    }

    public void addGameItems(List<GameRecommendItem> list) {
        removeSectionByType(35);
        if (list.size() == 1) {
            int index = findSectionInsertIndex(35);
            items.add(index, list.get(0));
            items.add(index, new LoadingItem(35));
        }
        notifyDataSetChanged();
    }

    public void addSuggestionItems(List<TextItem> list) {
        removeSectionByType(10);
        if (list.size() > 0) {
            // Suggestions always go at the top and skip findSectionInsertIndex. Adding the header
            // at 0 afterwards puts it above them.
            items.addAll(0, list);
            items.add(0, new LoadingItem(10));
        }
        notifyDataSetChanged();
    }

    public void removeSectionByType(int viewType) {
        // Walks from the end, so removing an item never shifts an index still to be visited. Items
        // of the type are removed, and so are headers whose viewType matches; other headers stay.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getViewType() == viewType) {
                items.remove(i);
            } else if (items.get(i).getViewType() == 0) {
                // Assumes every item of type 0 is a LoadingItem, since the cast throws otherwise.
                LoadingItem item = (LoadingItem) items.get(i);
                if (item.viewType == viewType) {
                    items.remove(i);
                }
            }
        }
    }

    /**
     * Returns the index just past the last item whose section type is below viewType, and stops at
     * the first item at or above it. Example: [header(10), s, s, header(30), c] with 15 gives 3,
     * which lands before the type-30 header. An empty list gives 0.
     */
    public int findSectionInsertIndex(int viewType) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            // A header counts as the type of the section it introduces
            int type;
            if (items.get(i).getViewType() == 0) {
                type = ((LoadingItem) items.get(i)).viewType;
            } else {
                type = items.get(i).getViewType();
            }
            if (type >= viewType) {
                break;
            }
            index = i + 1;
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position out of range gets -1 instead of an exception.
        if (position >= 0 && position < items.size()) {
            return items.get(position).getViewType();
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to one layout and one holder class. A type without a branch, including
        // -1, gives null.
        if (viewType == 0) {
            return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.r5, parent, false));
        } else if (viewType == 70) {
            return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.r6, parent, false));
        } else if (viewType == 10) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.r8, parent, false));
        } else if (viewType == 15) {
            return new SuggestionViewHolder(LayoutInflater.from(context).inflate(R.layout.ra, parent, false));
        } else if (viewType == 30) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.rc, parent, false));
        } else if (viewType == 45) {
            return new ThemePromotionsViewHolder(LayoutInflater.from(context).inflate(R.layout.rb, parent, false));
        } else if (viewType == 35) {
            return new GamePromotionsViewHolder(LayoutInflater.from(context).inflate(R.layout.r7, parent, false));
        } else if (viewType == 60) {
            return new ImageTextViewHolder(LayoutInflater.from(context).inflate(R.layout.r9, parent, false));
        } else if (viewType == 40) {
            return new AdContainerViewHolder(LayoutInflater.from(context).inflate(R.layout.r3, parent, false));
        } else if (viewType == 20) {
            return new AdViewHolder2(LayoutInflater.from(context).inflate(R.layout.r4, parent, false));
        } else if(viewType == 5){
            return new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.ri, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a header, the section type in the LoadingItem picks the title and decides whether
        // the arrow shows and what it does. A section type not listed keeps what an earlier bind
        // set, except that the icon is hidden.
        if (getItemViewType(position) == 0) {
            final LoadingItem item = (LoadingItem) items.get(position);
            AppViewHolder itemHolder = (AppViewHolder) holder;
            itemHolder.iconView.setVisibility(View.GONE);
            switch (item.viewType) {
                case 10:
                    itemHolder.titleView.setText(context.getString(R.string.a76));
                    itemHolder.subtitleView.setVisibility(View.GONE);
                    itemHolder.arrowView.setImageResource(R.drawable.alr);
                    itemHolder.arrowView.setVisibility(View.VISIBLE);
                    // A new listener is made on each bind, and setOnClickListener replaces the old
                    // one.
                    itemHolder.arrowView.setOnClickListener(new ClearHistoryClickListener(this));
                    break;
                case 60:
                    itemHolder.titleView.setText(context.getString(R.string.a6v));
                    itemHolder.subtitleView.setVisibility(View.GONE);
                    itemHolder.arrowView.setVisibility(View.GONE);
                    break;
                case 30:
                    itemHolder.titleView.setText(context.getString(R.string.a7q));
                    itemHolder.subtitleView.setVisibility(View.GONE);
                    itemHolder.arrowView.setImageResource(R.drawable.als);
                    itemHolder.arrowView.setBackgroundResource(R.drawable.mm);
                    itemHolder.arrowView.setVisibility(View.VISIBLE);
                    itemHolder.arrowView.setOnClickListener(new SearchBoxClickListener(this));

                    // The animation replays only if the arrow was tapped less than 500 ms ago. A
                    // tap at 10000 and a bind at 10300 give 10500 > 10300, so it plays; a bind at
                    // 10600 does not.
                    if (lastClickTime + 500 > System.currentTimeMillis()) {
                        Animation translate = AnimationUtils.loadAnimation(context, R.anim.ae);
                        itemHolder.arrowView.clearAnimation();
                        itemHolder.arrowView.startAnimation(translate);
                    }
                    break;
                case 35:
                    itemHolder.titleView.setText(context.getString(R.string.t9));
                    itemHolder.subtitleView.setVisibility(View.GONE);
                    itemHolder.arrowView.setVisibility(View.VISIBLE);
                    itemHolder.arrowView.setImageResource(R.drawable.aks);
                    itemHolder.arrowView.setBackgroundResource(R.drawable.mm);
                    itemHolder.arrowView.setOnClickListener(new MoreGamesClickHandler(this));
                    break;
                case 45:
                    itemHolder.titleView.setText(context.getString(R.string.a7m));
                    itemHolder.subtitleView.setVisibility(View.GONE);
                    itemHolder.arrowView.setVisibility(View.VISIBLE);
                    itemHolder.arrowView.setImageResource(R.drawable.aks);
                    itemHolder.arrowView.setBackgroundResource(R.drawable.mm);
                    itemHolder.arrowView.setOnClickListener(new MoreThemesClickHandler(this));
                    break;
                case 70:
                    itemHolder.titleView.setText(context.getString(R.string.a70));
                    // The subtitle shows only when showCustomizeButton is set, but its text and
                    // listener are set in both cases.
                    if (showCustomizeButton) {
                        itemHolder.subtitleView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.subtitleView.setVisibility(View.GONE);
                    }
                    itemHolder.subtitleView.setText(context.getString(R.string.a77));
                    itemHolder.subtitleView.setOnClickListener(new MoreThemesClickListener(this));
                    itemHolder.arrowView.setVisibility(View.GONE);
                    break;
            }
            // The header at position 0 hides its container, so the first section shows no title
            // row.
            if (position == 0) {
                itemHolder.container.setVisibility(View.GONE);
            } else {
                itemHolder.container.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == 70) {
            HeaderItem item = (HeaderItem) items.get(position);
            // A non-empty label shows the icon and loads its bitmap off the main thread. Otherwise
            // a non-empty title shows its first character in upper case. If both are empty, the
            // views keep their earlier state.
            if (!TextUtils.isEmpty(item.label)) {
                ((GameViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                ((GameViewHolder) holder).nameView.setVisibility(View.GONE);
                ThreadUtils.runInBackground(new LoadBitmapTask(this, item, holder));
            } else if (!TextUtils.isEmpty(item.title)) {
                ((GameViewHolder) holder).nameView.setText(item.title.toString().substring(0, 1).toUpperCase());
                ((GameViewHolder) holder).nameView.setVisibility(View.VISIBLE);
                ((GameViewHolder) holder).iconView.setVisibility(View.GONE);
            }
            // expanded swaps the texts: the title goes to the description view and the subtitle to
            // the tag view, or the reverse.
            if (item.expanded) {
                ((GameViewHolder) holder).descriptionView.setText(item.title);
                ((GameViewHolder) holder).tagView.setText(item.subtitle);
            } else {
                ((GameViewHolder) holder).descriptionView.setText(item.subtitle);
                ((GameViewHolder) holder).tagView.setText(item.title);
            }
            holder.itemView.setOnClickListener(new AdsItemClickListener(this, item));
            ((GameViewHolder) holder).badgeView.setOnClickListener(new AdsItemDownloadListener(this, item));
            ((GameViewHolder) holder).coverView.setOnClickListener(new AdsItemShareListener(this, item));
        } else if (getItemViewType(position) == 15) {
            TitleItem item = (TitleItem) items.get(position);
            ((SuggestionViewHolder) holder).titleView.setText(item.title);

            // A row expands only when other items were in the list before this history arrived,
            // its position has not expanded since the last addHistoryItems, and the static flag is
            // on.
            if (hasExistingItems && !animatedPositions.get(position) && animateItems) {
                int expandHeight = context.getResources().getDimensionPixelSize(R.dimen.ov);
                ViewAnimations.expandHeight(((SuggestionViewHolder) holder).container, expandHeight);
                animatedPositions.put(position, true);

                // Example: with historyCount 3, the third distinct position to expand switches the
                // flag off for every adapter.
                if (animatedPositions.size() >= historyCount) {
                    animateItems = false;
                }
            }
            holder.itemView.setOnClickListener(new HistoryItemClickListener(this, item));
        } else if (getItemViewType(position) == 10) {
            TextItem item = (TextItem) items.get(position);
            ((TitleViewHolder) holder).titleView.setText(item.text);
            holder.itemView.setOnClickListener(new SuggestionItemClickListener(this, item));
        } else if (getItemViewType(position) == 60) {
            AppItem item = (AppItem) items.get(position);
            ((ImageTextViewHolder) holder).iconView.setImageDrawable(item.icon);
            ((ImageTextViewHolder) holder).nameView.setText(item.title);
            holder.itemView.setOnClickListener(new FeaturedItemClickListener(this, item));
        } else if (getItemViewType(position) == 30) {
            TrendingItem item = (TrendingItem) items.get(position);

            int categoryIndex = -1;
            // The value stays -1 when the tile is not in the latest category list; indexOf
            // compares items with equals.
            if (categoryItems.indexOf(item) >= 0) {
                categoryIndex = categoryItems.indexOf(item);
            }

            ((FooterViewHolder) holder).titleView.setText(item.query);
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // Background color follows the item's position in the category list
            int color = -1;
            // Indexes 2 and 7 share a color, as do 3 and 6. Index 8 and above, or a tile that is
            // not found, keeps -1.
            if (categoryIndex >= 0) {
                switch (categoryIndex) {
                    case 0:
                        color = -13882060;
                        break;
                    case 1:
                        color = -880376;
                        break;
                    case 2:
                    case 7:
                        color = -241531;
                        break;
                    case 3:
                    case 6:
                        color = -12562326;
                        break;
                    case 4:
                        color = -12598839;
                        break;
                    case 5:
                        color = -1423326;
                        break;
                    default:
                        break;
                }
            }
            // mutate gives this tile a drawable whose state is not shared with other users of the
            // resource, so setColor changes only this tile.
            GradientDrawable background = (GradientDrawable) context.getResources().getDrawable(R.drawable.s2).mutate();
            background.setColor(color);
            // From API 21 the tile gets 4 dp of elevation and a gray ripple over the colored
            // shape; older versions wrap the shape in PressableDrawable.
            if (Build.VERSION.SDK_INT >= 21) {
                footerHolder.titleView.setElevation(DisplayUtils.dpToPx(4.0f));
                RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(Color.GRAY), background, null);
                footerHolder.titleView.setBackground(ripple);
            } else {
                footerHolder.titleView.setBackground(new PressableDrawable(background));
            }

            if (lastClickTime + 500 > System.currentTimeMillis()) {
                Animation translate = AnimationUtils.loadAnimation(context, R.anim.ad);
                // A random start offset of 0 to 159 ms staggers the tiles.
                translate.setStartOffset(random.nextInt(160));
                holder.itemView.startAnimation(translate);
            }
            // The position is captured now, and the listener later counts type-30 items before it.
            holder.itemView.setOnClickListener(new CategoryItemClickListener(this, position, item));
        } else if (getItemViewType(position) == 45) {
            SearchBarItem item = (SearchBarItem) items.get(position);
            ((ThemePromotionsViewHolder) holder).scrollView.setThemes(item.searchBar);
        } else if (getItemViewType(position) == 35) {
            GameRecommendItem item = (GameRecommendItem) items.get(position);
            ((GamePromotionsViewHolder) holder).scrollView.setGames(item.games);
        } else if (getItemViewType(position) == 40) {
            AdItem item = (AdItem) items.get(position);
            AdContainerViewHolder vh = (AdContainerViewHolder) holder;

            // A different ad clears the container, adds item.ad and calls show(). A rebind with
            // the same hash leaves the container as it is.
            if (lastNativeAdHashCode != item.ad.hashCode()) {
                lastNativeAdHashCode = item.ad.hashCode();
                vh.adContainer.removeAllViews();
                vh.adContainer.addView(item.ad);
                item.ad.show();
            }
        } else if (getItemViewType(position) == 20) {
            CardItem item = (CardItem) items.get(position);
            AdViewHolder2 vh = (AdViewHolder2) holder;

            // Same hash check for type-20 cards: a new card is filled, given an AdsShownListener
            // and animated in once.
            if (lastAdsHashCode != item.card.hashCode()) {
                lastAdsHashCode = item.card.hashCode();
                vh.adView.fillAdSimple(item.card);
                item.card.clickListener = new AdsShownListener(this);
                adsLoaded = false;

                // Fades from transparent to opaque while sliding down from 64 dp above its resting
                // place.
                PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
                PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -DisplayUtils.dpToPx(64.0f), 0f);
                ObjectAnimator.ofPropertyValuesHolder(vh.adView, p1, p2).start();
            }
        } else if (getItemViewType(position) == 5) {
            SwitchItem item = (SwitchItem) items.get(position);
            NativeAdViewHolder holder1 = (NativeAdViewHolder) holder;

            ImageLoader.with(context).load(item.model.imageUrl).placeholder(R.drawable.a1g).into(holder1.iconView);
            holder1.titleView.setText(item.model.title);

            String description = item.model.description;
            if (description != null) {
                // Line breaks become the full-width comma in the literal. A null description goes
                // to setText unchanged.
                description = description.replace("\n", "，");
            }
            holder1.bodyView.setText(description);

            String action = item.model.tag;
            // A tag that is empty, null or starts with "0" shows no action text. In that case the
            // overlay is hidden with INVISIBLE, which keeps its layout space.
            if(TextUtils.isEmpty(action) || action.startsWith("0")) {
                holder1.actionView.setText("");
                holder1.overlay.setVisibility(View.INVISIBLE);
            } else {
                holder1.actionView.setText(item.model.tag);
                holder1.overlay.setVisibility(View.VISIBLE);
            }
            holder1.divider.setVisibility(item.checked ? View.VISIBLE : View.GONE);

            RecommendAdClickListener listener = new RecommendAdClickListener(this, item);
            holder1.itemView.setOnClickListener(listener);
            holder1.choiceView.setOnClickListener(listener);
        }
    }

    /**
     * The per-row listeners forward to these callbacks. Type-15 rows call onHistoryItemClick,
     * type-10 rows call onSuggestionClick and type-30 tiles call onCategoryItemClick. The type-30
     * header arrow calls onSearchBoxClick, the type-10 header arrow calls onHistoryCleared and the
     * type-70 header subtitle calls onClearHistoryClick. A type-70 row calls onHistoryTimeClick,
     * its badge calls onGameClick and its cover calls onSuggestionLongClick.
     */
    public interface SearchListener {
        void onHistoryItemClick(String query);

        void onCategoryItemClick(String query, int position);

        void onSuggestionClick(String query);

        void onSuggestionLongClick(String query);

        void onClearHistoryClick();

        void onSearchBoxClick();

        void onHistoryCleared();

        void onGameClick(String url);

        void onHistoryTimeClick(long time);
    }
}
