/*
 * Auto-scrolling campaign banner. createViews inflates one item layout per CampaignItem and fills
 * it from whichever source the item has. Items with a theme show the theme image and hide the
 * header; items with only a banner URL load it as a bitmap and set the title, showing the header
 * once a bitmap arrives. Each item view gets a click listener bound to this layout and its item.
 */
package com.melnovio.theme.personalized.home.customize.theme;

import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AutoScrollLayout;
import com.melnovio.theme.personalized.home.BannerClickListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnovio.theme.personalized.home.CampaignItem;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAutoScrollCircleLayout extends AutoScrollLayout<CampaignItem> {
    private List<CampaignItem> items;

    public ThemeAutoScrollCircleLayout(Context context) {
        this(context, null);
    }

    public ThemeAutoScrollCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeAutoScrollCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final List<View> createViews(List<CampaignItem> list) {
        // The list reference is kept as is, not copied.
        items = list;
        List<View> bannerViews = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ff, null);
            final ImageView coverView = (ImageView) itemView.findViewById(R.id.a9i);
            final LinearLayout headerLayout = (LinearLayout) itemView.findViewById(R.id.a9j);
            final TextView titleView = (TextView) itemView.findViewById(R.id.mx);
            final CampaignItem item = items.get(i);
            // A theme takes priority over bannerUrl; an item with neither gets no image request
            // and keeps the inflated layout's defaults.
            if (item.theme != null) {
                headerLayout.setVisibility(View.GONE);
                ((LuckyDrawRequestManager) ImageLoader.with(getContext())).load(item.theme.imageUrl).placeholder(R.drawable.ans).error(R.drawable.ant).into(coverView);
            } else if (!TextUtils.isEmpty(item.bannerUrl)) {
                ((LuckyDrawRequestManager) ImageLoader.with(getContext())).asBitmap().load(item.bannerUrl).placeholder(R.drawable.ans).error(R.drawable.ant).into(new BitmapImageViewTarget(coverView) {
                    @Override
                    protected final void setResource(Bitmap bmp) {
                        // Only a non-null bitmap is shown and reveals the header; otherwise the
                        // header keeps its inflated visibility.
                        if (bmp != null) {
                            coverView.setImageBitmap(bmp);
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The title is set right away, independent of when the image load completes.
                titleView.setText(item.title);
            }
            bannerViews.add(itemView);
            itemView.setOnClickListener(new BannerClickListener(this, item));
        }
        return bannerViews;
    }
}
