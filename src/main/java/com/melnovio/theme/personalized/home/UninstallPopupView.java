/*
 * Full-screen overlay on the launcher that asks the user to confirm uninstalling an app. The
 * constructor inflates the layout, centres a card with 32 dp side margins inside it, and wires the
 * backdrop, feedback, cancel and confirm views to small listener classes that call back into this
 * view. Each exit path except confirm logs Uninstall_Popups_Disappear with its click type, and
 * every path ends in removeFromLauncher, which asks the launcher to remove this overlay. The
 * caller must set componentName, position and item before confirm is tapped, since
 * ConfirmClickListener reads them for the uninstall.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.feedback.FeedbackActivity;

public final class UninstallPopupView extends RelativeLayout {

	/**
	 * Package-private so ConfirmClickListener can pass it to the uninstall call.
	 */
	DesktopLauncher launcher;
	public View backgroundView;
	private RelativeLayout container;

	public View popupContent;

	/**
	 * These describe the app to uninstall and are read by ConfirmClickListener.
	 */
	public ComponentName componentName;
	public int position;
	public AppEntry2 item;

	public UninstallPopupView(Context context) {
		super(context);
		// Any other context throws before the layout is inflated.
		if (context instanceof DesktopLauncher) {
			launcher = (DesktopLauncher) context;
		} else {
			throw new IllegalStateException(new Exception("The context must instanceof Launcher!!!"));
		}

		LayoutInflater.from(context)
				.inflate(R.layout.sd, this);

		backgroundView = findViewById(R.id.hw);
		backgroundView.setOnClickListener(new BlankClickListener(this));

		container = (RelativeLayout) findViewById(R.id.ou);

		popupContent = new RecommendCardView(this);
		popupContent.setClickable(true);
		// Starts hidden, and PopupShowListener makes it visible when the show animation starts.
		popupContent.setVisibility(View.INVISIBLE);

		final int dpMargin = DisplayUtils2.dpToPx(32f);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = dpMargin;
		params.rightMargin = dpMargin;

		container.addView(popupContent, params);

		View feedbackView = findViewById(R.id.beo);
		feedbackView.setOnClickListener(new FeedbackClickListener(this));
		Drawable feedbackBackground = DrawableFactory2.createDrawable(
				0xFF448AFF, 0x33FFFFFF,
				DisplayUtils2.dpToPx(6f), false, true);
		feedbackView.setBackground(feedbackBackground);

		View cancelView = findViewById(R.id.tz);
		cancelView.setOnClickListener(new CancelClickListener(this));
		Drawable cancelBackground = DrawableFactory2.createDrawable(
				0xFFE7E9EC, 0x335B5B5B,
				DisplayUtils2.dpToPx(6f), false, true);
		cancelView.setBackground(cancelBackground);

		View confirmView = findViewById(R.id.bep);
		confirmView.setOnClickListener(new ConfirmClickListener(this));
		Drawable confirmBackground = DrawableFactory2.createDrawable(
				0xFFFFFFFF, 0x195B5B5B,
				DisplayUtils2.dpToPx(6f), false, true);
		confirmView.setBackground(confirmBackground);
	}

	public final void onBackClick() {
		Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Back");
		dismiss(true);
	}

	protected final DesktopLauncher getLauncher() {
		return launcher;
	}

	protected final void dismiss(boolean animated) {
		if (animated) {
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f);
			ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(popupContent, "scaleX", 1f, 0f);
			ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(popupContent, "scaleY", 1f, 0f);
			AnimatorSet animatorSet = new AnimatorSet();
			// The background fades and the card shrinks to zero together over 200 ms, and the
			// overlay is removed only at the end, so it stays on screen during the animation.
			animatorSet.setInterpolator(Interpolators2.create(0.4f, 0, 0.68f, 0.06f));
			animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
			animatorSet.setDuration(200L);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					removeFromLauncher();
				}
			});
			animatorSet.start();
		} else {
			removeFromLauncher();
		}
	}

	final void removeFromLauncher() {
		launcher.removeOverlay(this);
	}

	final void onBlankClick() {
		Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Blank");
		dismiss(true);
	}

	final void onFeedbackClick() {
		Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Feedback");

		// Opens the feedback screen with launch_from set to 0, then removes the popup at once
		// instead of animating it.
		Intent intent = new Intent(getContext(), FeedbackActivity.class);
		intent.putExtra("launch_from", 0);
		getContext().startActivity(intent);

		dismiss(false);
	}

	final void onCancelClick() {
		Analytics.logEvent("Uninstall_Popups_Disappear", "mClickType", "Cancel");
		dismiss(true);
	}
}
