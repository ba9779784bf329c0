/*
 * Feeds a ViewPager with pages that are all inflated up front from one layout, each page's title
 * taken from TITLE_IDS. The constructor builds every page once. instantiateItem attaches the
 * stored page to the container and returns it as the page key, and destroyItem detaches it again,
 * so pages are reused rather than inflated anew.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;
import java.util.List;

public final class WelcomePagerAdapter extends PagerAdapter
{

    private static final int TITLE_IDS[] = {
        R.string.abs
    };
    private final List layouts = new ArrayList();

    public WelcomePagerAdapter(Context context)
    {
        // The loop bound, getCount and TITLE_IDS each describe exactly one page, so adding a page
        // means changing all three together.
        for (int i = 0; i <= 0; i++)
        {
            LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.l6, null);
            ((TypefacedTextView)linearlayout.findViewById(R.id.asu)).setText(context.getResources().getString(TITLE_IDS[i]));
            layouts.add(linearlayout);
        }

    }

    public final int getCount()
    {
        return 1;
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        // Matching by identity works because instantiateItem returns the page view itself as the
        // key.
        return view == obj;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView((View)layouts.get(i));
        return layouts.get(i);
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // The view is only removed from the container; it stays in layouts for the next
        // instantiateItem.
        viewgroup.removeView((View)layouts.get(i));
    }

    public static int getIconResId()
    {
        return R.drawable.arh;
    }
}
