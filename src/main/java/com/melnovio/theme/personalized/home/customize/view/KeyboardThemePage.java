/*
 * Once inflated, this page turns its RecyclerView into a two-column padded grid backed by a
 * PromotionAdapter. It then hands that adapter to a ThemeLoadTask, which runs through
 * ThreadUtils.execute to fill it.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.PromotionAdapter;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SpacingItemDecoration;
import com.melnovio.theme.personalized.home.ThemeLoadTask;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.view.recyclerview.SafeGridLayoutManager;

public class KeyboardThemePage extends LinearLayout {
    public KeyboardThemePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        // Setup happens in onFinishInflate because child views such as this RecyclerView can only
        // be found once inflation is done.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.at5);
        PromotionAdapter adapter = new PromotionAdapter(context);
        Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.g8);
        int spacing = res.getDimensionPixelSize(R.dimen.g9);
        recyclerView.setPadding(padding, padding, padding, padding);
        // With clipping off, items scroll through the padding instead of being cut off at its
        // edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new SafeGridLayoutManager(context, 2));
        // The decoration uses the same column count of 2 as the grid layout manager.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, spacing, false, false));
        recyclerView.setAdapter(adapter);
        ThreadUtils.execute(new ThemeLoadTask(adapter));
        CustomizeActivity.setupRecyclerView(context, recyclerView, true);
    }
}
