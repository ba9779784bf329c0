/*
 * Sunny layer that draws a background, a sun and two clouds. Each of the three foreground images
 * is placed by its own Matrix, which translates the image and then rotates it about (centerX,
 * sunY). The constructor loads the bitmaps, derives the positions, and wires two animators whose
 * listeners rewrite the shared matrices and invalidate the view. The running and static frames
 * only draw with whatever those matrices last held. The initial frame sets the matrices to the
 * 50-degree start pose itself.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

/**
 * 晴天背景动画
 */
public final class SunnyWeatherLayer extends BaseLayer {

    float startAngle = 50;
    float swingAngle = 20;

    /**
     * Holds 30, the angle startAnimator reaches at value 1, so loopAnimator at value 0 resumes
     * from that same pose.
     */
    float baseAngle = startAngle - swingAngle;
    /**
     * These are degrees added across the loop: at value 1 the angle is 30 + 15 = 45.
     */
    float spinSpeed = 15;

    int sunX;
    /**
     * This is also the y of the pivot that the sun and both clouds rotate around.
     */
    int sunY = DisplayUtils2.dpToPx(20);

    int leftCloudY;
    int rightCloudY;

    /**
     * This is the vertical cloud travel; the left and right clouds move by it in opposite
     * directions.
     */
    int swingDistance = DisplayUtils2.dpToPx(20);

    /**
     * Set to the full screen width. The sun is centered on this x, every rotation pivots at it,
     * and the background's right edge ends here.
     */
    int centerX;

    // 背景绘制区域
    private int clipLeft;
    private Rect clipRect = new Rect();

    private Bitmap backgroundBitmap;
    private Bitmap sunBitmap;

    Bitmap leftCloudBitmap;
    Bitmap rightCloudBitmap;

    Matrix sunMatrix;
    Matrix leftCloudMatrix;
    Matrix rightCloudMatrix;

