package com.melnovio.theme.personalized.home.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list manager, as SafeGridLayoutManager, without the predictive pre-layout pass. */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass for item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
