package com.melnovio.theme.personalized.home.notificationcleaner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

/**
 * The bar the guide's notification rows gather into: it pops up with how many it holds.
 */
public class AnimatedNotificationHeader extends TextView {

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private OnAnimationFinishListener listener;

    public AnimatedNotificationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnHeaderAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    void startAnimation(int count) {
        setText(getResources().getString(R.string.notification_cleaner_gathered, count));
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        }).start();
    }
}
