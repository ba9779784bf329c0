// Stand-in for the superapps view library (not served by any registry): a TextView that shrinks
// its text size until the text fits its width, written from the app's calls.
package com.superapps.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    /** Told the text size (in pixels) the text was fitted to, as the largest size of an icon beside it. */
    public interface OnSizeChangeListener {
        void setMaxIconSize(int maxIconSize);
    }

    private OnSizeChangeListener listener;
    private float minTextSize = 8f;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || getText() == null) {
            return;
        }
        float oldSize = getTextSize();
        float size = oldSize;
        Paint paint = new Paint(getPaint());
        paint.setTextSize(size);
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        while (size > min && paint.measureText(getText().toString()) > width) {
            size -= 1f;
            paint.setTextSize(size);
        }
        if (size != oldSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            if (listener != null) {
                listener.setMaxIconSize((int) size);
            }
        }
    }
}
