/*
 * Finishes with RESULT_OK once the user matches the stored pattern or PIN, and with
 * RESULT_CANCELED on back or toolbar navigation. onCreate wires the pattern view, the PIN keyboard
 * feeding the PIN indicator, and the overflow menu. onStart and onNewIntent call updateLockViews,
 * which shows whichever input the current lock type (101 or 102) needs. A correct entry stores the
 * current session id in SafeBoxHelper, which onResume compares against. A wrong entry shakes both
 * text views, and the shared ShakeAnimationListener resets the PIN indicator when the shake ends.
 */
package com.melnovio.theme.personalized.home.safebox.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.BaseLockActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HomePrefs;
import android.support.v7.view.menu.MenuBuilder;
import com.melnovio.theme.personalized.home.SafeBoxHelper;
import com.melnovio.theme.personalized.home.SessionTracker2;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.forgetpassword.ForgetPasswordActivity;
import com.melnovio.theme.personalized.home.applock.lockscreen.SnapSurfaceView;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.applock.view.PINIndicatorView;
import com.melnovio.theme.personalized.home.applock.view.PINKeyboardView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * Lock screen for the safe box. It accepts either the stored pattern or the stored PIN, depending
 * on AppLockProvider.getLockType(). Success is remembered for the current session, so later resumes
 * in that session close this screen without asking again.
 */
