/*
 * Caches the row's game-promotions scroll view, found once by id in the constructor so that
 * binding code can reach it directly.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.search.theme.GamePromotionsScrollView;

public final class GamePromotionsViewHolder extends RecyclerView.ViewHolder {
    public GamePromotionsScrollView scrollView;

    public GamePromotionsViewHolder(View itemView) {
        super(itemView);
        scrollView = (GamePromotionsScrollView) itemView.findViewById(R.id.bbc);
    }
}
