package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.CollectionCloseClickListener;
import com.melnovio.theme.personalized.home.CollectionUnlockClickListener;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.LuckyToyAdapter;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.ToyCollection;

/**
 * The toy collection panel: 36 toys in rows of three. A collected toy opens big; an uncollected
 * one offers its unlock by a rewarded video; the header explains how toys are won.
 */
public class CollectionView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    /** Set when a toy came in since the panel was last shown; the panel then flies it in. */
    public static boolean hasNewToy;

    public final LuckyToyAdapter adapter;
    public Handler blinkHandler;
    public boolean isShowing;
    public boolean isClosing;
    public boolean detailShowing;
    public boolean guideShowing;
    public boolean adInProgress;
    public View guideView;
    public View detailView;
    public View unlockGuide;
    public View headerView;
    public View footerView;
    /** A view shown over the collection that a tap removes (CollectionDismissClickListener). */
    public View dismissView;
    public RewardAdAdapter rewardAd;
    private View recyclerViewContainer;
    private OnDismissListener dismissListener;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new LuckyToyAdapter(context);
        adapter.listener = new LuckyToyAdapter.OnToyClickListener() {
            @Override
            public void onToyClick(int toyVal) {
                if (ToyCollection.isToyCollected(toyVal)) {
                    showDetail(toyVal);
                } else {
                    showUnlockGuide(toyVal);
                }
            }

            @Override
            public void onHeaderClick() {
                guideView = overlay(getContext().getString(R.string.lucky_collection_guide));
                guideView.setOnClickListener(v -> {
                    removeView(guideView);
                    guideShowing = false;
                    updateBackState();
                });
                guideShowing = true;
                updateBackState();
            }
        };
        // The header blinks while the panel shows.
        blinkHandler = new Handler(Looper.getMainLooper()) {
            private int tick;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && headerView != null) {
                    headerView.setAlpha(tick++ % 2 == 0 ? 0.6f : 1f);
                    sendEmptyMessageDelayed(0, 460L);
                }
            }
        };
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public View getRecyclerViewContainer() {
        if (recyclerViewContainer == null) {
            recyclerViewContainer = LayoutInflater.from(getContext()).inflate(R.layout.lucky_collection, this, false);
            RecyclerView list = recyclerViewContainer.findViewById(R.id.lucky_collection_list);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
            recyclerViewContainer.findViewById(R.id.lucky_collection_close).setOnClickListener(v -> hide());
        }
        return recyclerViewContainer;
    }

    /** Slides the panel away; the dismiss listener hears it when it is gone. */
    public void hide() {
        isShowing = false;
        isClosing = true;
        if (blinkHandler != null) {
            blinkHandler.removeMessages(0);
        }
        animate().translationY((float) DisplayUtils2.getScreenHeight(getContext())).setDuration(300L)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isClosing) {
                            isClosing = false;
                            setVisibility(View.GONE);
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    }
                }).start();
    }

    public void clear() {
        removeAllViews();
        adapter.listener = null;
        dismissListener = null;
    }

    /** The close button shows only while no guide or toy is opened over the list. */
    public void updateBackState() {
        if (footerView != null) {
            footerView.setVisibility(guideShowing || detailShowing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void showDetail(int toy) {
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(ToyCollection.getCollectedToyDrawable(toy));
        image.setBackgroundColor(0xDD000000);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setOnClickListener(v -> {
            removeView(detailView);
            detailShowing = false;
            updateBackState();
        });
        detailView = image;
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detailShowing = true;
        updateBackState();
    }

    private void showUnlockGuide(int toy) {
        if (unlockGuide != null) {
            removeView(unlockGuide);
        }
        unlockGuide = LayoutInflater.from(getContext()).inflate(R.layout.lucky_collection_unlock, this, false);
        ((ImageView) unlockGuide.findViewById(R.id.b2p)).setImageDrawable(ToyCollection.getUncollectedToyDrawable(toy));
        unlockGuide.findViewById(R.id.b2q).setOnClickListener(new CollectionUnlockClickListener(this, toy));
        unlockGuide.findViewById(R.id.alf).setOnClickListener(new CollectionCloseClickListener(this));
        addView(unlockGuide);
    }

    private View overlay(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(18f);
        view.setGravity(android.view.Gravity.CENTER);
        view.setBackgroundColor(0xDD000000);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
