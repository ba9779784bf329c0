package com.melnovio.theme.personalized.home;

import java.util.Comparator;
import java.util.List;

/**
 * {@link Comparator} for {@link ThemeInfo} that sorts them
 * according to the order of a list of package names.
 */
final class OrderComparator implements Comparator<ThemeInfo> {
    private final List<String> order;

    OrderComparator(List<String> order) {
        this.order = order;
    }

    @Override
    public int compare(ThemeInfo o1, ThemeInfo o2) {
        List<String> pkgs = this.order;
        // Orders by position in the list. A name not in the list gets -1 and sorts first, but
        // promoteMatches passes only listed names.
        return pkgs.indexOf(o1.packageName) - pkgs.indexOf(o2.packageName);
    }
}
