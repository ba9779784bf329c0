package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ToyViewClickListener;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity$2;

/**
 * A won toy: its title, the toy with its shine, the "new" cards and badges, and the collect
 * button that closes the award (ToyRevealTask plays it in).
 */
public class ToyView extends LinearLayout {
    public boolean started;
    public final TextView titleText;
    public final ImageView toyImage;
    public final View shineView;
    public final View leftCard;
    public final View rightCard;
    public final View badgeLeft;
    public final View badgeRight;
    public final TextView bottomView;
    public ObjectAnimator floatAnimator;
    public ObjectAnimator blinkAnimator;
    public ObjectAnimator pulseAnimator;

    public ToyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(26f);
        addView(titleText);

        FrameLayout stage = new FrameLayout(context);
        int size = (int) (200 * density);
        addView(stage, new LayoutParams(size, size));
        shineView = new View(context);
        shineView.setBackgroundResource(R.drawable.lucky_toy_shine);
        stage.addView(shineView, new FrameLayout.LayoutParams(size, size));
        leftCard = card(context, stage, Gravity.START | Gravity.TOP, density);
        rightCard = card(context, stage, Gravity.END | Gravity.TOP, density);
        toyImage = new ImageView(context);
        stage.addView(toyImage, new FrameLayout.LayoutParams(size * 2 / 3, size * 2 / 3, Gravity.CENTER));
        badgeLeft = badge(context, stage, Gravity.START | Gravity.BOTTOM, density);
        badgeRight = badge(context, stage, Gravity.END | Gravity.BOTTOM, density);

        bottomView = new TextView(context);
        bottomView.setText(R.string.lucky_toy_collect);
        bottomView.setTextColor(Color.WHITE);
        bottomView.setTextSize(20f);
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setBackgroundResource(R.drawable.lucky_go_button);
        bottomView.setOnClickListener(new ToyViewClickListener(this));
        addView(bottomView, new LayoutParams((int) (160 * density), (int) (48 * density)));
    }

    private static View card(Context context, FrameLayout stage, int gravity, float density) {
        TextView card = new TextView(context);
        card.setText(R.string.lucky_toy_new);
        card.setTextColor(Color.BLACK);
        card.setBackgroundColor(0xFFFFE066);
        stage.addView(card, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return card;
    }

    private static View badge(Context context, FrameLayout stage, int gravity, float density) {
        View badge = new View(context);
        badge.setBackgroundResource(R.drawable.lucky_toy_badge);
        int size = (int) (24 * density);
        stage.addView(badge, new FrameLayout.LayoutParams(size, size, gravity));
        return badge;
    }

    /** Sets every part to where ToyRevealTask starts it from. */
    public void prepare() {
        started = false;
        titleText.setAlpha(0f);
        bottomView.setAlpha(0f);
        toyImage.setAlpha(0f);
        for (View view : new View[]{leftCard, rightCard, badgeLeft, badgeRight}) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.setAlpha(0f);
        }
    }

    public void performToyClick() {
        close();
    }

    /** Fades out, closes the award, and after the first toy opens the collection once. */
    public void close() {
        for (Animator animator : new Animator[]{floatAnimator, blinkAnimator, pulseAnimator}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        final LuckyActivity activity = (LuckyActivity) getContext();
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        fade.setDuration(200L);
        fade.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setAlpha(1f);
                activity.hideAward("Button");
            }
        });
        fade.addListener(new LuckyActivity$2(activity));
        fade.start();
    }
}
