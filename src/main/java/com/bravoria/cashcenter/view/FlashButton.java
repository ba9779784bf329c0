package com.bravoria.cashcenter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with a light band that sweeps across its face while flashAnimator runs. The owner starts
 * the animator (with FlashButton$1 moving the band and FlashButton$2 ending it once flashing is
 * cleared).
 */
public class FlashButton extends AppCompatButton {
    public boolean flashing;
    public ValueAnimator flashAnimator;
    public int repeatCount;
    /** Left edge of the band, from minus its width to the button's width. */
    float flashOffset = -1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read when the owner builds the next animator.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    final int bandWidth() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashing && flashOffset > -bandWidth() && flashOffset < getWidth()) {
            float right = flashOffset + bandWidth();
            paint.setShader(new LinearGradient(flashOffset, 0, right, 0,
                    new int[]{Color.TRANSPARENT, 0x80FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(flashOffset, 0, right, getHeight(), paint);
        }
    }
}
