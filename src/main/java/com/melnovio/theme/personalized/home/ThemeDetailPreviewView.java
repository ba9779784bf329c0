/*
 * Top section of a theme detail screen: a tall image pager, the title and a badge count. The
 * constructor sizes the pager area and wires up the page click and page change listeners. refresh
 * then stores the bound ThemeItem and loads its images and text. The click handler reads the theme
 * field, so a page can only be opened after refresh has bound a theme.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlinePreviewActivity;
import com.melnovio.theme.personalized.home.view.ThemeViewPager;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;

public final class ThemeDetailPreviewView extends BaseItemView {
    private RelativeLayout previewContainer;
    private ThemeViewPager previewPager;
    private TypefacedTextView titleView;
    private ImageView badgeIcon;
    private TypefacedTextView badgeCount;
    private TableRow descriptionRow;
    private ThemeItem theme;

    public ThemeDetailPreviewView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.s5, this);
        previewContainer = (RelativeLayout) findViewById(R.id.in);
        previewPager = (ThemeViewPager) findViewById(R.id.b6q);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        // The preview area is sized as a fraction of screen height. On a 1920 px tall screen, 1920
        // × 0.68774706 ≈ 1320.47, and the int cast truncates this to 1320 px.
        layoutParams.height = (int) (DisplayUtils2.getScreenHeight(contextRef.get()) * 0.68774706f);
        previewContainer.setLayoutParams(layoutParams);
        titleView = (TypefacedTextView) findViewById(R.id.mx);
        badgeIcon = (ImageView) findViewById(R.id.be6);
        badgeCount = (TypefacedTextView) findViewById(R.id.be7);
        descriptionRow = (TableRow) findViewById(R.id.be5);
        // Tapping a page logs the zoom event and opens the full-screen preview with all image URLs
        // and the tapped index. It then sets R.anim.ai as the enter animation and no exit
        // animation.
        previewPager.setOnPageClickListener(position -> {
            Analytics.logEvent("Theme_Detail_FullPreview", new String[]{"Type", "Zoom In"});
            // The cast means theme.imageUrls must really be an ArrayList at runtime.
            contextRef.get().startActivity(ThemeOnlinePreviewActivity.createIntent((ArrayList) theme.imageUrls, position));
            StatusBarUtils.getActivity(contextRef.get()).overridePendingTransition(R.anim.ai, 0);
        });
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {

            }

            @Override
            public final void onPageSelected(int position) {
                // Only selecting page index 2, the third image, logs the slide event, so the event
                // is logged each time that page is reached again.
                if (position == 2) {
                    Analytics.logEvent("Theme_Detail_Preview_Slided");
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * Gives callers the description row from the inflated layout.
     */
    public final TableRow getDescriptionRow() {
        return descriptionRow;
    }

    @Override
    protected final void refresh() {
        if (data != null && data.value != null) {
            theme = (ThemeItem) data.value;
            // A new image strategy is set on every bind, before the URL list is handed to the
            // pager.
            previewPager.setInstantiateItemStrategy(new ThemeImageStrategy());
            previewPager.setImageUrl(theme.imageUrls);
            titleView.setText(theme.name);
            // The badge is shown only for a positive count. INVISIBLE keeps its space in the
            // layout, so the title does not shift between themes.
            if (theme.badgeCount > 0) {
                badgeIcon.setVisibility(View.VISIBLE);
                badgeCount.setVisibility(View.VISIBLE);
                badgeCount.setText(String.valueOf(theme.badgeCount));
            } else {
                badgeIcon.setVisibility(View.INVISIBLE);
                badgeCount.setVisibility(View.INVISIBLE);
            }
        }
    }
}
