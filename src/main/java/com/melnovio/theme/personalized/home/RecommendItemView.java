/*
 * Section with an icon, a title and a vertical list of games from a GameSection. render rebuilds
 * the list every time: it creates one NormalGameItemView per game, passing the click source and
 * the game data, and hides the divider of the last row.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravoria.gamecenter.Game;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.List;

public final class RecommendItemView extends HomeItemView {

    private LinearLayout contentLayout;
    private ImageView iconImage;
    private TypefacedTextView titleText;
    private GameSection section;

    public RecommendItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recommend_item_view, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        iconImage = (ImageView) findViewById(R.id.icon_image);
        titleText = (TypefacedTextView) findViewById(R.id.title_name_text);
    }

    @Override
    protected final void render() {
        if (item != null && item.data != null) {
            section = (GameSection) item.data;
            // sectionType and sectionIndex are used as drawable and string resource ids.
            iconImage.setImageResource(section.sectionType);
            titleText.setText(getResources().getString(section.sectionIndex));
            // Old rows are removed so a re-render replaces the list instead of appending to it.
            contentLayout.removeAllViews();

            List<Game> games = section.games;
            for (int i = 0; i < games.size(); i++) {
                Game game = games.get(i);

                NormalGameItemView itemView = new NormalGameItemView(getContext());
                itemView.setSource(getSource());
                itemView.setData(game);

                // No divider under the last game
                if (i == games.size() - 1) {
                    // INVISIBLE rather than GONE keeps the divider's space, so the last row has
                    // the same height as the others.
                    if (itemView.lineView != null) {
                        itemView.lineView.setVisibility(INVISIBLE);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(itemView, params);
            }
        }

    }

    /**
     * Maps the section's title resource to the event label: the editors_choice string gives Editor
     * Choice, and any other section gives Recommend For You. It reads section, so it is only valid
     * after render has set it.
     */
    private String getSource() {
        if( section.sectionIndex == R.string.editors_choice) {
            return "Editor Choice";
        }
        return "Recommend For You";
    }
}
