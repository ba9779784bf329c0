package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Walks the launcher's item views (applyToAllViews). flags picks where: 1 the pages, 2 the
 * hotseat, 4 the open folder's pages, 8 the hidden apps. visit returns true to stop.
 */
public interface ViewVisitor {
    int flags();

    boolean visit(View view);
}
