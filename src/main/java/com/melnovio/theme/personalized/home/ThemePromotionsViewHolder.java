/*
 * Caches the row's theme-promotions scroll view, found once by id in the constructor so that
 * binding code can reach it directly.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.search.theme.ThemePromotionsScrollView;

public final class ThemePromotionsViewHolder extends RecyclerView.ViewHolder {
    public ThemePromotionsScrollView scrollView;

    public ThemePromotionsViewHolder(View itemView) {
        super(itemView);
        scrollView = (ThemePromotionsScrollView) itemView.findViewById(R.id.bbi);
    }
}
