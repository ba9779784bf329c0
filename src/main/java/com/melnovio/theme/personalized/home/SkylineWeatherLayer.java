/*
 * Layer that draws a single skyline bitmap 80dp below the top of the canvas, scaled to the canvas
 * width with its aspect ratio kept. The initial, running and static frames all draw the same
 * image.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

/**
 * 天际线背景
 */
public final class SkylineWeatherLayer extends BaseLayer {

    private Bitmap skylineBitmap;

    private Rect clipRect = new Rect();

    public SkylineWeatherLayer(WeatherAnimView view) {
        super(view);
        skylineBitmap = BitmapLoader.load(R.drawable.aqf);
    }

    @Override
    public void drawInitialFrame(Canvas canvas) {
        drawSkyline(canvas);
    }

    @Override
    public void drawRunningFrame(Canvas canvas) {
        drawSkyline(canvas);
    }

    @Override
    public void drawStaticFrame(Canvas canvas) {
        drawSkyline(canvas);
    }

    private void drawSkyline(Canvas canvas) {
        // 距顶部80dp，按屏幕宽度等比缩放绘制
        int dpToPx = DisplayUtils2.dpToPx(80);
        // The float cast keeps the ratio from truncating to 0. For example, a 400x100 bitmap on a
        // 1080px-wide canvas gets 1080 * 0.25 = 270px of height.
        int height = (int) (canvasSize.x * ((float)skylineBitmap.getHeight()/skylineBitmap.getWidth()));
        clipRect.set(0, dpToPx, canvasSize.x, dpToPx+height);
        if (!skylineBitmap.isRecycled()) {
            canvas.drawBitmap(skylineBitmap, null, clipRect, paint);
        }
    }
}
