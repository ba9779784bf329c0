/*
 * Category tile for the home grid. setData shows a category's image and name and drops any cached
 * games. A click collects the games whose categories string contains one of the category's tags,
 * then opens GameListCategoryActivity with that list and the category name in a nested bundle. The
 * list is built on the first click and reused by later clicks until setData binds the tile again.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.GameListCategoryActivity;
import com.belbetra.view.ClickEffectLayout;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;
import java.util.List;

public final class CategoryItemView2 extends RelativeLayout {

    /**
     * Filled on the first click and kept until the tile is rebound, so later clicks reuse the same list.
     */
    private ArrayList<Game> games = new ArrayList<Game>();
    private TypefacedTextView categoryNameText;
    private AppCompatImageView imageView;
    private ItemInfo3 category;
    private ClickEffectLayout rootView;

    public CategoryItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.category_item_view, this);
        rootView = (ClickEffectLayout) findViewById(R.id.root_view);
        categoryNameText = (TypefacedTextView) findViewById(R.id.category_name_text);
        imageView = (AppCompatImageView) findViewById(R.id.image_view);

        rootView.setRoundCorner(DisplayUtils2.dpToPx(8));
        rootView.setEffectColor(R.color.black_alpha_88);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean hasGame = true;
                // An empty list means no search has run yet, or the last one found nothing, so the
                // search runs again; a non-empty list goes straight to launching.
                if (games.size() <= 0) {
                    hasGame = false;
                    // With no bound category the click does nothing, which also keeps the
                    // getString call below from reading category.y on null.
                    if (category != null) {
                        List<Game> allGames = Game.loadGames();
                        if (allGames.size() != 0) {
                            // hasGame turns true as soon as any game exists, before matching, so
                            // the activity opens even when nothing matched and the list is empty.
                            // An empty catalogue leaves it false and nothing opens.
                            hasGame = true;
                            // Collect the games whose categories contain one of this category's tags
                            for (Game game : allGames) {

                                boolean match = false;
                                String categories = game.categories;
                                if (!TextUtils.isEmpty(categories)) {
                                    for (String tag : category.tags) {
                                        // This is a plain substring test: the tag "Puzzle" matches
                                        // "Puzzle,Arcade" and also "Puzzles". The loop keeps going
                                        // after a hit, but each game is added once because match
                                        // is only a flag.
                                        if (categories.contains(tag)) {
                                            match = true;
                                        }
                                    }
                                }
                                if (match){
                                    games.add(game);
                                }
                            }

                        }
                    }
                }

                if (hasGame) {
                    Intent intent = new Intent(getContext(), GameListCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("bundle_key_game_data", games);
                    bundle.putString("bundle_key_category_name", getResources().getString(category.y));
                    intent.putExtra("bundle_key", bundle);
                    getContext().startActivity(intent);
                }
            }
        });
    }


    /**
     * Null is ignored and the previous binding stays. A new category gets a fresh empty list, so
     * the next click searches with the new tags. category.count and category.y are used as image
     * and string resource ids.
     */
    public final void setData(ItemInfo3 category) {
        if (category != null) {
            this.category = category;
            games = new ArrayList<Game>();
            imageView.setImageResource(category.count);
            categoryNameText.setText(getResources().getString(category.y));
        }
    }
}
