package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The theme detail list: the preview header (type 1), the related-themes title (2), the related
 * themes three to a row (0) and the footer (3). All but the themes span the full width.
 */
public final class ThemeDetailAdapter extends BaseItemAdapter<ValueHolder, BaseItemView> {

    @Override
    public int getItemViewType(int position) {
        return getItem(position).position;
    }

    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                return new ThemeRecommendItemView(context);
            case 1:
                return new ThemeDetailPreviewView(context);
            case 2:
                return new TitleItemView(context);
            default:
                return new PlaceholderItemView(context);
        }
    }

    @Override
    public void bindItem(ItemViewHolder<ValueHolder, BaseItemView> holder, int position) {
        if (getItemViewType(position) != 0) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        super.bindItem(holder, position);
    }

    /** A section title. */
    static final class TitleItemView extends BaseItemView {
        private final TextView titleView;

        TitleItemView(Context context) {
            super(context);
            titleView = new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.g8);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setTextColor(0xFF212121);
            addView(titleView);
        }

        @Override
        public void refresh() {
            titleView.setText((CharSequence) data.value);
        }
    }
}
