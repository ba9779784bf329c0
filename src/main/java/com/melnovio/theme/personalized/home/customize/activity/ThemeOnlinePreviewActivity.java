/*
 * Shows a full-screen, swipeable gallery of theme preview images whose URLs come from the launch
 * intent, starting at the requested page. Each page shows a placeholder until a bitmap keyed by
 * the URL's hash code is in the shared bitmap cache. When the image-loaded event arrives, the
 * adapter is rebuilt so every page reads the cache again. A tap on any image closes the gallery.
 */
package com.melnovio.theme.personalized.home.customize.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.BitmapCache;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.AppContext;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeOnlinePreviewActivity extends BaseViewActivity implements View.OnClickListener, EventListener {
    private List<String> imageUrls;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static Intent createIntent(ArrayList<String> imageUrls, int currentPage) {
        Intent intent = new Intent(AppContext.getAppContext(), ThemeOnlinePreviewActivity.class);
        intent.putStringArrayListExtra("img.url", imageUrls);
        intent.putExtra("current.page", currentPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        imageUrls = getIntent().getStringArrayListExtra("img.url");
        // Without the URL list the activity closes before any view or event setup, so the adapter
        // never sees a null list.
        if (imageUrls == null) {
            finish();
        } else {
            StatusBarUtils.setLightStatusBar(this);
            setContentView(R.layout.dm);
            findViewById(android.R.id.content).setSystemUiVisibility(1536);
            // Paired with the unregister in onDestroy.
            EventBus.register("theme.preview.image.load.complete", this);
            viewPager = (ViewPager) findViewById(R.id.a0w);

            adapter = new PreviewPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(getIntent().getIntExtra("current.page", 0));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public final void onPageSelected(int position) {
                }

                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public final void onPageScrollStateChanged(int state) {
                    // Logged once per settle, that is, each time a swipe is released and the pager
                    // animates to a page.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        Analytics.logEvent("Theme_Detail_FullPreview_Slided");
                    }
                }
            });
        }
    }

    public void onAttachedToWindow() {
        FeatureFlags6.setupFullScreen(this);
        // Immersive mode is applied 350 ms after the full-screen setup.
        ThreadUtils.postDelayed(() -> StatusBarUtils.setImmersiveMode(this), 350);
    }

    public void onClick(View view) {
        // Every page's image uses this activity as its click listener, so any tap logs and closes;
        // the pending transition sets no enter animation and a custom exit.
        Analytics.logEvent("Theme_Detail_FullPreview", new String[]{"Type", "Zoom Out"});
        finish();
        overridePendingTransition(0, R.anim.aj);
    }

    @Override
    public final void onEvent(String str, Event event) {
        // Keeps the current page so that rebuilding the adapter does not jump back to the first
        // image.
        int currentItem = viewPager.getCurrentItem();

        // Recreate the adapter so pages pick up the newly loaded images
        adapter = new PreviewPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    final class PreviewPagerAdapter extends PagerAdapter {
        private PreviewPagerAdapter() {
        }

        /**
         * Safe from a null list only because onCreate finishes before creating the adapter when
         * the extra is missing.
         */
        public final int getCount() {
            return imageUrls.size();
        }

        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            ImageView imageView = new ImageView(ThemeOnlinePreviewActivity.this);
            imageView.setImageResource(R.drawable.aod);
            imageView.setOnClickListener(ThemeOnlinePreviewActivity.this);
            imageView.setBackgroundColor(0xFF000000); // black
            String imageUrl = (String) imageUrls.get(i);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The cache is keyed by the URL's hash code; on a miss the placeholder stays with
                // default scaling until the next load event rebuilds the pages.
                Bitmap b = BitmapCache.getBitmap(imageUrl.hashCode());
                if (b != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(b);
                }
            }
            viewGroup.addView(imageView);
            return imageView;
        }

        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }
    }
}
