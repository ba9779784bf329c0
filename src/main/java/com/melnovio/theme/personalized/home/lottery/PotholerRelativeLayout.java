package com.melnovio.theme.personalized.home.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The guide's dark layer: it covers the screen and leaves a round hole over the target view (the
 * spin button), so only the target shows through.
 */
public class PotholerRelativeLayout extends RelativeLayout {
    private final Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;

    public PotholerRelativeLayout(Context context) {
        this(context, null);
    }

    public PotholerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        layerPaint.setColor(Color.argb(0xB3, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), layerPaint);
        if (targetView != null && targetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(self);
            float cx = target[0] - self[0] + targetView.getWidth() / 2f;
            float cy = target[1] - self[1] + targetView.getHeight() / 2f;
            canvas.drawCircle(cx, cy, Math.max(targetView.getWidth(), targetView.getHeight()) / 2f, holePaint);
        }
        super.onDraw(canvas);
    }
}
