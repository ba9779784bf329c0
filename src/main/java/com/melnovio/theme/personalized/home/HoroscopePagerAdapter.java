/*
 * Pager adapter with three fixed tabs whose titles come from string resources and whose pages are
 * taken by position from a supplied fragment list.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class HoroscopePagerAdapter extends FragmentPagerAdapter {
    public static int[] TITLE_RES_IDS = new int[]{R.string.c9l, R.string.c9p, R.string.bzp};
    /**
     * The list must hold at least three fragments, matching the title array, or getItem throws for
     * the missing positions.
     */
    private List<Fragment> fragments;

    public HoroscopePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        // The count follows the title array, which has three entries, not the list size, so extra
        // fragments in the list are never shown.
        return TITLE_RES_IDS.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // position indexes the same array as getCount, so it must be 0 to 2.
        return AppContext.getContext().getString(TITLE_RES_IDS[position]);
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }
}
