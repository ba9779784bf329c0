/*
 * Draws one bitmap as squares of set dp sizes at twelve fixed points, the same way in all three
 * draw passes. The points come from a 1080 by 1920 reference layout and are scaled to canvasSize
 * once, in the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.ArrayList;
import java.util.List;

public final class ScatteredBlocksLayer extends BaseLayer {

    /**
     * POS_X, POS_Y and SIZES are parallel arrays read with the same index and must stay the same
     * length; the length of POS_X sets how many blocks are built.
     */
    private static final int[] POS_X = new int[]{
            368, 444, 486,
            533, 587,
            715, 759, 766,
            798,
            892, 975,
            1068
    };
    private static final int[] POS_Y = new int[]{
            924, 332, 812,
            666, 389,
            563, 889, 729,
            424,
            487, 804,
            654
    };
    private static final float[] SIZES = new float[]{
            5.7f, 5.7f, 19f,
            10.7f, 10.7f,
            10.7f, 5.7f, 5.7f,
            10.7f,
            19f, 5.7f,
            10.7f
    };
    private List<Pair<Float, Float>> points = new ArrayList<>(23);
    private List<Integer> widths = new ArrayList<>(23);
    private Rect rect = new Rect();
    private Bitmap bitmap;

    public ScatteredBlocksLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.aq8);
        for (int i = 0; i < POS_X.length; i++) {
            int posX = POS_X[i];
            int posY = POS_Y[i];
            // Each axis scales separately: reference x 540 on a 720-wide canvas becomes 540 * (720
            // / 1080) = 360.
            points.add(new Pair<>(posX * (canvasSize.x / 1080f), posY * (canvasSize.y / 1920f)));
            widths.add(DisplayUtils2.dpToPx(SIZES[i]));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawScattered(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawScattered(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawScattered(canvas);
    }

    private void drawScattered(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            float x = points.get(i).first;
            float y = points.get(i).second;
            // Each block is a square whose side is its dp size in pixels, with the scaled point as
            // its top-left corner; coordinates are truncated to int.
            rect.set((int) x, (int) y, (int) x + widths.get(i), (int) y + widths.get(i));
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }
    }
}
