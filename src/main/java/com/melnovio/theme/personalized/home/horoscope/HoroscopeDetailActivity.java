/*
 * Shows one zodiac sign's details in three tabbed pages, with a header for the sign and an
 * optional star animation. The sign index comes from the "bundle_horoscope_index" intent extra,
 * both at creation and when a new intent reaches the running activity. On a new intent, the new
 * index is pushed into the existing page fragments instead of rebuilding them. Tab selections are
 * kept in selectedTab and logged to Analytics under the current sign's styled name. The animation
 * is cancelled in onDestroy.
 */
package com.melnovio.theme.personalized.home.horoscope;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.HoroscopeController;
import com.melnovio.theme.personalized.home.HoroscopeDetailFragment;
import com.melnovio.theme.personalized.home.HoroscopeDetailGuideClickListener;
import com.melnovio.theme.personalized.home.HoroscopeInfo;
import com.melnovio.theme.personalized.home.HoroscopeLotteryConfig;
import com.melnovio.theme.personalized.home.HoroscopePagerAdapter;
import com.melnovio.theme.personalized.home.HoroscopeStarsClickListener;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.R;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class HoroscopeDetailActivity extends BaseViewActivity {

    /**
     * There is one page per title in HoroscopePagerAdapter.TITLE_RES_IDS. The fragment list is
     * sized from it and onNewIntent loops up to it, so it must match the three fragments added in
     * onCreate.
     */
    private final int pageCount = HoroscopePagerAdapter.TITLE_RES_IDS.length;

    private ImageView iconView;
    private TypefacedTextView titleView;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout rootLayout;
    private HoroscopeLottieAnimationView animationView;
    private TypefacedTextView detailButton;

    private List<Fragment> fragments;
    private HoroscopePagerAdapter pagerAdapter;

    private int horoscopeIndex;
    /**
     * Position of the most recently selected tab. It starts at 0 and is updated by the tab
     * listener.
     */
    int selectedTab;

    public HoroscopeDetailActivity() {
        fragments = new ArrayList<>(pageCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);

        final Intent intent = getIntent();
        // A missing intent or a missing extra both fall back to sign index 0.
        if (intent != null) {
            horoscopeIndex = intent.getIntExtra("bundle_horoscope_index", 0);
        } else {
            horoscopeIndex = 0;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.in);
        if (LauncherSettings.statusBarPadding) {
            rootLayout.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
        }

        animationView = (HoroscopeLottieAnimationView) findViewById(R.id.ui);
        // Only the lottery flag makes the animation visible here; otherwise the view keeps the
        // visibility set in the layout.
        if (HoroscopeLotteryConfig.isLotteryEnabled()) {
            animationView.setVisibility(View.VISIBLE);
        }

        titleView = (TypefacedTextView) findViewById(R.id.ue);
        iconView = (ImageView) findViewById(R.id.ud);
        tabLayout = (TabLayout) findViewById(R.id.ug);
        viewPager = (ViewPager) findViewById(R.id.uh);
        detailButton = (TypefacedTextView) findViewById(R.id.uf);
        detailButton.setOnClickListener(new HoroscopeDetailGuideClickListener(this));

        // The listener stores the tab's position in selectedTab. For values 0, 1 and 2 it logs a page view
        // tagged with the sign name; other values are stored without logging.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String type = getTypeName();
                String[] param = new String[]{"type", type};
                selectedTab = tab.getPosition();
                if (selectedTab == 0) {
                    Analytics.logEvent("Horoscope_Detail_Today_PageViewed", param);
                } else if (selectedTab == 1) {
                    Analytics.logEvent("Horoscope_Detail_Tomorrow_PageViewed", param);
                } else if (selectedTab == 2) {
                    Analytics.logEvent("Horoscope_Detail_Characteristics_PageViewed", param);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Page numbers 0, 1 and 2 match the tab positions that the listener logs as Today,
        // Tomorrow and Characteristics.
        fragments.add(HoroscopeDetailFragment.newInstance(horoscopeIndex, 0));
        fragments.add(HoroscopeDetailFragment.newInstance(horoscopeIndex, 1));
        fragments.add(HoroscopeDetailFragment.newInstance(horoscopeIndex, 2));

        pagerAdapter = new HoroscopePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        DisplayUtils.applyTabStyle(tabLayout, FontManager.getTypeface(FontManager.FontType.ROBOTO_BLACK), 16);

        updateHeader();
        animationView.setOnClickListener(new HoroscopeStarsClickListener(this));
        // A user who is not fully rated gets the short intro; otherwise the full animation plays.
        if (!HoroscopeController.Holder.INSTANCE.isFullyRated()) {
            animationView.playIntro();
        } else {
            animationView.playFull();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The index is updated first so that getTypeName, used for logging here and by the tab
        // listener, reports the new sign.
        horoscopeIndex = intent.getIntExtra("bundle_horoscope_index", 0);
        // Switching the pager to page 0 from another tab selects tab 0, and the listener then logs
        // the Today view. When tab 0 is already selected no selection event fires, so the view is
        // logged here instead.
        if (selectedTab == 0) {
            String[] param = new String[]{"type", getTypeName()};
            Analytics.logEvent("Horoscope_Detail_Today_PageViewed", param);
        }

        viewPager.setCurrentItem(0, false);
        updateHeader();
        // The fragments are reused: each one receives the new index and refreshes its views in
        // place.
        for (int i = 0; i < pageCount; ++i) {
            HoroscopeDetailFragment fragment = (HoroscopeDetailFragment) fragments.get(i);
            fragment.horoscopeIndex = horoscopeIndex;
            fragment.updateViews();
        }
    }

    /**
     * Styled-name variant 1 is used as the analytics type, while the header uses variant 0.
     */
    final String getTypeName() {
        HoroscopeInfo metadata = HoroscopeInfo.fromSign(horoscopeIndex);
        return metadata.getStyledName(1);
    }

    private void updateHeader() {
        HoroscopeInfo metadata = HoroscopeInfo.fromSign(horoscopeIndex);
        String name = metadata.getStyledName(0);
        titleView.setText(name);
        iconView.setImageResource(metadata.bgRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animationView is still null if onCreate stopped before finding it.
        if (animationView != null) {
            animationView.cancelAnimations();
        }
    }
}
