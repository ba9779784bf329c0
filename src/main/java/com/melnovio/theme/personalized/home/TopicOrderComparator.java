/*
 * Orders ThemeItems by the SparseArray key of their package's topic entry, smallest key first.
 */
package com.melnovio.theme.personalized.home;

import android.util.SparseArray;

import java.util.Comparator;

final class TopicOrderComparator implements Comparator
{
    private final ThemeListAdapter2 adapter;
    private final SparseArray order;

    @Override
    public final int compare(final Object o, final Object o2) {
        final SparseArray order = this.order;
        // Both packages must be present in order, which filterThemes ensures. Keys 5 and 9 give
        // -4, so the first item sorts ahead.
        return order.keyAt(ThemeListAdapter2.indexOfTopic(order, ((ThemeItem)o).packageName)) - order.keyAt(ThemeListAdapter2.indexOfTopic(order, ((ThemeItem)o2).packageName));
    }

    TopicOrderComparator(final ThemeListAdapter2 adapter, final SparseArray order) {
        this.adapter = adapter;
        this.order = order;
    }
}
