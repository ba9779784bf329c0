package com.melnovio.theme.personalized.home.boost.animation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.BoostIconDrawable;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

/** A feature icon whose icon animates (the boost and one-tap wallpaper icons). */
public class AnimatedBubbleTextView extends BubbleTextView {

    public AnimatedBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getAnimatedIcon() {
        return getIcon();
    }

    public boolean isAnimating() {
        Drawable icon = getIcon();
        return icon instanceof BoostIconDrawable ? ((BoostIconDrawable) icon).isRunning()
                : icon instanceof Animatable && ((Animatable) icon).isRunning();
    }
}
