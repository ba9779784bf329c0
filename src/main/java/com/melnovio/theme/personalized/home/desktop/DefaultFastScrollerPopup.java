/*
 * Holds the state of the fast-scroll section popup that DefaultFastScroller positions, measures
 * and draws: its rects, background, text paint, label and fade alpha. setVisible starts a fade
 * through the alpha property, and each step invalidates popupBounds on the host, so the popup is
 * redrawn as it fades.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.FastScrollHost;
import com.melnovio.theme.personalized.home.R;

public class DefaultFastScrollerPopup
{
    private Resources resources;
    Rect popupBounds;
    Rect dirtyBounds;
    int size;
    Rect drawBounds;
    Drawable background;
    Paint textPaint;
    Rect textBounds;
    float alpha;
    private FastScrollHost host;
    private boolean visible;

    public DefaultFastScrollerPopup(FastScrollHost host, Resources resources)
    {
        this.popupBounds = new Rect();
        this.dirtyBounds = new Rect();

        this.drawBounds = new Rect();
        this.textBounds = new Rect();
        this.resources = resources;
        this.host = host;
        // Side of the square popup and the minimum width the scroller gives it.
        this.size = resources.getDimensionPixelSize(R.dimen.fp);
        this.background = resources.getDrawable(R.drawable.gp);
        this.background.setBounds(0, 0, this.size, this.size);
        this.textPaint = new Paint();
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        this.textPaint.setColor(-1);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fq));
    }

    private Animator fadeAnimator;
    String label;

    public final void setVisible(boolean visible)
    {
        // Only a change of state starts a fade; any running fade is cancelled, and the new one
        // starts from the current alpha, lasting 200 ms to show and 150 ms to hide.
        if (this.visible != visible)
        {
            this.visible = visible;
            if (this.fadeAnimator != null) {
                fadeAnimator.cancel();
            }

            this.fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[] { visible ? 1.0F : 0.0F });
            fadeAnimator.setDuration(visible ? 200L : 150L);
            fadeAnimator.start();
        }
    }

    /**
     * Target of the alpha animator, so its name must keep matching the property.
     */
    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
        this.host.invalidate(this.popupBounds);
    }

    public float getAlpha()
    {
        return this.alpha;
    }

    public final boolean isShowing()
    {
        // While hiding, the popup keeps drawing until alpha reaches 0; it never draws before a
        // label has been set.
        return (this.alpha > 0.0F) && (this.label != null);
    }
}
