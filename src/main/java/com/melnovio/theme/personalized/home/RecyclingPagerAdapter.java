/*
 * Pager adapter base that keeps a priority queue as a pool for pages. destroyItem offers every
 * page object that is Comparable to the pool and then removes it from the container.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.PriorityQueue;
import java.util.Queue;

public abstract class RecyclingPagerAdapter<T extends Comparable> extends PagerAdapter {
    protected Queue<T> pool;

    public RecyclingPagerAdapter() {
        // Starts with room for four entries and grows as needed; ordering follows the elements'
        // compareTo.
        pool = new PriorityQueue(4);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(null);
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Comparable) {
            ((Queue) pool).offer((Comparable) object);
        }
        container.removeView((View) object);
    }
}
