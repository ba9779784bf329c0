package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.desktop.DragLayer;

/**
 * Flies a dropped item's view into a drop target's icon: from where it was let go to the target
 * rect, shrinking to the icon's size and fading at the end. Its duration grows with the distance.
 */
public final class DropAnimator implements ValueAnimator.AnimatorUpdateListener {

    private final DragView view;
    private final Rect from = new Rect();
    private final Rect to;
    private final float startScale;
    private final float endScale;

    public DropAnimator(DragLayer2.DragObject d, PointF velocity, Rect to, DragLayer dragLayer) {
        this.view = d.dragView;
        this.to = to;
        dragLayer.getViewRectInLayer(view, from);
        startScale = view.getScaleX();
        endScale = to.width() / (float) Math.max(1, view.getMeasuredWidth());
    }

    /** 150 ms and 1 ms more for every 4 px to travel, at most 400 ms. */
    public int getDuration() {
        double distance = Math.hypot(to.left - from.left, to.top - from.top);
        return (int) Math.min(400, 150 + distance / 4);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float p = (Float) animation.getAnimatedValue();
        view.setTranslationX(from.left + (to.left - from.left) * p);
        view.setTranslationY(from.top + (to.top - from.top) * p);
        float scale = startScale + (endScale - startScale) * p;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(p < 0.8f ? 1f : (1f - p) * 5f);
    }
}
