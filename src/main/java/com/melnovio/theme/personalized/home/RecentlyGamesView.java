/*
 * Horizontal strip of recently played games backed by a RecyclerView and HomeListAdapter. render
 * takes the game list from the bound item and gives the adapter one type 1 item per game, followed
 * by one type 2 item. When the view is attached again after a detach, refreshGames reloads the
 * recent list from GameRankingHelper and replaces the shown games only when its check sees a
 * change.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bravoria.gamecenter.Game;

import java.util.ArrayList;
import java.util.List;

public final class RecentlyGamesView extends HomeItemView {

    private RecyclerView recyclerView;
    private List<Game> games;
    private HomeListAdapter adapter;

    public RecentlyGamesView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.game_recently_item_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.recently_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new HomeListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected final void render() {
        if (item != null && item.data != null) {
            games = (ArrayList<Game>) item.data;
            adapter.setItems(getData());
        }
    }

    /**
     * An empty or null list yields no items at all, not even the trailing type 2 entry.
     */
    private List<HomeItem3> getData() {
        List<HomeItem3> list = new ArrayList<>();
        if (games != null && !games.isEmpty()) {
            for (Game g : games) {
                list.add(new HomeItem3(1, g));
            }
            list.add(new HomeItem3(2, ""));
        }
        return list;
    }

    @Override protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * This starts true, so the first attach does not refresh. Nothing sets it back to true, so
     * after the first detach every later attach refreshes.
     */
    private boolean attached = true;

    @Override protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            refreshGames();
        }
    }

    public final void refreshGames() {
        // Skipped when nothing has been rendered yet or the strip is empty.
        if (games != null && !games.isEmpty()) {
            List<Game> allGames = GameRankingHelper.getRecentGames();
            // Going from the end lets remove(i) drop entries without shifting the indexes still to
            // be checked. This removes entries matching HomemadeTopic's package id or any preset
            // package.
            for (int i = allGames.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(HomemadeTopic.getPackageId(), allGames.get(i).packageId) || Game.presetPackages.contains(allGames.get(i).packageId)) {
                    allGames.remove(i);
                }
            }
            // Only a longer list or a different first game triggers a replace. Shown [A, B]
            // against a new [C, A, B] updates, but [A, B] against [A, C], with the same head and
            // length, does not.
            if (!allGames.isEmpty()
                    && (games.size() < allGames.size()
                            || !games.get(0).packageId.equals(allGames.get(0).packageId))) {
                games = allGames;
                adapter.setItems(getData());
            }
        }
    }


    static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {


        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Game tiles get a 20dp left gap; any other view gets none.
            if (view instanceof RecentlyGameItemView) {
                outRect.left = DisplayUtils2.dpToPx(20);
            } else {
                outRect.left = 0;
            }
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;

        }
    }
}
