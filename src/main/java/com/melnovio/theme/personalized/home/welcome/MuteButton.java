package com.melnovio.theme.personalized.home.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The start video's sound switch: an image the layout swaps between the muted and the sound icon. */
public class MuteButton extends ImageView {

    public MuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
