/*
 * Single game row with a thumbnail, title, subtitle and play button. It can be bound through
 * render from a list item or directly with setData, and both paths go through bindGame. Tapping
 * the row or the play button reports a click event whose Type is the source string from setSource,
 * then opens the game via GameHomeManager.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.gamecenter.Game;
import com.superapps.view.ClickEffectTypefacedTextView;

public final class NormalGameItemView extends HomeItemView {
    private Game game;
    View container;

    ImageView thumbnail;

    TextView titleText;

    TextView typeText;

    ClickEffectTypefacedTextView playButton;

    /**
     * Divider under the row; RecommendItemView hides it on the last row of a section.
     */
    View lineView;

    /**
     * Click event label. It stays null unless setSource is called, and it is read only when a
     * click happens, so it can be set before or after the data.
     */
    String source;

    public NormalGameItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.normal_item_view, this);

        container = findViewById(R.id.container_view);
        thumbnail = (ImageView) findViewById(R.id.game_thumbnail);
        titleText = (TextView) findViewById(R.id.game_title_tv);
        typeText = (TextView) findViewById(R.id.game_type_tv);
        playButton = (ClickEffectTypefacedTextView) findViewById(R.id.game_play_button);
        lineView = findViewById(R.id.line_view);
        playButton.normalColorRes = R.color.white;
        playButton.pressedColorRes = R.color.game_text_color;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", source);
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", source);
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

    }


    @Override
    protected final void render() {
        if (item != null && item.data != null) {
            game = (Game) item.data;
            bindGame();
        }
    }

    /**
     * Null is ignored and the previous game stays bound.
     */
    public final void setData(Game data) {
        if (data != null) {
            this.game = data;
            bindGame();
        }
    }

    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * Needs game to be non-null, which both callers check first. The subtitle is oldPlayerMessage
     * when GameRankingHelper reports the game as recently played, and newPlayerMessage otherwise.
     */
    private void bindGame() {
        ImageLoader.fromContext(getContext()).asBitmap().load(game.iconUrl).apply(getOptions()).into(thumbnail);
        titleText.setText(game.title);

        if (GameRankingHelper.wasPlayedRecently(game)) {
            typeText.setText(game.oldPlayerMessage);
        } else {
            typeText.setText(game.newPlayerMessage);
        }
    }
}
