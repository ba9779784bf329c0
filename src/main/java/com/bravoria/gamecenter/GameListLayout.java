/*
 * Shows a game home feed in a three-column staggered RecyclerView, or an error page with a reload
 * button when the network check fails. onFinishInflate sets up the list and adapter, then either
 * builds the feed through loadGameList or shows the error page. loadGameList filters the ranked
 * games into the shared games field, and sliceGames cuts fixed index ranges from that field into
 * feed sections. onVisibilityChanged refreshes the banner and recent-games row, or inserts that
 * row into the adapter's items. It does this only after the view has been hidden at least once.
 */
package com.bravoria.gamecenter;

import com.melnovio.theme.personalized.home.NetworkUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.HomemadeTopic;
import com.melnovio.theme.personalized.home.AppResource;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.GameBackgroundDecoration;
import com.melnovio.theme.personalized.home.GameHomeManager;
import com.melnovio.theme.personalized.home.GameInfoLoader;
import com.melnovio.theme.personalized.home.GameListLoadCallback;
import com.melnovio.theme.personalized.home.GameRankingHelper;
import com.melnovio.theme.personalized.home.GameSection;
import com.melnovio.theme.personalized.home.HomeAdapter;
import com.melnovio.theme.personalized.home.HomeBannerView;
import com.melnovio.theme.personalized.home.HomeItem3;
import com.melnovio.theme.personalized.home.RecentlyGamesView;

import java.util.ArrayList;
import java.util.List;

public class GameListLayout extends RelativeLayout {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Filtered ranking list built by loadGameList; sliceGames reads it, so it must be set before
     * any slice is taken.
     */
    private List<Game> games;
    private View reloadButton;
    private ViewStub errorPageStub;
    /**
     * Inflated lazily from errorPageStub and then reused; it stays null if the network was
     * available when the layout was inflated.
     */
    View errorPage;
    private Bitmap gameBg;
    /**
     * Stays true until the first non-VISIBLE change, so the first time the view becomes visible
     * the refresh logic is skipped.
     */
    private boolean firstShow = true;

    public GameListLayout(Context context) {
        this(context, null);
    }

