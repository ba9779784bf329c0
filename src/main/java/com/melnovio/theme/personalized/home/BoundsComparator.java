/*
 * Orders TextRegion objects into reading order for sorting, comparing their top and left edges
 * first and their area last.
 */
package com.melnovio.theme.personalized.home;

import java.util.Comparator;

public final class BoundsComparator implements Comparator {
    // Orders by top, then left, then larger area first.
    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to TextRegion, so sorting a list that holds any other type fails
        // with a ClassCastException.
        TextRegion first = (TextRegion) obj;
        TextRegion second = (TextRegion) obj2;
        if (first.top < second.top) {
            return -1;
        }
        if (first.top > second.top) {
            return 1;
        }
        if (first.left < second.left) {
            return -1;
        }
        if (first.left > second.left) {
            return 1;
        }
        // With equal top and left, areas of 20 and 10 compare as -1, so the larger region sorts
        // first; equal areas give 0.
        float f = (first.bottom - first.top) * (first.right - first.left);
        float f2 = (second.bottom - second.top) * (second.right - second.left);
        if (f > f2) {
            return -1;
        }
        return f < f2 ? 1 : 0;
    }
}
