/*
 * Grid layout manager that behaves like GridLayoutManager except for predictive item animations.
 */
package com.melnovio.theme.personalized.home.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class SafeGridLayoutManager extends GridLayoutManager {



    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }



    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run predictive item animations for this
        // layout.
        return false;
    }
}
