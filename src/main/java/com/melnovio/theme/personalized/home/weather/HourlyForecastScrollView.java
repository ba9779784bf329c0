/*
 * Horizontal scroller holding the hourly curve and icons that logs one analytics event the first
 * time the user scrolls in each direction on this view instance.
 */
package com.melnovio.theme.personalized.home.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.R;

public class HourlyForecastScrollView extends HorizontalScrollView {
    boolean leftReported;
    boolean rightReported;

    HourlyForecastCurve curveView;
    HourlyForecastIcons iconsView;

    // XML
    public HourlyForecastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.leftReported = false;
        this.rightReported = false;
        if (!isInEditMode()) {
            setHorizontalScrollBarEnabled(false);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up after inflation and are null before it.
        this.curveView = (HourlyForecastCurve) findViewById(R.id.bg_);
        this.iconsView = (HourlyForecastIcons) findViewById(R.id.bga);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A growing scroll offset is logged as Left; each flag stays set, so every direction is
        // reported at most once per view instance.
        if (!this.leftReported && l > oldl) {
            this.leftReported = true;

            Analytics.logEvent("Weather_Detail_Hours_HorizontalSlide", new String[]{"type", "Left"});
        }
        // A shrinking offset is logged as Right.
        if (!this.rightReported && l < oldl) {
            this.rightReported = true;

            Analytics.logEvent("Weather_Detail_Hours_HorizontalSlide", new String[]{"type", "Right"});
        }
    }
}
