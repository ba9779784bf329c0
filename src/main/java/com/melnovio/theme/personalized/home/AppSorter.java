package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/**
 * The app lists' sort order: labels in the default locale's collation (ignoring case), items by
 * their titles in that order, and section names the same way.
 */
public final class AppSorter {
    private static AppSorter instance;

    public final Comparator<String> labelComparator;
    public final Comparator<String> sectionComparator;
    public final Comparator<ItemInfo2> comparator;
    public final Comparator<ItemInfo2> appComparator;

    private AppSorter() {
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        labelComparator = (a, b) -> collator.compare(a == null ? "" : a.trim(), b == null ? "" : b.trim());
        sectionComparator = labelComparator;
        comparator = (a, b) -> labelComparator.compare(
                a.title == null ? null : a.title.toString(), b.title == null ? null : b.title.toString());
        appComparator = comparator;
    }

    public static synchronized AppSorter getInstance(Context context) {
        if (instance == null) {
            instance = new AppSorter();
        }
        return instance;
    }

    public static AppSorter forContext(Context context) {
        return getInstance(context);
    }
}
