/*
 * Shows a swipeable pager of call-theme previews, with one page per entry of
 * ContactTheme.getThemes(), opened at the index passed in the "position" extra. The inner adapter
 * builds each ThemePreviewPage by inflating its layout into it and wiring its views, listeners and
 * matching theme item. It then records the page in previewPages and registers it as a page-change
 * listener, and destroyItem undoes both. The lifecycle callbacks walk previewPages to resume or
 * pause the live previews. An event-bus notification refreshes the page whose theme is currently
 * on screen; the registration for it is made in onCreate and removed in onDestroy.
 */
package com.daltator.color.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.ThemePreviewWindow;
import com.melnovio.theme.personalized.home.AppResources2;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ContactTheme;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.FontManager;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.PreviewWindowClickListener;
import com.melnovio.theme.personalized.home.SetForOneClickListener;
import com.melnovio.theme.personalized.home.ThemeItem2;
import com.melnovio.theme.personalized.home.ThemePreviewPage;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewActivity extends BaseActivity implements EventListener {
    /**
     * Holds only the pages the pager has instantiated and not yet destroyed, so with an offscreen
     * limit of 1 it usually has at most three entries.
     */
    public List<ThemePreviewPage> previewPages = new ArrayList<>();
    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    public ArrayList<ContactTheme> themes = new ArrayList<>();
    private ContactTheme currentTheme;
    private View navBackView;

    public ThemePreviewActivity() {
    }

    /**
     * The value travels as the "position" extra and is used as an index into the theme list, not
     * matched against theme ids: start(ctx, 3) opens the fourth theme. NEW_TASK lets a
     * non-Activity context launch it, and the transition animations apply only when the caller is
     * an Activity.
     */
    public static void start(Context context, int themeId) {
        Intent intent = new Intent(context, ThemePreviewActivity.class);
        intent.putExtra("position", themeId);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(AppResources2.anim.activity_in, AppResources2.anim.activity_out);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themes.addAll(ContactTheme.getThemes());
        // A missing extra falls back to 0; a value outside the theme list makes themes.get throw.
        int position = getIntent().getIntExtra("position", 0);
        currentTheme = themes.get(position);

        setContentView(AppResources2.layout.acb_phone_activity_theme_previews);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        viewPager = (ViewPager) findViewById(AppResources2.id.preview_view_pager);
        pagerAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page alive on each side of the current one, which bounds how many pages the
        // resume and pause loops touch.
        viewPager.setOffscreenPageLimit(1);
        // Runs after setAdapter so that the index refers to a page the adapter can supply.
        viewPager.setCurrentItem(position);
        navBackView = findViewById(AppResources2.id.nav_back);
        navBackView.setOnClickListener(v -> onBackPressed());
        // The registration makes onEvent run for this event name until onDestroy unregisters it.
        EventBus.register("overlay_all_permission_grant", this);
    }

    @Override
    public final void onEvent(String eventName, Event event) {
        if ("overlay_all_permission_grant".equals(eventName)) {
            // Pages and themes share index order, so the pager's current index picks the theme on
            // screen; if no live page shows that theme, nothing is refreshed.
            ContactTheme selectTheme = themes.get(viewPager.getCurrentItem());

            for (ThemePreviewPage page : previewPages) {
                if (selectTheme.equals(page.getTheme())) {
                    page.refreshTheme(page.theme.id);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears each live page's animation block and restarts its preview; onPause pauses the
        // same set.
        for (ThemePreviewPage page : previewPages) {
            page.setBlockAnimationForPageChange(false);
            page.resumePreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ThemePreviewPage page : previewPages) {
            page.pausePreview();
        }
    }

    /**
     * Each page view is itself the key object the pager tracks, which is why isViewFromObject
     * compares by identity.
     */
    final class PreviewPagerAdapter extends PagerAdapter {
        private PreviewPagerAdapter() {
        }

        @Override
        public final int getCount() {
            return themes.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ThemePreviewPage page = new ThemePreviewPage(ThemePreviewActivity.this);
            ThemePreviewActivity activity = ThemePreviewActivity.this;
            page.activity = activity;
            page.theme = themes.get(position);
            page.pagePosition = position;
            // themeItem stays null when no ThemeItem2 has the page theme's id, and that null is
            // what inCallActionView.setTheme later receives.
            page.navBackView = navBackView;
            // Pick the call theme item matching the page's theme id
            for (ThemeItem2 item : ThemeItem2.getAll()) {
                if (item.id == page.theme.id) {
                    page.themeItem = item;
                    break;
                }
            }
            // Attaches the inflated layout to the page itself, so every findViewById lookup below
            // must come after this line.
            activity.getLayoutInflater().inflate(AppResources2.layout.acb_phone_page_theme_preview, page, true);
            page.rootView = (PercentRelativeLayout) page.findViewById(AppResources2.id.root_view);
            page.previewWindow = (ThemePreviewWindow) page.findViewById(AppResources2.id.card_flash_preview_window);
            page.previewWindow.setOnClickListener(new PreviewWindowClickListener(page));
            page.inCallActionView = (InCallActionView) page.findViewById(AppResources2.id.card_in_call_action_view);
            page.inCallActionView.setTheme(page.themeItem);
            page.inCallActionView.setAutoRun(false);
            page.applyButton = (Button) page.findViewById(AppResources2.id.theme_apply_btn);
            page.applyButton.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
            page.applyLayout = page.findViewById(AppResources2.id.theme_apply_layout);
            page.setForOneView = page.findViewById(AppResources2.id.theme_set_for_one);
            page.pageController = page.new PageController();
            page.previewBgImage = (ImageView) page.findViewById(AppResources2.id.preview_bg_img);
            page.dimCover = page.findViewById(AppResources2.id.dim_cover);
            page.applyButton.setOnClickListener(new ThemePreviewPage.ApplyClickListener(page));
            page.setForOneView.setOnClickListener(new SetForOneClickListener(page));
            // Captures the bottom layout's translation before any animation moves it, to serve as
            // its resting value.
            page.transBottomTranslationY = page.getTransBottomLayout().getTranslationY();
            page.overshootInterpolator = new OvershootInterpolator(1.5F);
            // Only the page at the current index gets its animation block cleared; neighbours
            // built ahead of a swipe start with transitions turned off.
            page.setPageSelectedPos(viewPager.getCurrentItem());
            if (position == viewPager.getCurrentItem()) {
                page.setBlockAnimationForPageChange(false);
            } else {
                page.setNoTransition(true);
            }
            container.addView(page);
            page.setTag(position);
            previewPages.add(page);
            // Without removal in destroyItem, destroyed pages would keep receiving page-change
            // callbacks.
            viewPager.addOnPageChangeListener(page);
            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses the view, list and listener registrations made in instantiateItem.
            container.removeView((View) object);
            previewPages.remove(object);
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
