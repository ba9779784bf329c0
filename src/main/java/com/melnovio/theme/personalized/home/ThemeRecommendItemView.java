/*
 * Grid tile that recommends one theme with a thumbnail and an optional paid or new badge. The
 * constructor sizes the tile to a fixed aspect ratio and keeps the badge drawable that came with
 * the layout. refresh binds the ThemeItem and picks the badge. openTheme, reached through
 * RecommendClickListener, opens that theme's detail screen and records the entry source.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.load.DecodeFormat;
import android.content.Context;
import android.view.LayoutInflater;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

public final class ThemeRecommendItemView extends BaseItemView {
    private RelativeLayout container;
    private ImageView thumbnail;
    private ImageView badgeIcon;
    private Drawable layoutBadge;
    private ThemeItem theme;
    
    public ThemeRecommendItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.s6, this);
        container = (RelativeLayout) findViewById(R.id.ac1);
        thumbnail = (ImageView) findViewById(R.id.be8);
        badgeIcon = (ImageView) findViewById(R.id.be9);
        // The layout's own badge drawable is saved before refresh can replace it with
        // R.drawable.aob, so a later paid theme can get it back.
        layoutBadge = badgeIcon.getDrawable();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Height is a third of the screen width, minus 4 × 8dp of gutters, times 1.777439. The
        // 32dp of gutters matches RecommendItemDecoration's offsets for a three-column row
        // (8+4+4+4+4+8 dp). On a 1080 px wide screen where 8dp is 24 px, (1080 − 96) / 3 = 328,
        // and 328 × 1.777439 gives about 583 px.
        layoutParams.height = (int) ((DisplayUtils2.getScreenWidth(contextRef.get()) - DisplayUtils2.dpToPx(8.0f) * 4) / 3 * 1.777439f);
        container.setLayoutParams(layoutParams);
        container.setOnClickListener(new RecommendClickListener(this));
    }

    final void openTheme() {
        // Nothing happens when the context reference is missing or has been cleared. Otherwise
        // theme must already be bound by refresh.
        if (contextRef != null && contextRef.get() != null) {
            Analytics.logEvent("Theme_Recommend_Click");
            contextRef.get().startActivity(ThemeOnlineActivity.createIntent(contextRef.get(), theme.packageName, "Recommend"));
            // The entry is attributed to "Recommend", the same source passed in the detail
            // screen's intent.
            ThemeEntryTracker.trackEntry(theme.packageName, "Recommend");
        }
    }

    @Override
    protected final void refresh() {
        if (data != null && data.value != null) {
            theme = (ThemeItem) data.value;
            // Paid wins over new. The paid case shows the badge image set in the layout.
            if (theme.isPaid) {
                badgeIcon.setImageDrawable(layoutBadge);
                badgeIcon.setVisibility(View.VISIBLE);
            } else if (theme.isNew) {
                badgeIcon.setImageResource(R.drawable.aob);
                badgeIcon.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the badge from the layout entirely when the theme is neither paid
                // nor new.
                badgeIcon.setVisibility(View.GONE);
            }
            ((LuckyDrawRequestManager) ImageLoader.with(contextRef.get())).asBitmap().load(theme.thumbnailUrl).placeholder(R.drawable.acq).error(R.drawable.acr).format(DecodeFormat.PREFER_RGB_565).into(thumbnail);
        }
    }
}
