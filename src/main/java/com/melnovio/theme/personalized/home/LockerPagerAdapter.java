/*
 * Supplies a pager with two fixed pages: an empty placeholder View at position 0 and a
 * LockerMainFrame inflated from a layout at position 1. Each page is created on first request and
 * cached in a field. Later calls return the same instance. The frame receives the sliding and
 * lock-screen callbacks passed to the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

public final class LockerPagerAdapter extends PagerAdapter {
    private Context context;
    LockerMainFrame mainFrame;
    private View placeholderView;
    private PanelController slidingCallback;
    private LockScreenListener lockScreen;

    public LockerPagerAdapter(Context context, LockScreenListener lockScreen, PanelController slidingCallback) {
        this.context = context;
        this.lockScreen = lockScreen;
        this.slidingCallback = slidingCallback;
    }

    @Override
    public final int getCount() {
        // Always two; instantiateItem returns null for any other position.
        return 2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup vg, int i) {
        View page = null;
        if (i == 0) {
            if (placeholderView == null) {
                placeholderView = new View(context);
            }
            vg.addView(placeholderView);
            page = placeholderView;
        } else if (1 == i) {
            if (mainFrame == null) {
                // Inflated without a root, so the frame has no layout params until the pager adds
                // it.
                mainFrame = (LockerMainFrame) LayoutInflater.from(context).inflate(R.layout.mm, null);
                mainFrame.setSlidingUpCallback(slidingCallback);
                mainFrame.setLockScreen(lockScreen);
            }
            vg.addView(mainFrame);
            page = mainFrame;
        }
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup vg, int position, Object object) {
    }

    @Override
    public final int getItemPosition(Object object) {
        if (mainFrame == object) {
            return 1;
        }
        if (placeholderView == object) {
            return 0;
        }
        return -1;
    }

}
