/*
 * A checkbox view that draws one of three vector drawables, rasterised to bitmaps at its current
 * size and chosen by checkedState 0, 1 or 2. A tap toggles between 0 and 2 and notifies the
 * listener; state 1 is reached only through setCheckedState.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import android.support.graphics.drawable.VectorDrawableCompat;

/**
 * 支持三态的CheckBox
 */
public class ThreeStatesCheckBox extends View {
    private static final float SCALE_TO_SCREEN = 0.6f;

    private Paint paint;
    private Bitmap uncheckedBitmap, partialBitmap, checkedBitmap;
    /**
     * Values other than 0, 1 and 2 draw the same bitmap as 0.
     */
    private int checkedState = 0;

    private OnCheckBoxClickListener onCheckBoxClickListener;

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap from 0 or 1 goes to 2, and from 2 goes back to 0; the listener then
                // receives the new state.
                if (checkedState == 2) {
                    checkedState = 0;
                } else {
                    checkedState = 2;
                }
                invalidate();

                if (onCheckBoxClickListener != null) {
                    onCheckBoxClickListener.onStateChanged(ThreeStatesCheckBox.this, checkedState);
                }
            }
        });
    }

    /**
     * Accepts any value and redraws, without notifying the listener.
     */
    public void setCheckedState(int state) {
        checkedState = state;
        invalidate();
    }

    public int getCheckedState() {
        return checkedState;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.onCheckBoxClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        uncheckedBitmap = createStateBitmap(R.drawable.fn, width, height);
        partialBitmap = createStateBitmap(R.drawable.ft, width, height);
        checkedBitmap = createStateBitmap(R.drawable.fm, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (checkedState) {
            case 0:
                canvas.drawBitmap(uncheckedBitmap, 0, 0 , paint);
                break;
            case 1:
                canvas.drawBitmap(partialBitmap, 0, 0, paint);
                break;
            case 2:
                canvas.drawBitmap(checkedBitmap, 0, 0, paint);
                break;
            default:
                canvas.drawBitmap(uncheckedBitmap, 0, 0, paint);
                break;
        }
    }

    /**
     * Draws the vector centred at 60% of each dimension into a transparent bitmap of full view
     * size; a 100x100 view gives bounds 20, 20, 80, 80.
     */
    private Bitmap createStateBitmap(int stateDrawable, int width, int height) {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), stateDrawable, null);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (int) (width * (1 - SCALE_TO_SCREEN) / 2);
        int top = (int) (height * (1 - SCALE_TO_SCREEN) / 2);
        int right = (int) (width * (1 + SCALE_TO_SCREEN) / 2);
        int bottom = (int) (height * (1 + SCALE_TO_SCREEN) / 2);
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface OnCheckBoxClickListener {
        void onStateChanged(ThreeStatesCheckBox checkBox, int state);
    }
}
