/*
 * Draws the hourly strip: one column per forecast, each with a weather icon, a baseline mark and
 * an HH:00 label. The first column gets a marker bitmap as its mark and every other column a dot.
 * Column centres use the same 55 dp width and half-column offsets as HourlyForecastCurve, mirrored
 * in right-to-left layouts. Icon bitmaps are decoded from resources on first use and cached by
 * resource id for the life of the view.
 */
package com.melnovio.theme.personalized.home.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.melnovio.theme.personalized.home.BitmapLoader;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.HourlyForecast;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SavedCity;
import com.melnovio.theme.personalized.home.WeatherResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HourlyForecastIcons extends View {
    List<HourlyForecast> items;
    /**
     * Used with each item's hour to get the layout index that BitmapLoader needs to choose an icon
     * resource.
     */
    SavedCity.LayoutIndices iconResolver;
    /**
     * Decoded icons keyed by drawable resource id; entries are never evicted.
     */
    private SparseArray<Bitmap> bitmapCache;
    private Paint iconPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint dotPaint;
    private RectF bounds;
    private RectF iconRect;
    private boolean isRtl;
    /**
     * Shorter screen side in pixels, the longest piece used when drawing the baseline.
     */
    private float screenMinSide;

    private Bitmap currentMarker;

    public HourlyForecastIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList<HourlyForecast>();
        this.bitmapCache = new SparseArray<Bitmap>();
        this.iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF();
        this.iconRect = new RectF();
        if (!isInEditMode()) {
            this.isRtl = DisplayUtils2.isRtl();
            this.textPaint.setTextSize(DisplayUtils2.dpToPx(12));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.n3));
            this.textPaint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
            this.linePaint.setStyle(Paint.Style.STROKE);
            this.linePaint.setColor(ContextCompat.getColor(getContext(), R.color.n0));
            this.dotPaint.setStyle(Paint.Style.FILL);
            this.dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.n0));
            // The context must be an Activity or this cast throws.
            Point screenSize = DisplayUtils.getScreenSize((Activity) getContext());
            this.screenMinSide = Math.min(screenSize.x, screenSize.y);

            this.currentMarker = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.aqe);
        }
    }

    public HourlyForecastIcons(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 55 dp per item, matching HourlyForecastCurve so that each icon lines up with its
        // temperature point when the lists have the same length.
        int width = DisplayUtils2.dpToPx(55) * this.items.size();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int width2, int height2) {
        super.onSizeChanged(width, height, width2, height2);
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final float spacing = this.bounds.width() / (this.items.size() * 2);
        // Vertical layout from the bottom: the baseline sits 10 dp up, labels 16 dp above it, and
        // icons run from 6 dp below the top down to 18 dp above the labels.
        final float baselineY = ((float) getHeight()) - DisplayUtils2.dpToPx(10);

        final float textY = baselineY - DisplayUtils2.dpToPx(16.f);
        final float dotHalfSize = DisplayUtils2.dpToPx(2.5f);
        int top = DisplayUtils2.dpToPx(6);
        final float bottom = (textY - DisplayUtils2.dpToPx(12)) - DisplayUtils2.dpToPx(6);
        final float width = getWidth();

        // The baseline is drawn in pieces no longer than the screen's shorter side
        float lineStart = 0.0f;
        while (true) {
            // For example, a 1650 px wide strip on a 1080 px screen is drawn as 0 to 1080 and then
            // 1080 to 1650.
            final float lineEnd = Math.min(lineStart + this.screenMinSide, width);

            canvas.drawLine(lineStart, baselineY, lineEnd, baselineY, this.linePaint);

            // Stops adding pieces once the end is within half a pixel of the width; only then are
            // the columns drawn, once, before returning.
            if (!(lineEnd < width - 0.5f)) {
                for (int i = 0, size = this.items.size(); i < size; i++) {
                    HourlyForecast hourlyForecast = this.items.get(i);
                    WeatherResponse.WeatherCondition condition = hourlyForecast.getCondition();
                    int hour = hourlyForecast.getHour();
                    // The icon resource depends on the condition and on a layout index derived
                    // from iconResolver and the hour.
                    int iconId = BitmapLoader.getIconResId(condition, BitmapLoader.getLayoutIndex(this.iconResolver, hour, 0));
                    Bitmap bitmap = this.bitmapCache.get(iconId);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getContext().getResources(), iconId);
                        this.bitmapCache.put(iconId, bitmap);
                    }
                    // Half-width that keeps the bitmap's aspect ratio at the icon height: a 100 x
                    // 80 bitmap in a 60 px band gives w = 60 * 100 / 160 = 37.5, so the rect is 75
                    // x 60.
                    float w = (bottom - top) * bitmap.getWidth() / (2.0f * bitmap.getHeight());
                    float x;
                    if (this.isRtl) {
                        x = this.bounds.right - ((i * 2) + 1) * spacing;
                    } else {
                        x = this.bounds.left + ((i * 2) + 1) * spacing;
                    }
                    this.iconRect.set(x - w, top, x + w, bottom);
                    canvas.drawBitmap(bitmap, null, this.iconRect, this.iconPaint);

                    // The first column gets the marker bitmap centred on the baseline and the n0
                    // label colour; every other column gets a dot of radius 2.5 dp and n3. The
                    // colour is set for each item, so no column inherits another's.
                    if (i == 0) {
                        canvas.drawBitmap(currentMarker, x - 0.5f * currentMarker.getWidth(), baselineY - 0.5f * currentMarker.getHeight(), iconPaint);
                        this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.n0));
                    } else {
                        canvas.drawCircle(x, baselineY, dotHalfSize, this.dotPaint);
                        this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.n3));
                    }

                    // The hour is zero-padded, so 7 prints as 07:00.
                    canvas.drawText(
                            String.format(Locale.getDefault(), "%02d:00", hourlyForecast.getHour()),
                            x, textY, this.textPaint);
                }
                return;
            }

            lineStart = lineEnd;
        }
    }
}
