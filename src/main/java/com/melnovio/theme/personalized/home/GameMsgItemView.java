/*
 * Row showing one game's icon and title. The type passed to the constructor picks the layout: 0
 * for the regular list, 1 for search results. render takes the game from the bound item. Until
 * then game is null and both click targets do nothing. The play button and the message area run
 * identical handlers, which report a click event and ask GameHomeManager to open the game, with
 * the event and extra steps depending on type.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravoria.gamecenter.Game;
import com.bravoria.gamecenter.GameListCategoryActivity;
import com.superapps.view.RoundImageView;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class GameMsgItemView extends HomeItemView {

    private Game game;
    private TypefacedTextView nameText;
    private RoundImageView imageView;

    public GameMsgItemView(Context context, int type) {
        super(context);
        if (type == 0) {
            LayoutInflater.from(context).inflate(R.layout.msg_item_view, this);
        } else if (type == 1) {
            LayoutInflater.from(context).inflate(R.layout.msg_item_view_in_search, this);
        }

        imageView = (RoundImageView) findViewById(R.id.image_view);
        nameText = (TypefacedTextView) findViewById(R.id.name_text);

        findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (type) {

                    case 0:
                        if (game != null) {
                            // The Type value depends on the host: "Category" when the view sits
                            // inside GameListCategoryActivity, "Friends Playing" for any other
                            // context.
                            EventReporter2.report("GameCenter_Click", "Type", getContext()
                                    instanceof GameListCategoryActivity ?
                                    "Category" : "Friends Playing");
                            GameHomeManager.getInstance().openGame(game);
                        }
                        break;
                    case 1:
                        if (game != null) {
                            EventReporter2.report("Games_InSearch_Clicked", "type", game.title);
                            // A search click logs the game title, sets gameIsOpenFromSearch and
                            // clears isBackGameClicked in the .search.prefs store, and only then
                            // opens the game, so both flags are written before the launch.
                            PrefsManager prefs = PrefsManager.getInstance(".search.prefs");
                            prefs.putBoolean("gameIsOpenFromSearch", true);
                            prefs.putBoolean("isBackGameClicked", false);
                            GameHomeManager.getInstance().openGame(game);
                        }
                        break;
                }


            }
        });

        findViewById(R.id.msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (type) {

                    case 0:
                        if (game != null) {
                            EventReporter2.report("GameCenter_Click", "Type", getContext()
                                    instanceof GameListCategoryActivity ?
                                    "Category" : "Friends Playing");
                            GameHomeManager.getInstance().openGame(game);
                        }
                        break;
                    case 1:
                        if (game != null) {
                            EventReporter2.report("Games_InSearch_Clicked", "type", game.title);
                            PrefsManager prefs = PrefsManager.getInstance(".search.prefs");
                            prefs.putBoolean("gameIsOpenFromSearch", true);
                            prefs.putBoolean("isBackGameClicked", false);
                            GameHomeManager.getInstance().openGame(game);
                        }
                        break;
                }


            }
        });

    }

    @Override
    protected final void render() {
        // A missing item or data leaves the previous game bound. item.data must be a Game, or the
        // cast throws.
        if (item != null && item.data != null) {
            game = (Game) item.data;
            ImageLoader.fromContext(getContext()).asBitmap().load(game.iconUrl).apply(getOptions())
                    .into(imageView);
            nameText.setText(game.title);
        }
    }
}