    public SunnyWeatherLayer(WeatherAnimView view) {
        super(view);

        centerX = DisplayUtils2.getScreenWidth(animView.getContext());

        backgroundBitmap = BitmapLoader.load(R.drawable.aqb);
        sunBitmap = BitmapLoader.load(R.drawable.aqa);

        leftCloudBitmap = BitmapLoader.load(R.drawable.aq9);
        rightCloudBitmap = BitmapLoader.load(R.drawable.aq_);

        // The background is drawn at 4x its bitmap size and right-aligned at centerX. For example,
        // a 200px-wide bitmap on a 1080px screen gives clipLeft = 1080 - 800 = 280.
        clipLeft = centerX - backgroundBitmap.getWidth() * 4;

        int sunWidth = sunBitmap.getWidth();
        // Subtracting half the sun's width centers the sun horizontally on centerX.
        sunX = centerX - sunWidth / 2;

        // The cloud base heights are measured up from the bottom of the 4x-scaled background: 60dp
        // for the left cloud and 80dp for the right.
        leftCloudY = backgroundBitmap.getHeight() * 4 - DisplayUtils2.dpToPx(60);
        rightCloudY = backgroundBitmap.getHeight() * 4 - DisplayUtils2.dpToPx(80);

        sunMatrix = new Matrix();
        leftCloudMatrix = new Matrix();
        rightCloudMatrix = new Matrix();

        // 开始动画
        startAnimator.setInterpolator(AnimatorUtils.accelerateDecelerateInterpolator);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();

                sunMatrix.reset();
                leftCloudMatrix.reset();
                rightCloudMatrix.reset();

                // 太阳移动和旋转
                sunMatrix.setTranslate(sunX, sunY);
                // The angle is 50 - 20 * value, so value 0.5 gives 40 degrees. The clouds use the
                // same angle and pivot, so all three turn together as one group.
                sunMatrix.postRotate(startAngle - swingAngle * value, centerX, sunY);

                // 左侧云朵移动和旋转
                leftCloudMatrix.setTranslate(centerX - leftCloudBitmap.getWidth() / 2, leftCloudY + swingDistance * value);
                leftCloudMatrix.postRotate(startAngle - swingAngle * value, centerX, sunY);

                // 右侧云朵移动和旋转
                rightCloudMatrix.setTranslate(centerX - rightCloudBitmap.getWidth() / 2, rightCloudY - swingDistance * value);
                // The right cloud rises by the same swingDistance * value that the left cloud
                // drops.
                rightCloudMatrix.postRotate(startAngle - value * swingAngle, centerX, sunY);

                // This requests a redraw so the next frame uses the matrices just written.
                animView.invalidate();
            }
        });
        // The entrance swing lasts 2.3 seconds.
        startAnimator.setDuration(2300L);

        loopAnimator.setInterpolator(AnimatorUtils.accelerateDecelerateInterpolator);
        // Each pass of the loop animation lasts 10 seconds.
        loopAnimator.setDuration(10000L);
        loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float value = (Float) animation.getAnimatedValue();

                sunMatrix.reset();
                leftCloudMatrix.reset();
                rightCloudMatrix.reset();

                // 太阳移动和旋转
                sunMatrix.setTranslate(sunX, sunY);
                // The angle is 30 + 15 * value. At value 0 this equals the 30 degrees that
                // startAnimator ends on, so the motion continues without a jump.
                sunMatrix.postRotate(baseAngle + spinSpeed * value, centerX, sunY);

                // 左侧云朵移动和旋转
                leftCloudMatrix.setTranslate(centerX - leftCloudBitmap.getWidth() / 2, leftCloudY + swingDistance - (swingDistance * value));
                // The left cloud starts 20dp down, where the entrance left it, and rises back to
                // leftCloudY as the value approaches 1. The right cloud does the mirror image
                // below.
                leftCloudMatrix.postRotate(baseAngle + spinSpeed * value, centerX, sunY);

                // 右侧云朵移动和旋转
                rightCloudMatrix.setTranslate(centerX - rightCloudBitmap.getWidth() / 2, rightCloudY - swingDistance + swingDistance * value);
                rightCloudMatrix.postRotate(baseAngle + spinSpeed * value, centerX, sunY);
                animView.invalidate();
            }
        });
    }

    @Override
    public void start() {
        // Cancelling a run that is still in progress makes the entrance animation replay from its
        // beginning.
        super.start();
        if (startAnimator.isRunning()) {
            startAnimator.cancel();
        }
        startAnimator.start();
    }

    @Override
    public void drawInitialFrame(Canvas canvas) {
        // The frame is skipped if any of the four bitmaps has been recycled, because drawing a
        // recycled bitmap throws.
        if (backgroundBitmap.isRecycled()
                || sunBitmap.isRecycled()
                || leftCloudBitmap.isRecycled()
                || rightCloudBitmap.isRecycled()) {
            return;
        }

        // The background is stretched into a rect four times its bitmap height, spanning clipLeft
        // to centerX.
        clipRect.set(clipLeft, 0, centerX, backgroundBitmap.getHeight() * 4);
        canvas.drawBitmap(backgroundBitmap, null, clipRect, paint);

        // setTranslate replaces any earlier matrix contents, so this puts the sun back at the
        // 50-degree start pose. Later running frames keep drawing with these values until an
        // animator update rewrites them.
        sunMatrix.setTranslate(sunX, sunY);
        sunMatrix.postRotate(startAngle, centerX, sunY);
        canvas.drawBitmap(sunBitmap, sunMatrix, paint);

        leftCloudMatrix.setTranslate(centerX - leftCloudBitmap.getWidth() / 2, leftCloudY);
        leftCloudMatrix.postRotate(startAngle, centerX, sunY);
        canvas.drawBitmap(leftCloudBitmap, leftCloudMatrix, paint);

        rightCloudMatrix.setTranslate(centerX - rightCloudBitmap.getWidth() / 2, rightCloudY);
        rightCloudMatrix.postRotate(startAngle, centerX, sunY);
        canvas.drawBitmap(rightCloudBitmap, rightCloudMatrix, paint);
    }

    @Override
    public void drawRunningFrame(Canvas canvas) {
        if (backgroundBitmap.isRecycled()
                || sunBitmap.isRecycled()
                || leftCloudBitmap.isRecycled()
                || rightCloudBitmap.isRecycled()) {
            return;
        }

        clipRect.set(clipLeft, 0, centerX, backgroundBitmap.getHeight() * 4);
        canvas.drawBitmap(backgroundBitmap, null, clipRect, paint);

        // Nothing is recomputed here; the drawing uses the matrices as last set by an animator
        // update or by drawInitialFrame.
        canvas.drawBitmap(sunBitmap, sunMatrix, paint);

        canvas.drawBitmap(leftCloudBitmap, leftCloudMatrix, paint);

        canvas.drawBitmap(rightCloudBitmap, rightCloudMatrix, paint);
    }

    @Override
    public void drawStaticFrame(Canvas canvas) {
        if (backgroundBitmap.isRecycled()
                || sunBitmap.isRecycled()
                || leftCloudBitmap.isRecycled()
                || rightCloudBitmap.isRecycled()) {
            return;
        }

        clipRect.set(clipLeft, 0, centerX, backgroundBitmap.getHeight() * 4);
        canvas.drawBitmap(backgroundBitmap, null, clipRect, paint);

        // As in the running frame, this freezes whatever pose the matrices last held.
        canvas.drawBitmap(sunBitmap, sunMatrix, paint);

        canvas.drawBitmap(leftCloudBitmap, leftCloudMatrix, paint);

        canvas.drawBitmap(rightCloudBitmap, rightCloudMatrix, paint);

    }
}
