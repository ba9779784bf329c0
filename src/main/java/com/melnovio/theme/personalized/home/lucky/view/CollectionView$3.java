package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ToyCollection;
import com.melnovio.theme.personalized.home.ToyFlyAnimTask;

/**
 * The panel is up: a toy that came in since the last look flies into its place.
 */
public final class CollectionView$3 extends AnimatorEndListener {
    private final CollectionView view;

    public CollectionView$3(CollectionView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!CollectionView.hasNewToy) {
            return;
        }
        CollectionView.hasNewToy = false;
        // The adapter keeps toy 1's place (the first row's left image) blank for this flight.
        RecyclerView list = view.findViewById(R.id.lucky_collection_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        if (row == null) {
            return;
        }
        ImageView dest = row.itemView.findViewById(R.id.b2i);
        FrameLayout container = new FrameLayout(view.getContext());
        ImageView src = new ImageView(view.getContext());
        src.setImageDrawable(ToyCollection.getCollectedToyDrawable(1));
        int size = view.getWidth() / 2;
        container.addView(src, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        view.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.post(new ToyFlyAnimTask(view, dest, src, container));
    }
}
