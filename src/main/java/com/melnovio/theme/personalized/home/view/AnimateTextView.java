/*
 * Replaces the default text drawing with two runs split at splitIndex, each painted with its own
 * alpha in a fixed color resource and centred vertically in the canvas; with splitIndex 0 the
 * first run is empty and the whole text uses secondAlpha.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.R;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class AnimateTextView extends TypefacedTextView {
    private int firstAlpha = 255;
    private int secondAlpha = 255;
    private int splitIndex;
    public AnimateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.getPaint();
        paint.setColor(getResources().getColor(R.color.j2));
        paint.setAlpha(firstAlpha);
        int length = getText().length();
        // The baseline (paddingTop + height - (descent + ascent)) / 2 centres the glyphs because
        // ascent is negative.
        canvas.drawText(getText().subSequence(0, splitIndex).toString(),
                getPaddingLeft(),
                (getPaddingTop() + canvas.getHeight() - (paint.descent() + paint.ascent())) / 2.0f,
                paint);
        paint.setAlpha(secondAlpha);
        // Starts where the first run ends, found by measuring the first splitIndex characters with
        // the same paint.
        canvas.drawText(getText().subSequence(splitIndex, length).toString(),
                getPaddingLeft() + paint.measureText(getText(), 0, splitIndex),
                (getPaddingTop() + canvas.getHeight() - (paint.descent() + paint.ascent())) / 2.0f,
                paint);
    }
}
