/*
 * Container for the lock screen's pager, which holds the protected app's icon page and ad pages.
 * Its package-private fields are read by the PresentationPanelArea$2, $3 and $4 listeners; through
 * them the icon fades, viewed ad pages are recorded and loaded ads are added. The class itself
 * exposes the current page and the icon drawable, plus a fixed-duration scroller and a
 * decelerating curve.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.melnovio.theme.personalized.home.AdPagerAdapter;
import com.melnovio.theme.personalized.home.AdView2;

import java.util.HashSet;
import java.util.Set;

public class PresentationPanelArea extends RelativeLayout {
    AdPagerAdapter adapter;
    public AdView2 expressAdView;
    ViewPager viewPager;
    public ImageView appIcon;
    PresentationPanelArea.PageChangeListener pageListener;
    /**
     * Indices of ad pages the user selected; because it is a set, selecting a page again adds
     * nothing.
     */
    Set<Integer> adPages = new HashSet<>();

    public PresentationPanelArea(Context context) {
        super(context);
    }

    public PresentationPanelArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PresentationPanelArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void reset() {
    }

    public static void release() {
    }

    public int getAdsPagerCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means no pager has been set yet.
        return -1;
    }

    public final void setProtectedAppInfo(Drawable drawable) {
        // Does nothing until the icon view exists.
        if (appIcon != null) {
            appIcon.setImageDrawable(drawable);
        }
    }

    static final class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 500);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 500);
        }
    }

    /**
     * Quintic ease-out f(t) = (t - 1)^5 + 1, which starts fast and settles slowly: f(0) = 0,
     * f(0.5) = 1 - 0.03125 = 0.96875, f(1) = 1.
     */
    static final Interpolator decelerateInterpolator = new Interpolator() {
        @Override
        public final float getInterpolation(float input) {
            --input;
            return input * input * input * input * input + 1.0f;
        }
    };

    /**
     * Narrowed pager callbacks, which $3 forwards only when a listener has been set.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset);
    }
}
