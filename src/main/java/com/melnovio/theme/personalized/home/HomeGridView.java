/*
 * Section showing up to four category tiles in a two-by-two grid. render clears the previous
 * tiles, creates a CategoryItemView2 for each of the first four ItemInfo3 entries of the bound
 * list, and places each inside a RelativeLayout with left and top margins computed from the screen
 * width.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class HomeGridView extends HomeItemView {

    private RelativeLayout contentLayout;
    private List<ItemInfo3> categories;
    /**
     * Categories beyond this count are not shown.
     */
    private final int maxItems = 4;

    public HomeGridView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.best_categories_item_view, this);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
    }

    @Override
    protected final void render() {
        if (item != null && item.data != null) {
            // Removing the old tiles first keeps repeated renders from stacking duplicates on top
            // of each other.
            contentLayout.removeAllViews();

            // item.data must be an ArrayList of ItemInfo3, or the cast throws.
            categories = (ArrayList<ItemInfo3>) item.data;
            int count;
            if (categories.size() <= maxItems) {
                count = categories.size();
            } else {
                count = maxItems;
            }

            int horizontalSpace = DisplayUtils2.dpToPx(60);

            // Two tiles share the screen width minus 60dp. For example, a 1080px screen with
            // dpToPx(60) of 180 gives (1080 - 180) / 2 = 450px per tile.
            int itemWidth = (DisplayUtils2.getScreenWidth(getContext()) - horizontalSpace) / 2;

            // Lay the categories out as a two-column grid
            for (int i = 0; i < count; i++) {
                ItemInfo3 category = categories.get(i);
                CategoryItemView2 categoryItemView = new CategoryItemView2(getContext());
                categoryItemView.setData(category);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                int marginLeft = 0;
                int marginTop = 0;

                switch (i) {
                    case 0: {
                        marginLeft = 0;
                        marginTop = 0;
                    }
                    break;

                    case 1: {
                        // The right-column tile's left margin is the screen width minus 48dp minus
                        // the tile width. With the numbers above and dpToPx(48) of 144, that is
                        // 1080 - 144 - 450 = 486px.
                        marginLeft = DisplayUtils2.getScreenWidth(this.getContext())
                                - DisplayUtils2.dpToPx(48) - itemWidth;
                        marginTop = 0;
                    }
                    break;

                    case 2: {
                        marginLeft = 0;
                        // The second row starts 176dp below the top of the first row.
                        marginTop = DisplayUtils2.dpToPx(176);
                    }
                    break;
                    case 3: {
                        marginLeft = DisplayUtils2.getScreenWidth(this.getContext())
                                - DisplayUtils2.dpToPx(48) - itemWidth;
                        marginTop = DisplayUtils2.dpToPx(176);
                    }
                    break;
                    default:
                        break;
                }
                params.leftMargin = marginLeft;
                params.topMargin = marginTop;
                contentLayout.addView(categoryItemView, params);
            }
        }
    }
}
