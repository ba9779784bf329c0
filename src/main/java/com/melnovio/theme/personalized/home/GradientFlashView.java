/*
 * Draws a horizontal band whose two edges move with an animation, then fades a solid fill out.
 * GradientUpdateListener drives updateGradient, which recomputes startX and endX and invalidates.
 * onDraw clamps those edges to the view and paints a rounded rect filled by a LinearGradient of
 * currentColors. RunUpAnimatorListener swaps currentColors from gradientColors to solidColors
 * around the run and, if repeatEnabled, calls fadeOut. fadeOut sets isSolid and animates alpha
 * from 255 to 0 through AlphaUpdateListener2. In gradient mode nothing is drawn while either edge
 * is still -1.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class GradientFlashView extends View {

    /**
     * 渐变区域中心两侧的留白宽度
     */
    private final int padding = DisplayUtils2.dpToPx(30);
    /**
     * 渐变色区域额外延伸的宽度
     */
    private final int gradientWidth = 700;
    /**
     * 渐变色的颜色
     */
    int[] gradientColors;
    /**
     * 实体色的颜色
     */
    int[] solidColors;
    /**
     * 当前的颜色
     */
    int[] currentColors;
    /**
     * 是否按透明度绘制 (渐隐模式)
     */
    public boolean isSolid = false;
    /**
     * 动画结束后是否渐隐
     */
    public boolean repeatEnabled = true;
    /**
     * 透明度
     */
    int alpha = 255;
    /**
     * 可以进行渐变动画了
     */
    private boolean animEnabled = true;
    /**
     * 渐变色开始绘制的x
     */
    private float startX = -1;
    /**
     * 渐变色结束绘制的x
     */
    private float endX = -1;
    /**
     * 画笔
     */
    private Paint paint;

    /**
     * Corner radius in pixels. Solid mode always uses it; gradient mode uses it only when the band
     * nears a side.
     */
    private int cornerRadius;

    public GradientFlashView(Context context) {
        super(context, null, 0);
        int backgroundColor = context.getResources().getColor(R.color.gc);
        int backgroundEdgeColor = context.getResources().getColor(R.color.gb);
        gradientColors = new int[]{backgroundEdgeColor, backgroundColor, backgroundEdgeColor};
        solidColors = new int[]{backgroundColor, backgroundColor};
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 圆角半径
        cornerRadius = DisplayUtils2.dpToPx(7);
        // The view starts with the gradient colors. RunUpAnimatorListener later swaps in
        // solidColors.
        currentColors = gradientColors;
    }

    /**
     * While false, fadeOut returns without touching isSolid or alpha.
     */
    public final void setCouldRunUpAnim(boolean enabled) {
        animEnabled = enabled;
    }

    /**
     * 立即将透明度置为0
     */
    public final void showSolid() {
        isSolid = true;
        alpha = 0;
        invalidate();
    }

    /**
     * 设置渐变色
     */
    public final void setColors(int center, int edge) {
        // Takes color resource ids, not color values. The arrays are replaced but currentColors is
        // not, and no invalidate is issued. New colors therefore show only after currentColors is
        // reassigned, as RunUpAnimatorListener does at start and end.
        Resources resources = getContext().getResources();
        int startColor = resources.getColor(center);
        int endColor = resources.getColor(edge);
        // 边缘色 -> 中心色 -> 边缘色
        gradientColors = new int[]{endColor, startColor, endColor};
        // 实体色
        solidColors = new int[]{startColor, startColor};
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected final void onDraw(Canvas canvas) {
        // 宽度
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The clamped local copies bound the rectangle. The gradient uses the unclamped fields, so
        // its color stops stay put even when the band runs past the view.
        float startX = this.startX;
        float endX = this.endX;
        // 修正预期绘制区域
        if (startX < 0) {
            startX = 0;
        }
        if (endX > width) {
            endX = width;
        }
        if (isSolid) {
            paint.setAlpha(alpha);
            LinearGradient gradient = new LinearGradient(this.startX, 0, this.endX, 0, currentColors, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRoundRect(new RectF(startX, 0, endX, height), cornerRadius, cornerRadius, paint);
        } else if (this.startX != -1 && this.endX != -1) {
            paint.setAlpha(255);
            // 创建水平渐变并设置给画笔
            LinearGradient gradient = new LinearGradient(this.startX, 0, this.endX, 0, currentColors, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            RectF rectF = new RectF(startX, 0, endX, height);
            // 绘制区域贴近左右边缘时才使用圆角
            int radius = 0;
            // cornerRadius / 2 is integer division. With a 21px radius the threshold is 10px, so a
            // left edge below 10 or a right edge within 10px of the width gets round corners.
            if (startX < cornerRadius / 2 || endX > width - cornerRadius / 2) {
                radius = cornerRadius;
            }
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * 根据当前进度计算渐变色的绘制区域
     */
    final void updateGradient(float width, float touchX, int miniRowWidth) {
        // fraction = (width - touchX) / width, so touchX == width gives 0 and touchX == 0 gives 1.
        // Example: width 1000, padding 90px, miniRowWidth 1000, touchX 500 gives fraction 0.5.
        // Then startX = 1000 - 45 - 1700 * 0.5 = 105, and endX = 0.5 * 700 + 1045 = 1395, which
        // onDraw clamps to 1000. At fraction 0 the band spans 955 to 1045.
        float currentMiniRowWidth = width - touchX;
        float widthAddedMiniRowWidth = currentMiniRowWidth / width;
        // 这里可能计算出负的x值，所以绘制的时候需要修正
        startX = width - padding / 2.0f - (width + gradientWidth) * widthAddedMiniRowWidth;
        // 结束x坐标也同理
        endX = widthAddedMiniRowWidth * (miniRowWidth - width + gradientWidth) + (padding / 2.0f + width);
        invalidate();
    }

    public ValueAnimator fadeAnimator, pulseAnimator;

    public final void fadeOut() {
        if (animEnabled) {
            isSolid = true;
            // Cancelling the previous fade first keeps two animators from writing alpha at once.
            if (fadeAnimator != null && fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }
            fadeAnimator = ValueAnimator.ofInt(255, 0);
            fadeAnimator.addUpdateListener(new AlphaUpdateListener2(this));
            // Android also calls onAnimationEnd on cancel, so a cancelled fade still leaves alpha
            // at 0 and the view redrawn.
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    alpha = 0;
                    invalidate();
                }
            });
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
        }
    }
}
