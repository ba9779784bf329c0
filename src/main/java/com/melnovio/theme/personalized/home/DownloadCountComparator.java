package com.melnovio.theme.personalized.home;

import java.util.Comparator;

/**
 * {@link Comparator} for {@link ThemeInfo} that sorts them
 * 按下载量降序排列。
 */
final class DownloadCountComparator implements Comparator<ThemeInfo> {
    static final Comparator<ThemeInfo> INSTANCE = new DownloadCountComparator();

    /** Prevent extraneous instantiation. */
    private DownloadCountComparator() {
        // Do nothing
    }

    @Override
    public int compare(ThemeInfo o1, ThemeInfo o2) {
        // Descending order. For example, 500 vs 200 gives -300, so 500 comes first.
        // Collections.sort is stable, so ties keep list order.
        return o2.downloadCount - o1.downloadCount;
    }
}