    public GameListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(AppResource.IdResource.recycler_view);
        errorPageStub = (ViewStub) findViewById(AppResource.IdResource.error_page_stub);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GameBackgroundDecoration());
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        // Decoded once here and handed out through getGameBg rather than decoded per caller.
        gameBg = BitmapFactory.decodeResource(getResources(), AppResource.DrawableResource.game_rectangle_bg);
        // When the check fails, no feed is built and the error page is shown instead.
        if (NetworkUtils.isConnectedToNetworkType(-1)) {
            loadGameList();
        } else {
            // Guarded because a ViewStub can be inflated only once; later offline paths reuse the
            // same error page.
            if (errorPage == null) {
                errorPage = errorPageStub.inflate();
                reloadButton = errorPage.findViewById(AppResource.IdResource.reload_button);
                reloadButton.setBackgroundDrawable(
                    DrawableFactory2.createRippleDrawable(0xffdadada, DisplayUtils2.dpToPx(2f), true));
                reloadButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked again on click; if it is still down, nothing
                        // happens and the error page stays.
                        if (NetworkUtils.isConnectedToNetworkType(-1)) {
                            errorPage.setVisibility(View.GONE);
                            loadGameList();
                        }
                    }
                });
            }
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final GameHomeManager gameHomeManager = GameHomeManager.getInstance();
        // A new request is started only when the cached game info holds no games.
        if (GameInfoLoader.getCachedGameInfo().games.length == 0) {
            GameInfoLoader gameListRequest = new GameInfoLoader();
            gameListRequest.requestGameInfo(new GameListLoadCallback(gameHomeManager));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Skips the very first time the view becomes visible, since the feed was just built
            // with fresh data.
            if (firstShow) {
                return;
            }
            if (getBannerItemView() != null) {
                HomeBannerView bannerView = getBannerItemView();
                // Only flips useAltText from false to true for a recently played banner game; it
                // is never reset to false here.
                if (bannerView.game != null && !bannerView.useAltText && GameRankingHelper.wasPlayedRecently(bannerView.game)) {
                    bannerView.useAltText = GameRankingHelper.wasPlayedRecently(bannerView.game);
                    bannerView.bindTexts();
                }
            }
            // The row is found only if it is currently laid out as the second child; otherwise the
            // adapter path below runs.
            if (getRecentlyGameItemView() != null) {
                getRecentlyGameItemView().refreshGames();
            } else {
                if (adapter == null) return;
                if (adapter.getItemCount() < 2) return;
                // A viewType 8 item at position 1 means the recent-games row already exists, so it
                // is not inserted twice.
                if (adapter.items.get(1).viewType == 8) {
                    return;
                }
                List<Game> recentGames = GameRankingHelper.getRecentGames();
                // Walks backward so that removing an element does not shift the indices still to
                // be visited.
                for (int i = recentGames.size() - 1; i >= 0; i--) {
                    Game game = recentGames.get(i);
                    if (TextUtils.equals(HomemadeTopic.getPackageId(), game.packageId) || Game.presetPackages.contains(game.packageId)) {
                        recentGames.remove(i);
                    }
                }
                if (recentGames.size() > 0) {
                    // Position 1 places the row right after the first feed item;
                    // notifyItemInserted keeps the RecyclerView in step with the changed list.
                    adapter.items.add(1, new HomeItem3(8, recentGames));
                    adapter.notifyItemInserted(1);
                }
            }
        } else {
            firstShow = false;
        }
    }

    public Bitmap getGameBg() {
        return gameBg;
    }

    void loadGameList() {
        games = GameRankingHelper.getGamesByPoints();
        if (!games.isEmpty()) {
            // Drop this app's own game and the preset games
            for (int i = games.size() - 1; i >= 0; i--) {
                Game game = games.get(i);
                if (TextUtils.equals(HomemadeTopic.getPackageId(), game.packageId) || Game.presetPackages.contains(game.packageId)) {
                    games.remove(i);
                }
            }
            // If filtering removed every game, setItems is not called, and the adapter keeps
            // whatever items it had.
            if (games.isEmpty()) {
                return;
            }
            final List<HomeItem3> homeItems = new ArrayList<>();

            // The top-ranked game becomes the first feed item at index 0, which getBannerItemView
            // inspects.
            homeItems.add(new HomeItem3(1, games.get(0)));

            final List<Game> recentGames = GameRankingHelper.getRecentGames();

            for (int i = recentGames.size() - 1; i >= 0; i--) {
                Game game = recentGames.get(i);
                if (TextUtils.equals(HomemadeTopic.getPackageId(), game.packageId) || Game.presetPackages.contains(game.packageId)) {
                    recentGames.remove(i);
                }
            }
            if (!recentGames.isEmpty()) {
                homeItems.add(new HomeItem3(8, recentGames));
            }
            // --- editor's choice
            List<Game> editorChoices = sliceGames(1, 5);
            // sliceGames returns all or nothing: with 4 games, end 5 exceeds the size, so no
            // editor's choice section is added.
            if (editorChoices.size() > 0) {
                GameSection gameSection = new GameSection();
                gameSection.games = editorChoices;
                gameSection.sectionType = AppResource.DrawableResource.orange_crown_icon;
                gameSection.sectionIndex = AppResource.StringResource.editors_choice;
                homeItems.add(new HomeItem3(2, gameSection));
            }
            // The categories item is added whenever at least one game survives filtering.
            homeItems.add(new HomeItem3(3, Game.loadCategories()));

            // --- recommend for you
            List<Game> recommendForYou = sliceGames(5, 9);
            if (recommendForYou.size() > 0) {
                GameSection gameSection = new GameSection();
                gameSection.games = recommendForYou;
                gameSection.sectionType = AppResource.DrawableResource.purple_crown_icon;
                gameSection.sectionIndex = AppResource.StringResource.recommend_for_you;
                homeItems.add(new HomeItem3(2, gameSection));
            }

            // The type 5 and type 6 items carry no data and are always added around the per-game
            // list.
            homeItems.add(new HomeItem3(5, ""));

            // Every game from index 9 on becomes its own type 4 item; with 9 or fewer games none
            // are added.
            List<Game> videoGames = sliceGames(9, games.size());
            if (!videoGames.isEmpty()) {
                for (Game videoGame : videoGames) {
                    homeItems.add(new HomeItem3(4, videoGame));
                }
            }

            homeItems.add(new HomeItem3(6, ""));
            adapter.setItems(homeItems);
        }
    }

    /**
     * Copies games[start, end) into a new list; returns an empty list when end exceeds the size or
     * start is not before end.
     */
    private List<Game> sliceGames(int start, int end) {
        List<Game> results = new ArrayList<>();
        if (end > games.size()) return results;
        if (start >= end) return results;

        for (int i = start; i < end; i++) {
            results.add(games.get(i));
        }
        return results;
    }

    public HomeBannerView getBannerItemView() {
        // Checks the first laid-out child, not adapter position 0, so this is null once the banner
        // scrolls off screen.
        if (recyclerView.getChildCount() > 0) {
            if (recyclerView.getChildAt(0) instanceof HomeBannerView) {
                return (HomeBannerView) recyclerView.getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Like the banner lookup, this uses the second laid-out child, so it is null when that child
     * is not a RecentlyGamesView or is off screen.
     */
    public RecentlyGamesView getRecentlyGameItemView() {
        if (recyclerView.getChildCount() > 1) {
            if (recyclerView.getChildAt(1) instanceof RecentlyGamesView) {
                return (RecentlyGamesView) recyclerView.getChildAt(1);
            }
        }
        return null;
    }

}
