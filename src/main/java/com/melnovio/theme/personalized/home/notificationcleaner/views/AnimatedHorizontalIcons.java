package com.melnovio.theme.personalized.home.notificationcleaner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of app icons over the guide's demo: they appear one after another with the
 * notifications and leave when the cleaner has gathered them.
 */
public class AnimatedHorizontalIcons extends LinearLayout {

    public AnimatedHorizontalIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void prepare() {
        removeAllViews();
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int icon : AnimatedNotificationGroup.DEFAULT_ICON_IDS) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(icon);
            view.setAlpha(0f);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            addView(view, params);
        }
    }

    public void startAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().alpha(1f).setStartDelay(i * 250L).setDuration(300L).start();
        }
    }

    public void startFinishAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().alpha(0f).setStartDelay(i * 80L).setDuration(200L).start();
        }
    }
}
