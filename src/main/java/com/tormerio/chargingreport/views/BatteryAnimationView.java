/*
 * Draws a filled rectangle whose height tracks the battery level, rising from the bottom edge as
 * percent grows. setIsOvercharged chooses the fill colour from two colour resources. width, height
 * and percent are plain fields that callers set; the view does not take them from its own measured
 * size.
 */
package com.tormerio.chargingreport.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThemeCache;

public class BatteryAnimationView extends View {

    private Paint paint;

    public int width, height;
    /**
     * Read as a percentage: 0 draws an empty rectangle and 100 fills the full height.
     */
    float percent;

    public int batteryColor;

    public BatteryAnimationView(final Context context) {
        this(context, null);
    }

    public BatteryAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A new Paint is black until setIsOvercharged sets a colour.
        paint = new Paint();

        batteryColor = ThemeCache.getInstance().level;
    }

    public void setIsOvercharged(boolean isOvercharged) {
        if (isOvercharged) {
            paint.setColor(getResources().getColor(R.color.charging_report_battery_red));
        } else {
            paint.setColor(getResources().getColor(R.color.charging_report_battery_green));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: percent 25 and height 200 give a top of (100−25)·200/100 = 150, so the fill
        // covers y 150 to 200, the bottom quarter.
        canvas.drawRect(new RectF(0, (100 - percent) * height / 100, width, height), paint);
    }
}
