/*
 * Auto-scrolling banner of theme images. createViews builds one ImageView per ThemeItem, stretched
 * to fill, and loads the item's first image URL with placeholder and error drawables. Each view
 * carries its item as a tag and shares a click listener built with this layout;
 * onItemClickListener is the callback set through setOnItemClickListener.
 */
package com.melnovio.theme.personalized.home.customize.theme;

import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AutoScrollCircleClickListener;
import com.melnovio.theme.personalized.home.AutoScrollLayout;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class DissertationAutoScrollCircleLayout extends AutoScrollLayout<ThemeItem> {
    public OnItemClickListener onItemClickListener;

    public DissertationAutoScrollCircleLayout(Context context) {
        this(context, null);
    }

    public DissertationAutoScrollCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DissertationAutoScrollCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final List<View> createViews(List<ThemeItem> list) {
        List<View> bannerViews = new ArrayList<>();
        // An empty list gives an empty view list.
        for (ThemeItem item: list) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((LuckyDrawRequestManager) ImageLoader.with(getContext())).load(item.imageUrls.get(0)).placeholder(R.drawable.acq).error(R.drawable.acr).into(imageView);
            // The tag lets the shared click listener tell which item was tapped.
            imageView.setTag(item);
            imageView.setOnClickListener(new AutoScrollCircleClickListener(this));
            bannerViews.add(imageView);
        }
        return bannerViews;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ThemeItem item);
    }
}
