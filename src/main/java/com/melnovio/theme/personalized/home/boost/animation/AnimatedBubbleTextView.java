package com.melnovio.theme.personalized.home.boost.animation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.BoostAnimatedIcon;
import com.melnovio.theme.personalized.home.BoostIconDrawable;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

/** A feature icon whose icon animates (the boost and one-tap wallpaper icons). */
public class AnimatedBubbleTextView extends BubbleTextView {

    public AnimatedBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one-tap wallpaper feature (28) shows the wallpaper shuffler, the others the spinning
     * boost icon; an icon that already animates is kept, with its running state.
     */
    @Override
    public void setIcon(Drawable icon) {
        if (getIcon() instanceof Animatable) {
            return;
        }
        if (!(icon instanceof Animatable)) {
            icon = getTag() instanceof FeatureInfo && ((FeatureInfo) getTag()).featureId == 28
                    ? new BoostIconDrawable(getContext(), getIconSize()) : new BoostAnimatedIcon(icon);
        }
        super.setIcon(icon);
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
