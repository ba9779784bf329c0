package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.melnovio.theme.personalized.home.screengreeting.WeatherUnitView;
import com.melnovio.theme.personalized.home.screengreeting.WeatherUnitView;
import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather screens' pictures and texts: a drawable as a bitmap, the animation layers of a
 * city's current weather, and forecast values as shown.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The drawable as a bitmap; drawables that are no picture file are drawn at their size. */
    public static Bitmap loadBitmap(int resId) {
        return decodeResource(AppContext.getAppContext().getResources(), resId);
    }

    public static Bitmap load(int resId) {
        return loadBitmap(resId);
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(AppContext.getAppContext(), resId);
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * The animation layers of the city's current weather, for its page of the weather screen; none
     * when the city has no weather.
     */
    public static List<BaseLayer> load(SavedCity city, WeatherAnimView view) {
        List<BaseLayer> layers = new ArrayList<>();
        WeatherResponse weather = city.parseWeatherData();
        if (weather == null || weather.currentCondition == null || weather.currentCondition.conditionIcon == null) {
            return layers;
        }
        layers.add(new SkylineWeatherLayer(view));
        switch (weather.currentCondition.conditionIcon) {
            case SUNNY:
                layers.add(new TopRightCornerLayer(view));
                layers.add(new RotatingFlyerLayer(view));
                break;
            case FAIR:
                layers.add(new ScatteredSpriteLayer(view));
                break;
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case PARTLY_CLOUDY:
                layers.add(new SunnyWeatherLayer(view));
                break;
            case CLOUDY:
            case HAZY:
                layers.add(new ScatteredBlocksLayer(view));
                break;
            case DRIZZLE:
                layers.add(new RainLayer(view, DensityLevel.LIGHT));
                break;
            case RAIN:
                layers.add(new RainLayer(view, DensityLevel.MEDIUM));
                break;
            case STORM:
            case THUNDERSTORM:
                layers.add(new RainLayer(view, DensityLevel.HEAVY));
                break;
            case SLEET:
            case FROZEN_MIX:
            case RAIN_SNOW:
                layers.add(new RainLayer(view, DensityLevel.LIGHT));
                layers.add(new SnowfallLayer(view));
                break;
            case SNOW:
            case FLURRIES:
                layers.add(new SnowfallLayer(view));
                break;
            default:
                break;
        }
        return layers;
    }

    /**
     * 0 for an hour between sunrise and sunset (the indices' left and right hours), else 1;
     * outside 0..23 the hour gives fallback.
     */
    public static int getLayoutIndex(SavedCity.LayoutIndices indices, int hour, int fallback) {
        if (indices == null || hour < 0 || hour > 23) {
            return fallback;
        }
        return hour >= indices.leftIndex && hour < indices.rightIndex ? 0 : 1;
    }

    /** The icon of the condition; the icons are the same by day (0) and by night (1). */
    public static int getIconResId(WeatherResponse.WeatherCondition condition, int layoutIndex) {
        return WeatherUnitView.getIconRes(condition);
    }

    /** A temperature as shown: 23 gives "23°". */
    public static String format(int temperature) {
        return temperature + "\u00B0";
    }

    /** A weekday as shown: its first three letters. */
    public static String format(String weekday) {
        return weekday == null || weekday.length() <= 3 ? weekday : weekday.substring(0, 3);
    }
}
