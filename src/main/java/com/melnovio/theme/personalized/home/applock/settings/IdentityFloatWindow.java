package com.melnovio.theme.personalized.home.applock.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.applock.view.PINIndicatorView;
import com.melnovio.theme.personalized.home.applock.view.PINKeyboardView;

/**
 * PIN or pattern check that can be added directly to the WindowManager as an overlay above other
 * apps.
 */
public class IdentityFloatWindow extends RelativeLayout {
    private boolean attached;
    Animation shakeAnimation;
    IdentitySuccessListener successListener;
    private PINKeyboardView pinKeyboard;
    PINIndicatorView pinIndicator;
    LockPatternView patternView;
    TextView subtitleView;
    TextView titleView;
    Handler handler = new Handler();
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    public interface IdentitySuccessListener {
        void onIdentityVerified();
    }
    public IdentityFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.windowParams = new WindowManager.LayoutParams();
        // Without overlay permission the window falls back to TYPE_TOAST (2005). With permission
        // it uses TYPE_SYSTEM_ERROR before API 26, and TYPE_APPLICATION_OVERLAY from API 26, where
        // the older system types are refused for apps.
        int type = 2005;
        if (OverlayPermissionChecker.canDrawOverlays(context)) {
            if (Build.VERSION.SDK_INT < 26) {
                type = 2010;
            } else {
                type = 2038;
            }
        }
        this.windowParams.type = type;
        this.windowParams.format = PixelFormat.RGBA_8888;
        this.windowParams.screenOrientation = 1;
        if (Build.VERSION.SDK_INT >= 21) {
            this.windowParams.flags = 218629664;
            this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // On API 21 and above the height is set explicitly to the screen height instead of
            // MATCH_PARENT.
            this.windowParams.height = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
            this.windowParams.gravity = Gravity.TOP;
        } else {
            this.windowParams.flags = 16778784;
            this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.windowParams.gravity = Gravity.TOP;
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.a8w);
        this.subtitleView = (TextView) findViewById(R.id.a8x);
        this.patternView = (LockPatternView) findViewById(R.id.a83);
        this.pinIndicator = (PINIndicatorView) findViewById(R.id.a84);
        this.pinKeyboard = (PINKeyboardView) findViewById(R.id.a85);
        this.patternView.setLineColor(Color.argb(179, 255, 255, 255));
        View backButton = findViewById(R.id.a8u);
        backButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                IdentityFloatWindow.this.detachFromWindow();
            }
        });
        this.patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            public final void onGestureFinished(int length, String pattern) {
                // Patterns with fewer than 4 points are rejected before any comparison. A
                // zero-length gesture is marked as an error without the shake.
                if (length < 4) {
                    patternView.setDisplayState(3);
                    if (length > 0) {
                        if (shakeAnimation == null) {
                            // The shake is loaded once and shared by both titles. Its end listener
                            // resets the PIN indicator.
                            shakeAnimation = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.t);
                            shakeAnimation.setAnimationListener(new AnimationEndListener(IdentityFloatWindow.this));
                        }
                        titleView.startAnimation(shakeAnimation);
                        subtitleView.startAnimation(shakeAnimation);
                    }
                } else if (pattern.equals(AppLockProvider.getPattern())) {
                    patternView.setDisplayState(2);
                    // The 200 ms delay lets the success state show before the window closes or the
                    // listener takes over. With no listener, the window removes itself.
                    handler.postDelayed(new Runnable() {
                        public final void run() {
                            if (successListener == null) {
                                IdentityFloatWindow.this.detachFromWindow();
                            } else {
                                successListener.onIdentityVerified();
                            }
                        }
                    }, 200);
                } else {
                    patternView.setDisplayState(3);
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.t);
                        shakeAnimation.setAnimationListener(new AnimationEndListener(IdentityFloatWindow.this));
                    }
                    titleView.startAnimation(shakeAnimation);
                    subtitleView.startAnimation(shakeAnimation);
                }
            }
        });
        this.pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.KeyboardClickListener() {
            public final void onKeyClicked(int keyCode) {
                // A non-negative key code is a digit. Any negative code deletes one digit.
                if (keyCode >= 0) {
                    pinIndicator.addDigit(keyCode);
                } else {
                    pinIndicator.removeDigit();
                }
            }
        });
        this.pinIndicator.setOnPINFinishedListener(new PINIndicatorView.PinFinishedListener() {
            public final void onPinEntered(String pin) {
                if (pin.equals(AppLockProvider.getPin())) {
                    pinIndicator.setIndicatorState(2);
                    handler.postDelayed(new Runnable() {
                        public final void run() {
                            if (successListener == null) {
                                detachFromWindow();
                            } else {
                                successListener.onIdentityVerified();
                            }
                            pinIndicator.resetAfterDelay();
                        }
                    }, 200);
                    return;
                }
                pinIndicator.setIndicatorState(3);
                if (shakeAnimation == null) {
                    shakeAnimation = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.t);
                    shakeAnimation.setAnimationListener(new AnimationEndListener(IdentityFloatWindow.this));
                }
                titleView.startAnimation(shakeAnimation);
                subtitleView.startAnimation(shakeAnimation);
            }
        });
    }

    public void setOnIdentitySuccessListener(IdentitySuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * Guarded by the attached flag, so a repeat call does not add the view twice. The flag is set
     * only after addView succeeds, so a failed add can be retried. The mode is refreshed on each
     * attach, because it may have changed since the last one.
     */
    public final void attachToWindow() {
        if (!this.attached) {
            try {
                this.windowManager.addView(this, this.windowParams);
            } catch (Exception e) {
                ErrorLogger.log(e);
                return;
            }
            updateLockMode();
            this.attached = true;
        }
    }

    /**
     * The flag is cleared only when removal succeeds. After a failure, a later call tries again.
     * Repeat calls on a detached window do nothing.
     */
    public final void detachFromWindow() {
        if (this.attached) {
            try {
                this.windowManager.removeViewImmediate(this);
                this.attached = false;
            } catch (SecurityException e1) {
                ErrorLogger.log(e1);
            } catch (IllegalStateException e2) {
                ErrorLogger.log(e2);
            } catch (IllegalArgumentException e3) {
                ErrorLogger.log(e3);
            }
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // KEYCODE_BACK closes the overlay and is consumed. Down and up events both arrive, but the
        // second detach does nothing.
        if (event.getKeyCode() == 4) {
            detachFromWindow();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void updateLockMode() {
        // 101 shows the pattern view and 102 shows the PIN pad. Other values keep the current
        // visibility and titles.
        switch (AppLockProvider.getLockType()) {
            case 101:
                this.patternView.setVisibility(View.VISIBLE);
                this.pinKeyboard.setVisibility(View.INVISIBLE);
                this.pinIndicator.setVisibility(View.INVISIBLE);
                this.titleView.setText(getResources().getString(R.string.hz));
                this.subtitleView.setText(getResources().getString(R.string.hy));
                break;
            case 102:
                this.patternView.setVisibility(View.INVISIBLE);
                this.pinKeyboard.setVisibility(View.VISIBLE);
                this.pinIndicator.setVisibility(View.VISIBLE);
                this.titleView.setText(getResources().getString(R.string.i1));
                this.subtitleView.setText(getResources().getString(R.string.i0));
                break;
        }
        // Path hiding follows the current setting on every update.
        this.patternView.setPathHide(AppLockProvider.isPathHidden());
        this.pinIndicator.resetAfterDelay();
    }
}
