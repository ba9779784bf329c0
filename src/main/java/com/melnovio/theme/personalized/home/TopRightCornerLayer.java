/*
 * Draws one bitmap at its own pixel size, flush with the top-right corner of the canvas, the same
 * way in all three draw passes.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

public final class TopRightCornerLayer extends BaseLayer {

    private Rect rect = new Rect();
    private Bitmap bitmap;

    public TopRightCornerLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.apu);
    }

    @Override
    public void draw(Canvas canvas) {
        drawCorner(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawCorner(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawCorner(canvas);
    }

    private void drawCorner(Canvas canvas) {
        int imageW = bitmap.getWidth();
        int imageH = bitmap.getHeight();
        int imageDx = 0;
        // The right edge is canvasSize.x and the left edge sits one bitmap width in from it: a
        // 200x150 bitmap on a 1080-wide canvas fills x 880..1080 and y 0..150.
        rect.set(canvasSize.x - imageW, 0, canvasSize.x - imageDx, imageH);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
