/*
 * Builds the category list: at most one campaign card (view type 4), then for each category a
 * spacer (3), a header (0) and one item per listed theme package (1), and finally a placeholder
 * (2). Every type except 1 spans the full grid width, so theme items alone share rows.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

import java.util.List;

public final class ThemeCategoryAdapter extends BaseItemAdapter {

    private PlaceholderHolder placeholder = new PlaceholderHolder();

    public void loadItems() {
        items.clear();
        CampaignData campaign = ThemeRepository.getCampaign();
        // Only the first bean whose window holds the current time is shown, with start inclusive
        // and end exclusive; the loop stops there.
        if (campaign != null && campaign.enabled) {
            long time = System.currentTimeMillis();
            for (CampaignBean bean : campaign.beans) {
                long start = DateUtils2.parseDateTime(bean.startTime);
                long end = DateUtils2.parseDateTime(bean.endTime);
                if (time >= start && time < end) {
                    items.add(new ValueHolder(bean, 4));
                    break;
                }
            }
        }

        List<ThemeCategory> categories = ThemeRepository.getCategories();
        for (ThemeCategory category : categories) {
            // Each category opens with a spacer before its header.
            items.add(new ValueHolder("", 3));
            items.add(new ValueHolder(category, 0));
            for (String pkg : category.themes) {
                // The theme is looked up by package and stored as returned.
                items.add(new ValueHolder(ThemeRepository.getTheme(pkg), 1));
            }
        }
        // The placeholder always ends the list.
        items.add(new ValueHolder("", 2));
        if (!items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ValueHolder item = (ValueHolder)this.getItem(position);
        // ValueHolder.position holds the view type.
        return item.position;
    }

    @Override
    public View createItemView(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Any view type outside 0 to 4 gets null.
        switch (viewType) {
            case 0:
                return new CategoryItemView(context);
            case 1:
                return new ThemeRecommendItemView(context);
            case 2:
                return new PlaceholderItemView(context);
            case 3:
                return new SpacerItemView(context);
            case 4:
                return new CampaignCardView(context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // Non-theme items span the full width
        if (viewType == 2 || viewType == 0 || viewType == 3 || viewType == 4) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        super.bindItem(holder, position);
    }
}
