/*
 * Lock screen that guards this app itself, asking for the stored pattern or PIN according to
 * AppLockProvider's lock type. A correct entry returns RESULT_OK with the current intent and
 * caches the session id. onResume compares that id to finish at once on any later showing in the
 * same session. Wrong entries shake the title lines with one shared animation and count toward the
 * intruder-selfie camera, and onStart clears the count. A small menu offers the forgot-password
 * screen and a toggle for drawing the pattern path.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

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

import android.support.v7.app.ActionBar;
import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.BaseActivity3;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HomePrefs;
import android.support.v7.view.menu.MenuBuilder;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SessionTracker2;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.forgetpassword.ForgetPasswordActivity;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfiePopActivity;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.applock.view.PINIndicatorView;
import com.melnovio.theme.personalized.home.applock.view.PINKeyboardView;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public class SelfLockActivity extends BaseActivity2 implements SnapSurfaceView.PhotoTakenListener {
    TextView titleView;
    TextView subtitleView;
    LockPatternView patternView;
    PINIndicatorView pinIndicator;
    private PINKeyboardView pinKeyboard;
    SnapSurfaceView snapView;
    private ActionMenuView menuView;
    Animation shakeAnimation;
    /**
     * Failed attempts since the last onStart; compared for equality with the selfie trigger count.
     */
    int failCount = 0;
    /**
     * Read from the launching intent only; onNewIntent does not refresh it.
     */
    private boolean forgetHintRequested;
    /**
     * Decides in onKeyDown whether the back key also reaches the default handling.
     */
    private boolean fromFloatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex);
        // Translucent bars let content draw under the status bar, so the content layout is padded
        // down by the status bar height to keep the toolbar below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            Window window = getWindow();
            View decorView = window.getDecorView();
            View contentLayout = decorView.findViewById(R.id.a7w);
            contentLayout.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
        }
        Toolbar toolbar = findViewById(R.id.a7y);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("INTENT_EXTRA_KEY_TOOLBAR_TITLE");
        if (title == null) {
            // Falls back to the default title when the launcher supplies none.
            title = getString(R.string.gz);
        }
        actionBar.setTitle(title);
        // Closing through the toolbar never calls setResult, so the caller gets the activity's
        // default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        snapView = findViewById(R.id.a7x);
        assert snapView != null;
        // Registers for onPhotoTaken and onCameraFailed, which both hide the camera view again.
        snapView.setOnPhotoTakenListener(this);
        patternView = findViewById(R.id.a83);
        pinIndicator = findViewById(R.id.a84);
        pinKeyboard = findViewById(R.id.a85);
        patternView.setLineColor(Color.argb(255, 255, 255, 255));
        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public final void onGestureFinished(int dotCount, String passwrod) {
                // Patterns under four dots are rejected without comparing. A zero-dot gesture only
                // resets the display. One to three dots count as a failed attempt: a three-dot
                // pattern shakes the titles and adds one to failCount.
                if (dotCount < 4) {
                    patternView.setDisplayState(3);
                    if (dotCount > 0){
                        // Whichever failure handler runs first builds the shake animation, and the
                        // pattern and PIN handlers then share it. Its end resets the PIN
                        // indicator, even in pattern mode.
                        if (shakeAnimation == null) {
                            shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
                            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    pinIndicator.resetAfterDelay();
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        // titleView and subtitleView are looked up later in onCreate; this
                        // callback only runs on user input, after onCreate has returned.
                        titleView.startAnimation(shakeAnimation);
                        subtitleView.startAnimation(shakeAnimation);
                        if (AppLockProvider.isIntruderSelfieEnabled()) {
                            failCount ++;
                            // Because the check is equality, the camera fires once, on the exact
                            // failure that reaches the trigger count: with a count of 3, the third
                            // miss shows the camera and the fourth does not.
                            if (failCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                                snapView.setIntrudePackageName(getPackageName());
                                snapView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return;
                }
                if (passwrod.equals(AppLockProvider.getPattern())) {
                    patternView.setDisplayState(2);
                    // The later setResult replaces this one, so the caller receives RESULT_OK
                    // together with the current intent as data.
                    setResult(RESULT_OK);
                    overridePendingTransition(0, R.anim.s);
                    setResult(RESULT_OK, getIntent());
                    // Pending intruder photos are shown after unlocking, in a separate activity
                    // started before this one finishes.
                    if (AppLockProvider.hasPendingIntruderSelfie()) {
                        startActivity(new Intent(SelfLockActivity.this, IntruderSelfiePopActivity.class));
                    }
                    // Storing the session id marks this session as unlocked; onResume finishes any
                    // later lock screen while the ids still match.
                    BaseActivity3.setCachedSessionId(SessionTracker2.getCurrentSessionId());
                    finish();
                } else {
                    // A wrong pattern of four or more dots goes through the same failure steps as
                    // a short one.
                    patternView.setDisplayState(3);
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                pinIndicator.resetAfterDelay();
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    titleView.startAnimation(shakeAnimation);
                    subtitleView.startAnimation(shakeAnimation);
                    if (AppLockProvider.isIntruderSelfieEnabled()) {
                        failCount ++;
                        if (failCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                            snapView.setIntrudePackageName(getPackageName());
                            snapView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.KeyboardClickListener() {
            @Override
            public final void onKeyClicked(int value) {
                // Non-negative values are digits; any negative value deletes the last digit.
                if (value >= 0) {
                    pinIndicator.addDigit(value);
                } else {
                    pinIndicator.removeDigit();
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.PinFinishedListener() {
            @Override
            public final void onPinEntered(String pin) {
                // A matching PIN takes the same unlock steps as a matching pattern.
                if (pin.equals(AppLockProvider.getPin())) {
                    pinIndicator.setIndicatorState(2);
                    setResult(RESULT_OK);
                    overridePendingTransition(0, R.anim.s);
                    setResult(RESULT_OK, getIntent());
                    if (AppLockProvider.hasPendingIntruderSelfie()) {
                        startActivity(new Intent(SelfLockActivity.this, IntruderSelfiePopActivity.class));
                    }
                    BaseActivity3.setCachedSessionId(SessionTracker2.getCurrentSessionId());
                    finish();
                    pinIndicator.resetAfterDelay();
                } else {
                    // A wrong PIN goes through the same failure steps as a wrong pattern.
                    pinIndicator.setIndicatorState(3);
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(SelfLockActivity.this, R.anim.t);
                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                pinIndicator.resetAfterDelay();
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    titleView.startAnimation(shakeAnimation);
                    subtitleView.startAnimation(shakeAnimation);
                    if (AppLockProvider.isIntruderSelfieEnabled()) {
                        failCount ++;
                        if (failCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                            snapView.setIntrudePackageName(getPackageName());
                            snapView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        titleView = findViewById(R.id.a81);
        subtitleView = findViewById(R.id.a82);
        menuView = findViewById(R.id.a7z);
        getMenuInflater().inflate(R.menu.e, menuView.getMenu());
        // The forgot-password item only appears once a security question has been set.
        if (!HomePrefs.isSecurityQuestionSet()){
            menuView.getMenu().findItem(R.id.bi_).setVisible(false);
        }
        ((MenuBuilder) menuView.getMenu()).setCallback(new MenuBuilder.Callback() {
            @Override
            public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                boolean handled = true;
                switch (item.getItemId()) {
                    case R.id.bi_:
                        // Forgot password hands over to ForgetPasswordActivity with the hint flag
                        // and closes this screen.
                        Intent intent = new Intent(SelfLockActivity.this, ForgetPasswordActivity.class)
                                .putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.bia:
                        // Flips the stored setting, applies it to the pattern view and relabels
                        // the item with the same two titles updateMenu uses.
                        AppLockProvider.setPathHidden(!AppLockProvider.isPathHidden());
                        patternView.setPathHide(AppLockProvider.isPathHidden());
                        if (AppLockProvider.isPathHidden()) {
                            item.setTitle(getString(R.string.ii));
                        } else {
                            item.setTitle(getString(R.string.hi));
                        }
                        break;
                    default:
                        // Other items are reported as not handled.
                        handled = false;
                        break;
                }
                return handled;
            }


            @Override
            public final void onMenuModeChange(MenuBuilder menu) {

            }
        });
        // Must follow the inflate above, because updateMenu looks items up in the inflated menu.
        updateMenu();
        Intent intent = getIntent();
        if (intent != null) {
            fromFloatWindow = intent.getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
            forgetHintRequested = intent.getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false);
            // An intent that asks for the forgot-password hint closes this screen right after
            // setup.
            if (forgetHintRequested) {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground starts a fresh failure count and re-reads the lock type,
        // so a lock-type change made elsewhere shows up here.
        failCount = 0;
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes when this session was already unlocked or app lock is turned off; the
        // float-window guide and tip views are removed in either case.
        if (SessionTracker2.getCurrentSessionId() == BaseActivity3.getCachedSessionId() || !AppLockProvider.isAppLockEnabled()) {
            finish();
        }
        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        LauncherFloatWindowManager.getInstance().dismissTipView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (snapView != null) {
            // Releases the camera held by the intruder-selfie view.
            snapView.releaseCamera();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes the success path's setResult return this newest intent.
            setIntent(intent);
            fromFloatWindow = intent.getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
        }
        // Re-reads the lock type for the new launch.
        updateMenu();
        updateViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels and finishes. From a normal launch the key is consumed here; a
        // launch from the float window also passes it to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            if (!fromFloatWindow) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public final void onPhotoTaken() {
        // Either outcome, a photo taken or a camera failure, ends the capture by hiding the camera
        // view.
        snapView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCameraFailed() {
        snapView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void applyStatusBarColor() {
        // A transparent status bar matches the translucent-status flag set in onCreate.
        StatusBarUtils.setStatusBarColorCompat(this, Color.TRANSPARENT);
    }

    /**
     * Shows the path toggle only for pattern lock, titled by the current path setting; lock types
     * other than 101 and 102 leave its visibility as it was. When neither the toggle nor the
     * forgot-password item is visible, the overflow item and the whole menu view are hidden. For
     * example, a PIN lock with no security question leaves no menu at all.
     */
    private void updateMenu() {
        MenuItem lockMenuItem = menuView.getMenu()
                .findItem(R.id.bia);
        // 101: pattern lock, 102: PIN lock
        switch (AppLockProvider.getLockType()) {
            case 101:
                lockMenuItem.setVisible(true);
                if (AppLockProvider.isPathHidden()) {
                    lockMenuItem.setTitle(getString(R.string.ii));
                } else {
                    lockMenuItem.setTitle(getString(R.string.hi));
                }
                break;
            case 102:
                lockMenuItem.setVisible(false);
                break;
        }
        if (!(menuView.getMenu().findItem(R.id.bi_).isVisible() || lockMenuItem.isVisible())) {
            menuView.getMenu().findItem(R.id.bi9).setVisible(false);
            menuView.setVisibility(View.GONE);
        } else {
            menuView.setVisibility(View.VISIBLE);
            menuView.getMenu().findItem(R.id.bi9).setVisible(true);
        }
    }

    /**
     * Shows only the input for the current lock type, with its matching texts; other type values
     * change nothing. This method only switches the hidden path on, never off, which is left to
     * the menu toggle. The PIN indicator is then cleared after a delay.
     */
    private void updateViews() {
        switch (AppLockProvider.getLockType()) {
            case 101:
                patternView.setVisibility(View.VISIBLE);
                pinKeyboard.setVisibility(View.INVISIBLE);
                pinIndicator.setVisibility(View.INVISIBLE);
                titleView.setText(getResources().getString(R.string.hz));
                subtitleView.setText(getResources().getString(R.string.hy));
                break;
            case 102:
                patternView.setVisibility(View.INVISIBLE);
                pinKeyboard.setVisibility(View.VISIBLE);
                pinIndicator.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.i1));
                subtitleView.setText(getResources().getString(R.string.i0));
                break;
        }
        if (AppLockProvider.isPathHidden()) {
            patternView.setPathHide(true);
        }
        pinIndicator.resetAfterDelay();
    }
}
