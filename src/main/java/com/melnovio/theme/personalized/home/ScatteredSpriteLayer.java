/*
 * Draws one bitmap at twenty-three fixed points, each at full or half size, the same way in all
 * three draw passes. The points come from a 1080 by 1920 reference layout and are scaled to
 * canvasSize in the constructor. Two Rects fix the two draw sizes and are reused as destinations.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.ArrayList;
import java.util.List;

public final class ScatteredSpriteLayer extends BaseLayer {

    /**
     * POS_X, POS_Y and WIDE_FLAGS are parallel arrays of equal length. The length of POS_X sets
     * the point count, and WIDE_FLAGS picks full size (true) or half size.
     */
    private static final int[] POS_X = new int[]{
            250, 281, 262,
            376,
            434, 495, 509, 560, 574, 636, 696, 700,
            763, 770, 789, 792, 816, 811,
            885, 885,
            945,
            1070,
            595,
    };
    private static final int[] POS_Y = new int[]{
            581, 728, 801,
            694,
            768, 710, 591, 690, 811, 665, 593, 442,
            359, 574, 503, 621, 470, 695,
            471, 559,
            549,
            468,
            498,
    };
    private static final boolean[] WIDE_FLAGS = new boolean[]{
            true, false, false,
            false,
            false, false, false, false, false, false, false, false,
            true, false, false, false, true, false,
            false, false,
            false,
            false,
            false,
    };
    private List<Pair<Float, Float>> points = new ArrayList<>(POS_X.length);
    private Rect smallRect = new Rect();
    private Rect wideRect = new Rect();
    private Bitmap bitmap;

    public ScatteredSpriteLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.aps);
        // Both rects start at the origin only to record sizes; drawPoints reads their width and
        // height and overwrites their position.
        wideRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        smallRect.set(0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int i = 0; i < POS_X.length; i++) {
            int posX = POS_X[i];
            int posY = POS_Y[i];
            // Each axis scales separately: reference y 960 on a 1280-tall canvas becomes 960 *
            // (1280 / 1920) = 640.
            points.add(new Pair<>(posX * (canvasSize.x / 1080f), posY * (canvasSize.y / 1920f)));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawPoints(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawPoints(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawPoints(canvas);
    }

    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            Rect rect = WIDE_FLAGS[i] ? wideRect : smallRect;
            float x = points.get(i).first;
            float y = points.get(i).second;
            // The shared rect keeps its size because width and height are read before set: the
            // half-size rect of a 40x40 bitmap stays 20x20 at every point.
            rect.set((int) x, (int) y, (int) x + rect.width(), (int) y + rect.height());
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }
    }
}
