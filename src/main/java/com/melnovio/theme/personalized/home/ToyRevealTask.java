/*
 * Runs the reveal of a drawn toy once per ToyView. It picks a toy, updates the collection and the
 * daily count, and sets the image and title. It then starts the entrance animations and the
 * endless float, shine and badge pulse loops. A task reward draw uses pickRandomToy and leaves the
 * daily count alone. A normal draw uses pickToyToCollect and sets a task reward flag on the third,
 * ninth and fifteenth collect of the day. The looping animators are stored in ToyView fields.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.lucky.view.AwardView;
import com.melnovio.theme.personalized.home.lucky.view.ToyAnimationListener;
import com.melnovio.theme.personalized.home.lucky.view.ToyView;

public final class ToyRevealTask implements Runnable {

	private final AwardView awardView;
	private final boolean showTaskReward;

	public ToyRevealTask(AwardView awardView, boolean showTaskReward) {
		this.awardView = awardView;
		this.showTaskReward = showTaskReward;
	}

	@Override
	public final void run() {
		ToyView toyView = awardView.getToyView();
		// Guards against a second run for the same ToyView, which would draw and record another
		// toy.
		if (toyView.started) {
			return;
		}
		toyView.started = true;

		int index;
		if (showTaskReward) {
			index = ToyCollection.pickRandomToy();
		} else {
			index = ToyCollection.pickToyToCollect();
		}

		if (!showTaskReward) {
			// Read after pickToyToCollect has written today's time and count, so this count
			// includes the current draw.
			int count = ToyCollection.getTodayCollectCount();
			if (count == 3 || count == 9 || count == 15) {
				PrefsManager.getStore(AppContext.context).putBoolean("pref_key_should_show_task_reward", true);
			}
		}

		// Checked before marking: a new toy shows the side cards and is recorded, and a repeat
		// hides them. Marking first would make every toy look like a repeat.
		boolean isCollected = ToyCollection.isToyCollected(index);
		if (isCollected) {
			toyView.leftCard.setVisibility(View.GONE);
			toyView.rightCard.setVisibility(View.GONE);
		} else {
			toyView.leftCard.setVisibility(View.VISIBLE);
			toyView.rightCard.setVisibility(View.VISIBLE);
			ToyCollection.markToyCollected(index);
		}

		toyView.toyImage.setImageDrawable(ToyCollection.getCollectedToyDrawable(index));

		// Counted after marking, so drawing the 36th toy already shows the complete-collection
		// title.
		if (ToyCollection.getCollectedCount() == 36) {
			toyView.titleText.setText(toyView.getContext().getString(R.string.xl));
		} else {
			toyView.titleText.setText(toyView.getContext().getString(R.string.pk));
		}

		// A task reward overrides whichever title was chosen above.
		if (showTaskReward) {
			toyView.titleText.setText(R.string.xn);
		}

		toyView.titleText.animate().alpha(1).setDuration(240).setStartDelay(720).start();

		ObjectAnimator showBottomContainerAnim = ObjectAnimator.ofFloat(toyView.bottomView, View.ALPHA, 1);
		showBottomContainerAnim.setDuration(200);
		ObjectAnimator bottomContainerAnim = ObjectAnimator.ofFloat(toyView.bottomView, View.TRANSLATION_Y,
				184.0F, 0.0F);
		bottomContainerAnim.setDuration(480);
		bottomContainerAnim.setInterpolator(new DecelerateInterpolator());
		AnimatorSet bottomContainerAnimSet = new AnimatorSet();
		bottomContainerAnimSet.playTogether(showBottomContainerAnim, bottomContainerAnim);
		bottomContainerAnimSet.setStartDelay(720);
		bottomContainerAnimSet.start();

		// The 19 keyframes are spread evenly over 720 ms, 40 ms apart. The toy rises from 540 px
		// below and comes to rest by 320 ms, while scaling from 0.5 up to 1.2 at 280 ms and
		// settling at 1.
		PropertyValuesHolder showToyScaleXAnim = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5F, 0.79F, 0.983F, 1.096F, 1.156F, 1.185F,
				1.197F, 1.2F, 1.165F, 1.134F, 1.1F, 1.08F, 1.06F, 1.04F, 1.02F, 1.01F, 1, 1, 1);
		PropertyValuesHolder showToyScaleYAnim = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5F, 0.79F, 0.983F, 1.096F, 1.156F, 1.185F,
				1.197F, 1.2F, 1.165F, 1.134F, 1.1F, 1.08F, 1.06F, 1.04F, 1.02F, 1.01F, 1, 1, 1);
		PropertyValuesHolder showToyTransAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 540.0F, 413.0F, 304.0F, 213.0F, 135.0F, 78.0F,
				34.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		ObjectAnimator showToyAnim = ObjectAnimator.ofPropertyValuesHolder(toyView.toyImage, showToyScaleXAnim, showToyScaleYAnim, showToyTransAnim);
		showToyAnim.setDuration(720);
		showToyAnim.addListener(new ToyAnimationListener(toyView));
		ObjectAnimator showToyAlphaAnim = ObjectAnimator.ofFloat(toyView.toyImage, View.ALPHA, 1);
		showToyAlphaAnim.setDuration(240);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(showToyAlphaAnim, showToyAnim);
		set.start();

		// 玩具晃动
		toyView.floatAnimator = ObjectAnimator.ofFloat(toyView.toyImage, View.TRANSLATION_Y, 0.0F, -56.0F, 0.0F);
		toyView.floatAnimator.setDuration(660 * 4);
		toyView.floatAnimator.setStartDelay(720);
		toyView.floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
		toyView.floatAnimator.start();

		toyView.blinkAnimator = ObjectAnimator.ofFloat(toyView.shineView, View.ALPHA, 0, 1, 0);
		toyView.blinkAnimator.setDuration(320 * 4);
		toyView.blinkAnimator.setStartDelay(720);
		toyView.blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
		toyView.blinkAnimator.start();

		// The side cards animate in only for a newly collected toy, matching the visibility set
		// above.
		if (!isCollected) {
			toyView.leftCard.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(240).setDuration(280).start();
			toyView.rightCard.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(240).setDuration(280).start();
			toyView.leftCard.startAnimation(AnimationUtils.loadAnimation(toyView.getContext(), R.anim.ab));
			toyView.rightCard.startAnimation(AnimationUtils.loadAnimation(toyView.getContext(), R.anim.ac));
		}

		toyView.badgeLeft.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(240).setDuration(280).start();
		toyView.badgeRight.animate().scaleX(1).scaleY(1).alpha(1).setStartDelay(240).setDuration(280).start();
		// Only the left badge pulses; the right one just scales in.
		toyView.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(toyView.badgeLeft,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.7F, 1),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.7F, 1));
		toyView.pulseAnimator.setDuration(370 * 4);
		toyView.pulseAnimator.setStartDelay(520);
		toyView.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
		toyView.pulseAnimator.start();
	}
}
