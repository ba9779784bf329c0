/*
 * Draws one bitmap at the top-left, stretched to the full canvas width with its aspect ratio kept,
 * the same way in all three draw passes. The bitmap is loaded once in the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

public final class TopBannerLayer extends BaseLayer {

    private Rect rect = new Rect();
    private Bitmap bitmap;

    public TopBannerLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.apt);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBanner(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawBanner(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawBanner(canvas);
    }

    private void drawBanner(Canvas canvas) {
        int imageDx = 0;
        int imageDy = 0;
        int imageW = canvasSize.x - imageDx * 2;
        // Height keeps the bitmap's aspect ratio: a 1000x250 bitmap on a 720-wide canvas gives 720
        // * 0.25 = 180. The float cast avoids integer division.
        int imageH = (int) (imageW * ((float) bitmap.getHeight() / bitmap.getWidth()));
        rect.set(imageDx, imageDy, imageDx + imageW, imageDy + imageH);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
