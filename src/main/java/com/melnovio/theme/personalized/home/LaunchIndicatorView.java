/*
 * Draws a white-bordered colored rectangle with a drop shadow that can lift up and settle back.
 * Two 100 ms animators drive one mapping from a progress value f to scale, upward shift and shadow
 * size. launchAnimator runs f from 0 to 1 and landAnimator from 1 to 0. Each frame invalidates the
 * view, and onDraw reads the shadow fields they write.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public final class LaunchIndicatorView extends View {
	private static final int STROKE_WIDTH = DisplayUtils2.dpToPx(2);
	public static final int INSET_Y = DisplayUtils2.dpToPx(30);
	public static final int INSET_X = DisplayUtils2.dpToPx(50);
	private static final int SHIFT_Y = DisplayUtils2.dpToPx(50);
	private static final int SHADOW_MIN = DisplayUtils2.dpToPx(5);
	private static final int SHADOW_MAX = DisplayUtils2.dpToPx(8);
	private static final int SHADOW_OFFSET = DisplayUtils2.dpToPx(15);

	private int color = Color.WHITE;
	private int shadowRadius = SHADOW_MIN;
	private int shadowOffset = 0;
	public ValueAnimator landAnimator;
	private ValueAnimator launchAnimator;
	private Paint paint;
	public LaunchState state = LaunchState.LAND;

	public static enum LaunchState {
		LAUNCH, LAND
	}

	public LaunchIndicatorView(Context context) {
		super(context, null, 0);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.TRANSPARENT);
		// Shadow layers on shapes draw only in software rendering on older API levels, so the
		// layer type is forced to software.
		setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

		// At f = 1, the view is 1.5 times wider and about 1.2 times taller, shifted up by SHIFT_Y.
		// Its shadow radius moves from SHADOW_MIN to SHADOW_MAX and its offset from 0 to
		// SHADOW_OFFSET.
		launchAnimator = ValueAnimator.ofFloat(0f, 1f);
		launchAnimator.setDuration(100);
		launchAnimator.setInterpolator(new AccelerateInterpolator());
		launchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = ((Float) animation.getAnimatedValue()).floatValue();
				float tranY = -f * SHIFT_Y;

				setScaleX(1f + 0.5f * f);
				setScaleY(1f + 0.20000005f * f);
				setTranslationY(tranY);
				shadowRadius = (int) (SHADOW_MIN + f * (SHADOW_MAX - SHADOW_MIN));
				shadowOffset = (int) (SHADOW_OFFSET * f);
				invalidate();
			}
		});

		// Uses the same mapping as launchAnimator, so running it from 1 to 0 plays the lift in
		// reverse.
		landAnimator = ValueAnimator.ofFloat(1f, 0f);
		landAnimator.setDuration(100);
		landAnimator.setInterpolator(new AccelerateInterpolator());
		landAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = ((Float) animation.getAnimatedValue()).floatValue();
				float tranY = -f * SHIFT_Y;

				setScaleX(1f + 0.5f * f);
				setScaleY(1f + 0.20000005f * f);
				setTranslationY(tranY);
				shadowRadius = (int) (SHADOW_MIN + f * (SHADOW_MAX - SHADOW_MIN));
				shadowOffset = (int) (SHADOW_OFFSET * f);
				invalidate();
			}
		});
	}

	protected final void onDraw(Canvas canvas) {
		// The shadow is set on every draw because the animators change shadowRadius and
		// shadowOffset each frame.
		paint.setShadowLayer(shadowRadius, 0, shadowOffset, 0xAFCCCCCC);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(STROKE_WIDTH);
		canvas.drawRect(INSET_X, INSET_Y, getWidth() - INSET_X, getHeight() - INSET_Y,
				paint);

		// The shadow is cleared before the inner fill, so only the white outer rectangle casts it.
		paint.clearShadowLayer();
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// The inner fill is inset by STROKE_WIDTH, leaving a white border visible around the
		// chosen color.
		canvas.drawRect(INSET_X + STROKE_WIDTH, INSET_Y + STROKE_WIDTH,
				getWidth() - INSET_X - STROKE_WIDTH, getHeight() - INSET_Y
						- STROKE_WIDTH, paint);
	}

	public final void launch() {
		state = LaunchState.LAUNCH;
		// Any running animator is cancelled first, so the two never write scale and shadow values
		// on the same frames.
		cancelAnimations();
		launchAnimator.start();
	}

	public final void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public final int getColor() {
		return color;
	}

	public final LaunchState getState() {
		return state;
	}

	public final void cancelAnimations() {
		if (landAnimator.isRunning()) {
			landAnimator.cancel();
		}

		if (launchAnimator.isRunning()) {
			launchAnimator.cancel();
		}
	}
}
