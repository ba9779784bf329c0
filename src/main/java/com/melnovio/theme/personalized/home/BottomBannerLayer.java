/*
 * Draws one bitmap at the top-left of the canvas, stretched to the full canvas width with its
 * aspect ratio kept. It draws the same way in the draw, overlay and front passes, and loads the
 * bitmap once in the constructor; canvasSize and paint come from BaseLayer.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

public final class BottomBannerLayer extends BaseLayer {

    private Rect rect = new Rect();
    private Bitmap bitmap;

    public BottomBannerLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.aq2);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBottomBanner(canvas);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawBottomBanner(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawBottomBanner(canvas);
    }

    private void drawBottomBanner(Canvas canvas) {
        int imageDx = 0;
        int imageDy = 0;
        int imageW = canvasSize.x - imageDx * 2;
        // Height follows the bitmap's aspect ratio: a 540x90 bitmap on a 1080-wide canvas gives
        // 1080 * (90 / 540) = 180. The float cast stops integer division from truncating the ratio
        // to 0.
        int imageH = (int) (imageW * ((float) bitmap.getHeight() / bitmap.getWidth()));
        rect.set(imageDx, imageDy, imageDx + imageW, imageDy + imageH);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
