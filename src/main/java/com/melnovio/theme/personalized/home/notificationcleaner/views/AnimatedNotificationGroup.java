package com.melnovio.theme.personalized.home.notificationcleaner.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.ColorFadeItemView;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification cleaner guide's demo: a stack of notification rows that arrive one after
 * another, then slide into the header (the cleaner gathers them), then fade away.
 */
public class AnimatedNotificationGroup extends FrameLayout {

    public static final int[] DEFAULT_ICON_IDS = {R.drawable.notif_icon_1, R.drawable.notif_icon_2,
            R.drawable.notif_icon_3, R.drawable.notif_icon_4};

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private final List<ColorFadeItemView> rows = new ArrayList<>();
    private OnAnimationFinishListener listener;

    public AnimatedNotificationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int rowHeight = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DEFAULT_ICON_IDS.length; i++) {
            ColorFadeItemView row = new ColorFadeItemView(context, DEFAULT_ICON_IDS[i]);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = i * rowHeight;
            row.setAlpha(0f);
            addView(row, params);
            rows.add(row);
        }
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The rows arrive one by one, each fading in and flashing grey.
     */
    public void startAnimation() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            final ColorFadeItemView row = rows.get(i);
            Animator fade = row.createAnimator(row.getHeight(), 500);
            fade.setStartDelay(i * 250L);
            fade.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    row.setAlpha(1f);
                }
            });
            animators.add(fade);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        });
        set.start();
    }

    /**
     * The rows slide up into the header, which then counts them.
     */
    public void startHeaderAnimation(final AnimatedNotificationHeader header) {
        List<Animator> animators = new ArrayList<>();
        for (ColorFadeItemView row : rows) {
            animators.add(row.createSlideAnimator(header.getY() - getY()));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                header.startAnimation(rows.size());
            }
        });
        set.start();
    }

    public void startFinishAnimation() {
        for (ColorFadeItemView row : rows) {
            row.animate().alpha(0f).setDuration(300L).start();
        }
    }
}
