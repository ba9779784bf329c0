/*
 * Feeds the home screen's RecyclerView from a list of HomeItem3 rows. Each row's viewType picks
 * the HomeItemView subclass to create, and its data is handed to that view's bind. Rows of every
 * type but 4 are stretched across all spans of the staggered grid. Type 4 rows, the
 * GameMsgItemView game tiles, share the grid's columns and receive the span-based padding and
 * background from GameBackgroundDecoration.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<HomeItem3> items = new ArrayList<>();
    private HomeViewFactory viewFactory = new HomeViewFactory();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        HomeItemView view = null;
        // Types outside 1 to 8 leave view null, and RecyclerView.ViewHolder rejects a null item
        // view with an exception.
        switch (viewType) {
            case 1:
                view = new HomeBannerView(context);
                break;
            case 2:
                // A game section (GameListLayout puts GameSection rows under type 2).
                view = new RecommendItemView(context);
                break;
            case 3:
                view = new HomeGridView(context);
                break;
            case 4:
                view = new GameMsgItemView(context, 0);
                break;
            case 5:
                view = new TitleBarItemView(context);
                break;
            case 6:
                view = new HomeFooterView(context);
                break;
            case 7:
                // The category page's leading row, with no data: a spacer above its games.
                view = new EmptyItemView(context);
                break;
            case 8:
                view = new RecentlyGamesView(context);
                break;
        }
        return new HomeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Every type except 4 gets new match_parent/wrap_content params spanning the full row.
        // Game items (type 4) keep their own params.
        if (type == 1 || type == 2 || type == 3 || type == 5 || type == 6 || type == 7 || type == 8) { // Full space.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            // Fresh params replace whatever the view had, so full span is reapplied on every bind,
            // including to views reused from the pool.
            holder.itemView.setLayoutParams(params);
        }
        // Every view created above is a HomeItemView, so the cast holds for all eight types.
        HomeItemView view = (HomeItemView) holder.itemView;
        view.bind(items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row; later edits to that list
     * need another notify call to appear.
     */
    public final void setItems(List<HomeItem3> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static final class HomeViewHolder extends RecyclerView.ViewHolder {
        HomeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
