package com.melnovio.theme.personalized.home.boost.animation;

import android.content.Context;
import android.util.AttributeSet;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

public class AnimatedBubbleTextView extends BubbleTextView {
    public AnimatedBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
