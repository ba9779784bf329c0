/*
 * One-day forecast row that exposes its day label, icon and temperature text views to package
 * code.
 */
package com.melnovio.theme.personalized.home.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

public class DailyForecastView extends RelativeLayout {

    TextView dayText;
    ImageView iconView;
    TextView tempText;

    public DailyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only once inflation finishes, so these fields are null before
        // then.
        this.dayText = (TextView) findViewById(R.id.bgu);
        this.iconView = (ImageView) findViewById(R.id.bgv);
        this.tempText = (TextView) findViewById(R.id.bgw);
    }

}
