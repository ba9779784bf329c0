/*
 * Full-screen, swipeable preview of a theme's preview images. newIntent packs the theme package
 * name and start page into extras, and onCreate loads the ThemePackage and installs an adapter
 * that builds one image view per preview drawable. The adapter reads the page count and each
 * drawable from the theme by resource name, scaling each to fit the screen size captured in
 * onCreate. Tapping any page closes the screen. Analytics events for swipes and zoom-out taps are
 * logged only while FeatureFlags6.enabled is set.
 */
package com.melnovio.theme.personalized.home.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemePackage;

public class ThemeLocalPreviewActivity extends BaseViewActivity implements
        View.OnClickListener {
    private ViewPager pager;
    private ThemePackage theme;
    private int screenWidth;
    private int screenHeight;

    /**
     * Built from the application context; the extra keys must match the ones read back in
     * onCreate.
     */
    public static Intent newIntent(String themeName, int currentPage) {
        Context context = AppContext.getAppContext();
        Intent intent = new Intent(context, ThemeLocalPreviewActivity.class);
        intent.putExtra("theme.package", themeName);
        intent.putExtra("current.page", currentPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm);
        // Lets the content draw under the status and navigation bars so the previews can use the
        // whole screen.
        findViewById(android.R.id.content)
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        pager = (ViewPager) findViewById(R.id.a0w);
        // Cached because the adapter scales every preview drawable against these sizes.
        screenWidth = DisplayUtils2.getScreenWidth(this);
        screenHeight = DisplayUtils2.getScreenHeight(this);

        String pkg = getIntent().getStringExtra("theme.package");
        // Without a package name there is nothing to show, so the activity closes and the pager
        // never gets an adapter.
        if (TextUtils.isEmpty(pkg)) {
            finish();
        } else {
            theme = ThemePackage.of(this, pkg);
            pager.setAdapter(new PreviewAdapter());
            // The adapter is set before the current item so the requested page exists; a missing
            // extra starts at page 0.
            pager.setCurrentItem(getIntent().getIntExtra("current.page", 0));

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int value) {

                }

                @Override
                public void onPageScrollStateChanged(int value) {
                    // State 2 is ViewPager.SCROLL_STATE_SETTLING, reached when a released drag
                    // animates the pager to a page.
                    if (value == 2 && FeatureFlags6.enabled) {
                        Analytics.logEvent("Theme_Detail_FullPreview_Slided");
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        LauncherSettings.setupWindow(this);
        // Posted through the pager so it runs on the UI thread 350 ms after the window setup
        // above.
        pager.postDelayed(() -> ActivityUtils.setImmersiveMode(this), 350L);
    }

    @Override
    public void onClick(View v) {
        if (FeatureFlags6.enabled) {
            Analytics.logEvent("Theme_Detail_FullPreview", new String[]{"Type", "Zoom Out"});
        }
        finish();
        overridePendingTransition(0, R.anim.aj);
    }

    /**
     * Builds pages on demand; each page is a bare ImageView that is also the key object returned
     * to the pager, which is why isViewFromObject compares by identity.
     */
    final class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes from the theme's integer resource; drawable names are numbered
            // from 1, so position 0 shows theme_preview_1.
            return theme.getInteger("theme_preview_count");
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ThemeLocalPreviewActivity.this);
            imageView.setOnClickListener(ThemeLocalPreviewActivity.this);
            imageView.setBackgroundColor(Color.BLACK);

            Drawable drawable =
                    theme.getDrawable("theme_preview_" + (position + 1));
            // Fit-inside scale: the smaller of the two screen-to-image ratios keeps the whole
            // image visible. A 540x960 image on a 1080x2400 screen gives min(2.0, 2.5) = 2.0, so
            // the bounds become 1080x1920.
            float ratio =
                    Math.min((float) screenWidth / drawable.getIntrinsicWidth(),
                            (float) screenHeight / drawable.getIntrinsicHeight());
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio),
                    (int) (drawable.getIntrinsicHeight() * ratio));
            imageView.setImageDrawable(drawable);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, keeping the container in step with
            // the pager.
            container.removeView((View) object);
        }
    }
}
