package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;
import com.tormerio.chargingreport.views.TypefacedTextView;

/**
 * This is the timer count down circle view, include the total circle background and loading circle.
 * The circle and the progress arc are drawn behind the children of this layout.
 */
public class TimerCountDownRelativeLayout extends RelativeLayout {
    // Color for track and progress
    private int trackColor;
    private int progressColor;
    // Stroke width that make up the arc colors
    private int strokeWidth;
    // When do you want the view display a full circle ? just set this to true
    private boolean fullCircle;

    /**
     * Android measures angles clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private final int START_ANGLE = -90;
    /**
     * Degrees of progress drawn clockwise, from 0 to 360. This class never redraws when it
     * changes, so whoever sets it must trigger the redraw.
     */
    public int sweepAngle = 0;

    private Paint paint;
    // timeText is the text indicator that showing the timer second count
    public TypefacedTextView timeText;
    public int reservedValue;

    public TimerCountDownRelativeLayout(Context context) {
        this(context, null);
    }

    public TimerCountDownRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCountDownRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.TimerCountDownRelativeLayout, 0, 0);
            // Attribute indexes follow the styleable order: 0 track colour, 1 progress colour, 2
            // stroke width, 3 fullCircle.
            strokeWidth = array.getDimensionPixelOffset(2, DisplayUtils2.dpToPx(4.0F));
            trackColor = array.getColor(0, context.getResources().getColor(R.color.oe));
            progressColor = array.getColor(1, context.getResources().getColor(R.color.nw));
            fullCircle = array.getBoolean(3, false);
            array.recycle();
        } else {
            strokeWidth = DisplayUtils2.dpToPx(4.0F);
            trackColor = context.getResources().getColor(R.color.oe);
            progressColor = context.getResources().getColor(R.color.nw);
            fullCircle = false;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With fullCircle the progress arc starts as a complete ring.
        if (fullCircle) {
            sweepAngle = 360;
        } else {
            sweepAngle = 0;
        }
    }

    /**
     * Takes effect only on the next draw; nothing is invalidated here.
     */
    public final void setColorResources(int trackColorId, int progressColorId) {
        trackColor = getContext().getResources().getColor(trackColorId);
        progressColor = getContext().getResources().getColor(progressColorId);
    }

    public void setTimeText(TypefacedTextView timeText) {
        this.timeText = timeText;
    }

    public interface OnTimeUpListener {
        void onTimeUp();
    }

    OnTimeUpListener timeUpListener;
    public void setTimeUpListener(OnTimeUpListener listener) {
        this.timeUpListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Subtracting half the stroke keeps the ring inside the view; 100x80 with a 4 px stroke
        // gives a radius of 38.
        int radius = Math.min(width, height) / 2 - strokeWidth / 2;
        int cX = width / 2;
        int cY = height / 2;

        // Draw bottom circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
        canvas.drawCircle(cX, cY, radius, paint);

        // Draw progress circle
        paint.setColor(progressColor);
        RectF oval = new RectF(cX - radius, cY - radius, cX + radius, cY + radius);
        canvas.drawArc(oval, START_ANGLE, sweepAngle, false, paint);
        // Drawn after the rings so children such as the time text sit on top.
        super.dispatchDraw(canvas);
    }
}
