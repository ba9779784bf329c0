/*
 * Holds the three child views of one forecast cell and maps a weather condition to the drawable
 * shown for it. The child references are looked up once in onFinishInflate, so they stay null
 * until the layout has finished inflating. The forecast container writes to them directly after
 * inflating each cell.
 */
package com.melnovio.theme.personalized.home.screengreeting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WeatherResponse;

public class WeatherUnitView extends LinearLayout {
    private final static String TAG = WeatherUnitView.class.getSimpleName();

    public WeatherUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private so the container in this package can set their text and image without
     * accessors.
     */
    TextView timeText;
    TextView descriptionText;
    ImageView iconView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeText = (TextView) findViewById(R.id.bal);
        iconView = (ImageView) findViewById(R.id.bam);
        descriptionText = (TextView) findViewById(R.id.ban);
    }

    /**
     * The null check comes first because switching on a null enum throws a NullPointerException,
     * and a null condition gets the same drawable as the default branch. Conditions are grouped so
     * several share one image; for example RAIN and CHANCE_OF_RAIN return the same drawable. Any
     * value not listed falls back to the default image.
     */
    public static int getIconRes(WeatherResponse.WeatherCondition condition) {
        if (condition == null) {
            return R.drawable.rq;
        } else {
            switch (condition) {
                case SUNNY:
                case MOSTLY_SUNNY:
                case PARTLY_SUNNY:
                case FAIR:
                case CLEAR:
                    return R.drawable.ro;
                case OVERCAST:
                    return R.drawable.ri;
                case CLOUDY:
                case MOSTLY_CLOUDY:
                case PARTLY_CLOUDY:
                    return R.drawable.rc;
                case RAIN:
                case CHANCE_OF_RAIN:
                    return R.drawable.rj;
                case DRIZZLE:
                case CHANCE_OF_DRIZZLE:
                    return R.drawable.re;
                case RAIN_SHOWER:
                case STORM:
                case CHANCE_OF_STORM:
                case FLURRIES:
                case CHANCE_OF_FLURRY:
                    return R.drawable.rk;
                case SNOW:
                case CHANCE_OF_SNOW:
                    return R.drawable.rm;
                case SNOW_SHOWER:
                    return R.drawable.rn;
                case SLEET:
                case RAIN_SNOW:
                case CHANCE_OF_SLEET:
                    return R.drawable.rl;
                case HAZY:
                case SMOKE:
                case FOG:
                case MIST:
                    return R.drawable.rg;
                case DUST:
                    return R.drawable.rf;
                case THUNDERSTORM:
                case CHANCE_OF_THUNDERSTORM:
                case SCATTERED_THUNDERSTORM:
                    return R.drawable.rp;
                case COLD:
                case ICY:
                case FROZEN_MIX:
                case CHANCE_OF_FROZEN_MIX:
                    return R.drawable.rd;
                case WINDY:
                    return R.drawable.rr;
                case HOT:
                    return R.drawable.rh;
                default:
                    return R.drawable.rq;
            }
        }
    }
}
