/*
 * Tile in the horizontal recently played strip showing one game's icon and name. render takes the
 * Game from the bound item. Tapping anywhere on the tile reports a Recent Played event and opens
 * that game, and does nothing before a game is bound.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravoria.gamecenter.Game;
import com.superapps.view.RoundImageView;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class RecentlyGameItemView extends HomeItemView {

    private Game game;
    private TypefacedTextView nameText;
    private RoundImageView imageView;

    public RecentlyGameItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recently_game_item_view, this);

        imageView = (RoundImageView) findViewById(R.id.image_view);
        nameText = (TypefacedTextView) findViewById(R.id.name_text);

        // The listener sits on the whole tile view, not on a child, so any tap inside the tile
        // counts.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "Recent Played");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

    }

    @Override
    protected final void render() {
        // A missing item or data leaves the previous game and images in place.
        if(item != null && item.data != null) {
            game = (Game) item.data;
            ImageLoader.fromView(this).asBitmap().load(game.iconUrl).apply(
                    getOptions()).into(imageView);
            nameText.setText(game.title);
        }


    }
}