public class SelfLockActivity extends BaseLockActivity implements
		SnapSurfaceView.PhotoTakenListener {
	LockPatternView patternView;
	PINIndicatorView pinIndicator;
	private PINKeyboardView pinKeyboard;
	TextView titleText;
	TextView subtitleText;
	private ActionMenuView menuView;
	Animation shakeAnimation;
	private boolean launchedFromFloatWindow;
	private SnapSurfaceView snapSurfaceView;
	private int failedAttempts = 0;
	private boolean popForgetPasswordHint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex);

		// Translucent status and navigation bars let the layout draw behind the status bar, so the
		// content root is padded down by the status bar height to keep it visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			View contentView = getWindow().getDecorView().findViewById(R.id.a7w);
			contentView.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.a7y);
		this.setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.a5n);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		snapSurfaceView = (SnapSurfaceView) findViewById(R.id.a7x);
		// Only checked when Java assertions are enabled; otherwise a missing view fails at the
		// next line with a NullPointerException.
		assert snapSurfaceView != null;
		snapSurfaceView.setOnPhotoTakenListener(this);

		patternView = (LockPatternView) findViewById(R.id.a83);
		pinIndicator = (PINIndicatorView) findViewById(R.id.a84);
		pinKeyboard = (PINKeyboardView) findViewById(R.id.a85);

		patternView.setLineColor(Color.argb(255, 255, 255, 255));
		patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
					@Override
					public void onGestureFinished(int eventType, String inputEncodeString) {
						// Event types below 4 never compare the input with the stored pattern.
						// Type 0 only shows display state 3, while types 1 to 3 also shake the
						// texts and count as a failed attempt.
						if (eventType < 4) {
							patternView.setDisplayState(3);
							if (eventType > 0) {
								// The shake animation is loaded once and reused by all three
								// failure paths (pattern error, pattern mismatch, wrong PIN).
								if (shakeAnimation == null) {
									shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
									shakeAnimation.setAnimationListener(new ShakeAnimationListener(SelfLockActivity.this));
								}
								// titleText and subtitleText are assigned later in onCreate; this
								// works because the listeners only read them when a gesture or PIN
								// finishes.
								titleText.startAnimation(shakeAnimation);
								subtitleText.startAnimation(shakeAnimation);
								onAttemptFailed();
							}
						} else if (inputEncodeString.equals(AppLockProvider.getPattern())) {
							patternView.setDisplayState(2);
							SelfLockActivity.this.setResult(RESULT_OK);
							SelfLockActivity.this.overridePendingTransition(0, R.anim.s);
							setResult(RESULT_OK, getIntent());
							// Recording the session id is what lets onResume close this screen on
							// later resumes within the same session.
							SafeBoxHelper.setUnlockedSessionId(SessionTracker2.getCurrentSessionId());
							finish();
						} else {
							patternView.setDisplayState(3);
							if (shakeAnimation == null) {
								shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
								shakeAnimation.setAnimationListener(new ShakeAnimationListener(SelfLockActivity.this));
							}
							titleText.startAnimation(shakeAnimation);
							subtitleText.startAnimation(shakeAnimation);
							onAttemptFailed();
						}
					}
				}
		);

		pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.KeyboardClickListener() {
			@Override
			public void onKeyClicked(int which) {
				// Non-negative values are digits appended to the indicator; any negative value
				// removes the last digit.
				if (which >= 0) {
					pinIndicator.addDigit(which);
				} else {
					pinIndicator.removeDigit();
				}
			}
		});

		pinIndicator.setOnPINFinishedListener(new PINIndicatorView.PinFinishedListener() {
			@Override
			public void onPinEntered(String pin) {
				// Compared as strings, so a PIN such as "0123" keeps its leading zero.
				if (pin.equals(AppLockProvider.getPin())) {
					pinIndicator.setIndicatorState(2);
					SelfLockActivity.this.setResult(RESULT_OK);
					SelfLockActivity.this.overridePendingTransition(0, R.anim.s);
					setResult(RESULT_OK, getIntent());
					SafeBoxHelper.setUnlockedSessionId(SessionTracker2.getCurrentSessionId());
					finish();
					pinIndicator.resetAfterDelay();
				} else {
					pinIndicator.setIndicatorState(3);
					if (shakeAnimation == null) {
						shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
						shakeAnimation.setAnimationListener(new ShakeAnimationListener(SelfLockActivity.this));
					}
					titleText.startAnimation(shakeAnimation);
					subtitleText.startAnimation(shakeAnimation);
					onAttemptFailed();
				}
			}
		});

		titleText = (TextView) findViewById(R.id.a81);
		subtitleText = (TextView) findViewById(R.id.a82);
		menuView = (ActionMenuView) findViewById(R.id.a7z);
		getMenuInflater().inflate(R.menu.e, menuView.getMenu());
		// Hides the forget-password entry when no security question exists; updateMenu, called
		// below, hides it again in every case.
		if (!HomePrefs.isSecurityQuestionSet()) {
			MenuItem forgetPasswordItem = menuView.getMenu().findItem(R.id.bi_);
			forgetPasswordItem.setVisible(false);
		}

		((MenuBuilder) menuView.getMenu()).setCallback(new MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
				boolean eat = false;
				switch (item.getItemId()) {
					case R.id.bi_: {
						eat = true;
						// The forget-password flow replaces this screen, which finishes without
						// setting a result.
						Intent intent = new Intent(SelfLockActivity.this,
								ForgetPasswordActivity.class).putExtra(
								"INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG",
								true);
						startActivity(intent);
						finish();
						break;
					}
					case R.id.bia: {
						eat = true;
						// The flag is flipped and re-read from AppLockProvider, so the pattern
						// view and the item title both follow the stored value.
						AppLockProvider.setPathHidden(!AppLockProvider.isPathHidden());
						patternView.setPathHide(AppLockProvider.isPathHidden());
						if (AppLockProvider.isPathHidden()) {
							item.setTitle(getString(R.string.ii));
						} else {
							item.setTitle(getString(R.string.hi));
						}
						break;
					}
				}
				// True only for the two items handled here; other items fall back to the default
				// menu handling.
				return eat;
			}

			@Override
			public void onMenuModeChange(MenuBuilder menu) {

			}
		});

		updateMenu();

		Intent intent = getIntent();
		if (intent != null) {
			// If the intent carries the forget-password hint flag, the screen closes as soon as it
			// is created.
			launchedFromFloatWindow = intent.getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
			popForgetPasswordHint = intent.getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false);
			if (popForgetPasswordHint) {
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The attempt count starts again from zero each time the screen becomes visible.
		failedAttempts = 0;
		updateLockViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes at once if this session was already unlocked here or no password is set; the
		// float-window calls below still run before the finish takes effect.
		if (SessionTracker2.getCurrentSessionId() == SafeBoxHelper.getUnlockedSessionId() || !AppLockProvider.isPasswordSet()) {
			finish();
		}

		// The launcher float window is disabled and hidden while the lock is in front.
		LauncherFloatWindowManager.getInstance().setEnabled(false);
		LauncherFloatWindowManager.getInstance().onHide();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the camera used by the snap view when the activity goes away.
		if (snapSurfaceView != null) {
			snapSurfaceView.releaseCamera();
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if (newIntent != null) {
			// Replacing the stored intent makes the later setResult(RESULT_OK, getIntent()) return
			// the newest intent's extras.
			setIntent(newIntent);
			launchedFromFloatWindow = newIntent.getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
		}
		updateMenu();
		updateLockViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();

			// Back always cancels and finishes, but the key event is passed on to the base class
			// only when launched from the float window.
			if (!launchedFromFloatWindow) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { }

	@Override
	public final void onPhotoTaken() {
		// The snap view is hidden once it has either taken its photo or failed to open the camera.
		snapSurfaceView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onCameraFailed() {
		snapSurfaceView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void applyStatusBarColor() {
		ActivityUtils.setStatusBarColorCompat(this, Color.TRANSPARENT);
	}

	@Override
	protected final boolean isLockEnabled() {
		// The lock applies only while a password exists, the same condition onResume uses to close
		// the screen.
		return AppLockProvider.isPasswordSet();
	}

	/**
	 * Updates the overflow menu.
	 * <p>
	 * The path-hide toggle is shown only for pattern locks, the "Forget Password"
	 * option is hidden, and the menu itself is hidden when no option is visible.
	 */
	private void updateMenu() {
		// Lock type 101 shows the path-hide toggle with a title matching the stored flag, 102
		// hides it, and any other value leaves its visibility unchanged.
		final MenuItem trackItem = menuView.getMenu().findItem(R.id.bia);
		int lockType = AppLockProvider.getLockType();
		switch (lockType) {
			case 101:
				trackItem.setVisible(true);
				if (AppLockProvider.isPathHidden()) {
					trackItem.setTitle(getString(R.string.ii));
				} else {
					trackItem.setTitle(getString(R.string.hi));
				}
				break;
			case 102:
				trackItem.setVisible(false);
				break;
			default:
				break;
		}

		final MenuItem forgetPasswordItem = menuView.getMenu().findItem(R.id.bi_);
		forgetPasswordItem.setVisible(false);

		// Since the forget-password item was just hidden, the menu and its bi9 item are shown only
		// when the path-hide toggle is visible, that is, for lock type 101.
		if (forgetPasswordItem.isVisible() || trackItem.isVisible()) {
			menuView.setVisibility(View.VISIBLE);
			menuView.getMenu().findItem(R.id.bi9).setVisible(true);
		} else {
			menuView.getMenu().findItem(R.id.bi9).setVisible(false);
			menuView.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between the pattern view (type 101) and the PIN keyboard plus indicator (type 102),
	 * with matching title and subtitle; other types change no views or texts.
	 */
	private void updateLockViews() {
		int lockType = AppLockProvider.getLockType();
		switch (lockType) {
			case 101:
				patternView.setVisibility(View.VISIBLE);
				pinKeyboard.setVisibility(View.INVISIBLE);
				pinIndicator.setVisibility(View.INVISIBLE);
				titleText.setText(getResources().getString(R.string.hz));
				subtitleText.setText(getResources().getString(
								R.string.hy));
				break;
			case 102:
				patternView.setVisibility(View.INVISIBLE);
				pinKeyboard.setVisibility(View.VISIBLE);
				pinIndicator.setVisibility(View.VISIBLE);
				titleText.setText(getResources().getString(R.string.i1));
				subtitleText.setText(getResources().getString(R.string.i0));
				break;
			default:
				break;
		}

		// Only turns path hiding on; turning it off is left to the menu toggle.
		if (AppLockProvider.isPathHidden()) {
			patternView.setPathHide(true);
		}
		// Clears any half-typed PIN left over from before the screen was restarted or re-launched.
		pinIndicator.resetAfterDelay();
	}

	static void onAttemptFailed() {
	}
}
