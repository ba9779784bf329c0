/*
 * Animates a toy image flying onto a target image. It measures both views on screen, then
 * translates and scales the source over 500 ms so its center lands on the target's center at the
 * target's size. When the animation ends, a FlyEndListener built from the collection view and the
 * container takes over. Both views must already be measured; a source width or height of zero
 * makes the scale non-finite.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.lucky.view.CollectionView;
import com.melnovio.theme.personalized.home.lucky.view.FlyEndListener;

public final class ToyFlyAnimTask implements Runnable {

	private final CollectionView collectionView;
	private final ImageView destImage;
	private final ImageView srcImage;
	private final ViewGroup container;

	public ToyFlyAnimTask(CollectionView collectionView, ImageView destImage, ImageView srcImage, ViewGroup container) {
		this.collectionView = collectionView;
		this.destImage = destImage;
		this.srcImage = srcImage;
		this.container = container;
	}

	@Override
	public final void run() {
		final CollectionView c = collectionView;
		final ImageView d = destImage;
		final ImageView s = srcImage;
		final ViewGroup viewRoot = container;

		int[] destLocOnScreen = new int[2];
		d.getLocationOnScreen(destLocOnScreen);
		new StringBuilder("dest pos on screen : x - ").append(destLocOnScreen[0]).append(", y - ").append(destLocOnScreen[1]);
		new StringBuilder("dest size : ").append(d.getMeasuredWidth()).append(", ").append(d.getMeasuredHeight());
		// Centers are in screen pixels, and the difference between them becomes the absolute
		// translation, so the source has to start untranslated to land exactly.
		final int destCenterX = destLocOnScreen[0] + d.getMeasuredWidth() / 2;
		final int destCenterY = destLocOnScreen[1] + d.getMeasuredHeight() / 2;

		int[] srcLocOnScreen = new int[2];
		s.getLocationOnScreen(srcLocOnScreen);
		new StringBuilder("src pos on screen : x - ").append(srcLocOnScreen[0]).append(", y - ").append(srcLocOnScreen[1]);
		new StringBuilder("src size : ").append(s.getMeasuredWidth()).append(", ").append(s.getMeasuredHeight());
		final int srcCenterX = srcLocOnScreen[0] + s.getMeasuredWidth() / 2;
		final int srcCenterY = srcLocOnScreen[1] + s.getMeasuredHeight() / 2;
		final float scaleX = d.getMeasuredWidth() * 1.0f / s.getMeasuredWidth();
		final float scaleY = d.getMeasuredHeight() * 1.0f / s.getMeasuredHeight();
		// The smaller ratio keeps the whole toy inside the target. Example: a 100 by 80 target and
		// a 200 by 200 source give 0.5 and 0.4, so the scale is 0.4.
		float scale = Math.min(scaleY, scaleX);
		ObjectAnimator toyAnim = ObjectAnimator.ofPropertyValuesHolder(s,
				PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, destCenterY - srcCenterY),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_X, destCenterX - srcCenterX),
				PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
		toyAnim.setDuration(500);
		toyAnim.addListener(new FlyEndListener(c, viewRoot));

		toyAnim.start();
	}
}
