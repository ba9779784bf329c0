/*
 * Shows a lock screen that asks for the user's pattern or PIN before the protected app named by
 * packageName can be used. The constructor prepares WindowManager parameters so the view can be
 * added as its own overlay window. onFinishInflate wires the pattern and PIN inputs, the options
 * menu and the presentation pager. A correct entry resets the fail count in AppLockMonitor after
 * 200 ms, then calls the unlock listener or releases the view. A wrong entry plays the lock
 * animation and counts toward the intruder camera. release tears down only while the shown flag is
 * true: it removes the window or posts the dismiss event, logs whether ads were paged, drops ad
 * pages and frees the camera.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.forgetpassword.ForgetPasswordActivity;
import com.melnovio.theme.personalized.home.applock.settings.AppLockSettingActivity;
import com.melnovio.theme.personalized.home.applock.settings.IdentityActivity;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.applock.view.PINIndicatorView;
import com.melnovio.theme.personalized.home.applock.view.PINKeyboardView;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppLockMonitor;
import com.melnovio.theme.personalized.home.FloatWindowCallback;
import com.melnovio.theme.personalized.home.IdentityFromActivityListener;
import com.melnovio.theme.personalized.home.AdPagerAdapter;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens to its own SnapSurfaceView so the camera view can be hidden again after a photo or a
 * camera failure.
 */
public class AppLockFloatWindow extends RelativeLayout implements SnapSurfaceView.PhotoTakenListener {
    private IdentityFloatWindow identityWindow;
    public PresentationPanelArea panelArea;
    public ImageView appIcon;
    SnapSurfaceView snapView;
    public ImageView backgroundView;
    public CharSequence label;
    public PINIndicatorView pinIndicator;
    public TextView titleView;
    public ViewGroup passwordContainer;
    private View menuAnchor;
    public PINKeyboardView pinKeyboard;
    public ViewGroup adContainer;
    public ImageView thumbnailView;

    private OptionsMenu optionsMenu;
    public LockPatternView patternView;
    private View menuButton;

    Animation lockAnimation;
    private View coverView;
    UnlockListener unlockListener;
    public TextView subtitleView;

    public String packageName;

    /**
     * Compared with equality to the trigger count and never reset here. With a trigger of 3, the
     * camera appears on the third wrong entry, and the fourth does not match again.
     */
    public int failedAttempts = 0;
    /**
     * Delays each successful unlock by 200 ms.
     */
    Handler handler = new Handler();
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    /**
     * Gates release, which clears it only after every teardown step has run.
     */
    public AtomicBoolean shown;

    /**
     * Builds one LayoutParams object that serves both for an overlay window and, through
     * getWindowParam, as layout params inside AppLockFloatActivity.
     */
    public AppLockFloatWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.type = getFloatWindowType();
        this.windowParams.format = PixelFormat.RGBA_8888;
        this.windowParams.screenOrientation = 1;
        // On API 21 and later the height is the screen height in pixels from DisplayUtils2 rather
        // than MATCH_PARENT, and the flags differ between the two branches.
        if (Build.VERSION.SDK_INT >= 21) {
            this.windowParams.flags = 218629672;
            this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.windowParams.height = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
            this.windowParams.gravity = Gravity.TOP;
        } else {
            this.windowParams.flags = 16778792;
            this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.windowParams.gravity = Gravity.TOP;
        }
        this.shown = new AtomicBoolean();
    }

    // Picks the overlay window type allowed on the running platform version.
    private int getFloatWindowType() {
        // Begins with the API 19+ value or the older one. API 26+ always gets 2038. Below 23, or
        // on 23–25 with overlay permission, the value becomes 2010. For example, API 24 without
        // permission keeps 2005, API 24 with permission gets 2010, and API 18 gets 2010.
        int i = Build.VERSION.SDK_INT >= 19 ? 2005 : 2002;
        if (Build.VERSION.SDK_INT >= 26) {
            i = 2038;
        } else if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContext.getAppContext())) {
            i = 2010;
        }
        return i;
    }

    /**
     * Runs once the layout is inflated and binds every child field by ID. The pattern, PIN, menu
     * and pager listeners all read these fields, so nothing else here works before inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.backgroundView = (ImageView) findViewById(R.id.a8h);
        this.coverView = findViewById(R.id.a8i);
        this.snapView = (SnapSurfaceView) findViewById(R.id.a7x);
        this.snapView.setOnPhotoTakenListener(this);
        this.adContainer = (ViewGroup) findViewById(R.id.a8j);
        this.thumbnailView = (ImageView) findViewById(R.id.a8k);
        this.titleView = (TextView) findViewById(R.id.a8l);
        this.passwordContainer = (ViewGroup) findViewById(R.id.a8m);
        this.appIcon = (ImageView) findViewById(R.id.a8n);
        this.subtitleView = (TextView) findViewById(R.id.a8o);
        this.patternView = (LockPatternView) findViewById(R.id.a83);
        this.pinIndicator = (PINIndicatorView) findViewById(R.id.a84);
        this.pinKeyboard = (PINKeyboardView) findViewById(R.id.a85);
        // Semi-transparent white, with alpha 179 of 255, for the drawn pattern path.
        this.patternView.setLineColor(Color.argb(179, 255, 255, 255));
        this.patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            // A gesture of 1–3 points shows the error state, animates and counts a failure. A
            // gesture of zero points shows the error state but neither animates nor counts.
            @Override
            public final void onGestureFinished(int i, String pattern) {
                // Patterns shorter than four points are rejected outright.
                if (i < 4) {
                    AppLockFloatWindow.this.patternView.setDisplayState(3);
                    if (i > 0) {
                        showLockAnimation();
                        recordFailedAttempt();
                        return;
                    }
                    return;
                }
                // A match shows state 2 and defers the unlock for 200 ms. Only a mismatch of four
                // or more points reaches the error path below.
                if (pattern.equals(AppLockProvider.getPattern())) {
                    AppLockFloatWindow.this.patternView.setDisplayState(2);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AppLockMonitor.getInstance().resetFailCount(AppLockFloatWindow.this.packageName);
                            // Without a listener the view releases itself. With one, the listener
                            // handles the unlock and the view is not released here.
                            if (AppLockFloatWindow.this.unlockListener == null) {
                                AppLockFloatWindow.this.release();
                            } else {
                                AppLockFloatWindow.this.unlockListener.onUnlocked(AppLockFloatWindow.this.packageName);
                            }
                        }
                    }, 200);
                    return;
                }
                AppLockFloatWindow.this.patternView.setDisplayState(3);
                showLockAnimation();
                recordFailedAttempt();
            }
        });
        this.pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.KeyboardClickListener() {
            @Override
            public final void onKeyClicked(int i) {
                // Negative key codes mean delete.
                if (i >= 0) {
                    AppLockFloatWindow.this.pinIndicator.addDigit(i);
                } else {
                    AppLockFloatWindow.this.pinIndicator.removeDigit();
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.PinFinishedListener() {
            // Called with the full entered PIN, which is compared with the stored PIN. The outcome
            // mirrors the pattern path: state 2 and a delayed unlock, or state 3, the animation
            // and a counted failure.
            @Override
            public final void onPinEntered(String pin) {
                if (pin.equals(AppLockProvider.getPin())) {
                    AppLockFloatWindow.this.pinIndicator.setIndicatorState(2);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AppLockMonitor.getInstance().resetFailCount(AppLockFloatWindow.this.packageName);
                            if (AppLockFloatWindow.this.unlockListener == null) {
                                AppLockFloatWindow.this.release();
                            } else {
                                AppLockFloatWindow.this.unlockListener.onUnlocked(AppLockFloatWindow.this.packageName);
                            }
                            // Runs after the unlock callback in the same delayed task.
                            AppLockFloatWindow.this.pinIndicator.resetAfterDelay();
                        }
                    }, 200);
                    return;
                }
                AppLockFloatWindow.this.pinIndicator.setIndicatorState(3);
                showLockAnimation();
                recordFailedAttempt();
            }
        });
        this.menuAnchor = findViewById(R.id.a8r);
        // Built with the application context. Whether the forgot-password item is shown is decided
        // only at construction time.
        this.optionsMenu = new OptionsMenu(AppContext.getAppContext(), this.menuAnchor);
        this.menuButton = findViewById(R.id.a8q);
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_App_Unlock_Menu_Click");
                AppLockFloatWindow.this.optionsMenu.show();
            }
        });
        this.menuButton.setVisibility(View.VISIBLE);
        this.panelArea = (PresentationPanelArea) findViewById(R.id.a8p);
        this.panelArea.setFocusable(false);
        PresentationPanelArea panelArea = this.panelArea;
        Context appContext = AppContext.getAppContext();
        panelArea.pageListener = new PresentationPanelArea.PageChangeListener() {
            // Cross-fades between page 0 and page 1, and only while the ad container is visible.
            // At an offset of 0.25 the password panel has alpha 0.75 and the ad container 0.25.
            @Override
            public final void onPageScrolled(int position, float positionOffset) {
                if (position == 0 && AppLockFloatWindow.this.adContainer.getVisibility() == View.VISIBLE) {
                    AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.passwordContainer, 1.0f - positionOffset);
                    AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.adContainer, positionOffset);
                }
            }

            // Snaps the fade to an end state: page 0 shows only the password panel, and any other
            // page shows only the ad container.
            @Override
            public final void onPageSelected(int position) {
                if (AppLockFloatWindow.this.adContainer.getVisibility() == View.VISIBLE) {
                    if (position == 0) {
                        AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.adContainer, 0.0f);
                        AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.passwordContainer, 1.0f);
                        return;
                    }
                    AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.adContainer, 1.0f);
                    AppLockFloatWindow.setViewAlpha(AppLockFloatWindow.this.passwordContainer, 0.0f);
                }
            }
        };
        // Finishes the panel's pager setup from here by writing its fields directly: scroller,
        // adapter, margins and listeners.
        panelArea.viewPager = (ViewPager) panelArea.findViewById(R.id.awe);
        try {
            // Replace the pager's private scroller to control the paging speed.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            // If the reflection fails, the error is logged and the pager keeps its default
            // scroller.
            f.set(panelArea.viewPager, new PresentationPanelArea.FixedSpeedScroller(appContext, PresentationPanelArea.decelerateInterpolator));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        panelArea.adapter = new AdPagerAdapter(appContext);
        panelArea.viewPager.setAdapter(panelArea.adapter);
        panelArea.viewPager.setOverScrollMode(2);
        // Keeps two pages on each side of the current page alive.
        panelArea.viewPager.setOffscreenPageLimit(2);
        panelArea.viewPager.setPageMargin(panelArea.getResources().getDimensionPixelSize(R.dimen.dc));
        panelArea.viewPager.setOnTouchListener(new PresentationPanelArea$2(panelArea));
        panelArea.appIcon = (ImageView) panelArea.findViewById(R.id.awd);
        panelArea.viewPager.setOnPageChangeListener(new PresentationPanelArea$3(panelArea));
    }

    private void showLockAnimation() {
        // Loaded once and then reused. Each time it ends it calls resetAfterDelay on the PIN
        // indicator, including after a wrong pattern.
        if (this.lockAnimation == null) {
            this.lockAnimation = AnimationUtils.loadAnimation(AppContext.getAppContext(), R.anim.t);
            this.lockAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    AppLockFloatWindow.this.pinIndicator.resetAfterDelay();
                }
            });
        }
        // Picks the target by pager state. On page 0 it animates the panel's app icon, if one
        // exists. Otherwise it animates the ad container when that is visible, else the password
        // panel.
        if (this.panelArea.getAdsPagerCurrentItem() == 0) {
            PresentationPanelArea presentationPanelArea = this.panelArea;
            Animation animation = this.lockAnimation;
            if (presentationPanelArea.appIcon != null) {
                presentationPanelArea.appIcon.startAnimation(animation);
            }
        } else if (this.adContainer.getVisibility() == View.VISIBLE) {
            this.adContainer.startAnimation(this.lockAnimation);
        } else {
            this.passwordContainer.startAnimation(this.lockAnimation);
        }
    }

    // Shows the intruder camera once the configured number of failed attempts is reached.
    private void recordFailedAttempt() {
        // Failures are counted only while the intruder selfie is enabled.
        if (AppLockProvider.isIntruderSelfieEnabled()) {
            this.failedAttempts++;
            if (this.failedAttempts == AppLockProvider.getIntruderSelfieTriggerCount()) {
                this.snapView.setIntrudePackageName(this.packageName);
                this.snapView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnUnlockSuccessListener(UnlockListener callback) {
        this.unlockListener = callback;
    }

    public final void resetOptionsMenu() {
        this.optionsMenu = new OptionsMenu(AppContext.getAppContext(), this.menuAnchor);
    }

    /**
     * Teardown order matters. If removeViewImmediate throws, the method logs and returns with
     * shown still true, so no other step runs and a later call can try again.
     */
    public final void release() {
        if (this.shown.get()) {
            // With overlay permission the view is its own window. Without it, the view lives in
            // AppLockFloatActivity, which finishes when the dismiss topic is posted.
            if (OverlayPermissionChecker.canDrawOverlays(getContext())) {
                try {
                    this.windowManager.removeViewImmediate(this);
                } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                    ErrorLogger.log(e);
                    return;
                }
            } else {
                EventBus.post(AppLockFloatActivity.dismissEvent);
            }
            // Analytics pair "type" = "Ad" when any pager page is an AdItem, otherwise "No Ad".
            // The scan stops at the first AdItem.
            String[] strArr = new String[2];
            strArr[0] = "type";
            Iterator<AdPagerAdapter.PagerItem> iterator = this.panelArea.adapter.pages.iterator();
            boolean hasAd = false;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next() instanceof AdPagerAdapter.AdItem) {
                    hasAd = true;
                    break;
                }
            }

            strArr[1] = hasAd ? "Ad" : "No Ad";
            Analytics.logEvent("AppLock_App_Unlock_Show", true, strArr);
            // Closes an identity window the options menu may have opened.
            IdentityFloatWindow identityFloatWindow = identityWindow;
            if (identityFloatWindow != null) {
                identityFloatWindow.detachFromWindow();
            }
            AdPagerAdapter pagerAdapter = this.panelArea.adapter;
            new StringBuilder("releaseNativeAd() displayCards.size() = ").append(pagerAdapter.pages.size());
            // Ad items are collected first and removed after the loop, because removing from pages
            // inside the for-each would throw ConcurrentModificationException. Each ad view is
            // released before its page is dropped.
            List adItems = new ArrayList();
            for (AdPagerAdapter.PagerItem item : pagerAdapter.pages) {
                if (item instanceof AdPagerAdapter.AdItem) {
                    ((AdPagerAdapter.AdItem) item).adView.release();
                    adItems.add(item);
                }
            }
            pagerAdapter.pages.removeAll(adItems);
            pagerAdapter.notifyDataSetChanged();
            this.shown.set(false);
            if (this.snapView != null) {
                this.snapView.releaseCamera();
            }

            PresentationPanelArea.release();
        }
    }

    /**
     * Returns the same object the constructor filled in, which AppLockFloatActivity passes to
     * addView.
     */
    ViewGroup.LayoutParams getWindowParam() {
        return this.windowParams;
    }

    @Override
    public final void onPhotoTaken() {
        this.snapView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCameraFailed() {
        this.snapView.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks in AppLockMonitor's color cache first, then falls back to getAppColor. A result of 0
     * means no app color: the resource color is used and the cover view is hidden. Any other value
     * shows the cover.
     */
    public Drawable getBackgroundCoverDrawable() {
        AppLockMonitor loader = AppLockMonitor.getInstance();
        String name = this.packageName;
        Integer num = loader.colorCache.get(name);
        int intValue = num == null ? loader.getAppColor(name) : num;
        if (intValue == 0) {
            intValue = AppContext.getAppContext().getResources().getColor(R.color.ay);
            this.coverView.setVisibility(View.INVISIBLE);
        } else {
            this.coverView.setVisibility(View.VISIBLE);
        }
        return new ColorDrawable(intValue);
    }

    /**
     * Returns null, after logging, if the package is not installed or the lookup fails.
     */
    public Drawable getProtectedAppIcon() {
        try {
            return AppContext.getAppContext().getPackageManager().getApplicationIcon(this.packageName);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Same lookup as getProtectedAppIcon, including the null result on failure.
     */
    public Drawable getPanelAppIcon() {
        try {
            return AppContext.getAppContext().getPackageManager().getApplicationIcon(this.packageName);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public CharSequence getPanelAppName() {
        return AppEnvironment.getInstance().labelLoader.getLabel(this.packageName);
    }

    /**
     * Callers pass passwordContainer and adContainer, so a null view would throw here.
     */
    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Popup menu whose items are all wired in the constructor. show refreshes only the visibility
     * toggle's text and whether that item is visible.
     */
    public final class OptionsMenu {
        View anchorView;
        PopupWindow popup;
        View visibilityItem;
        TextView toggleText;

        public OptionsMenu(Context context, View view) {
            this.anchorView = view;
            popup = new PopupWindow(View.inflate(context, R.layout.ps, null), -2, -2, true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            View forgotPasswordItem = popup.getContentView().findViewById(R.id.b7s);
            // The forgot-password item appears only when a security question is set.
            if (!HomePrefs.isSecurityQuestionSet()) {
                forgotPasswordItem.setVisibility(View.GONE);
            } else {
                forgotPasswordItem.setVisibility(View.VISIBLE);
                forgotPasswordItem.setOnClickListener(new View.OnClickListener() {
                    // Started from the application context, with extras asking it to show the hint
                    // dialog and marking a launch from the float window.
                    @Override
                    public final void onClick(View view) {
                        Analytics.logEvent("AppLock_App_Unlock_Menu_Settings", new String[]{"type", "Forgot password"});
                        AppContext.getAppContext().startActivity(new Intent(AppContext.getAppContext(), ForgetPasswordActivity.class).putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true).putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true).addFlags(335544320));
                        popup.dismiss();
                    }
                });
            }
            visibilityItem = popup.getContentView().findViewById(R.id.b7t);
            visibilityItem.setOnClickListener(new View.OnClickListener() {
                // Flips the stored path-hidden setting and the live pattern view together. The
                // toggle text is set to the same string show() uses for the new state.
                @Override
                public final void onClick(View view) {
                    if (AppLockProvider.isPathHidden()) {
                        AppLockProvider.setPathHidden(false);
                        patternView.setPathHide(false);
                        toggleText.setText(AppContext.getAppContext().getString(R.string.hi));
                        Analytics.logEvent("AppLock_App_Unlock_Menu_Settings", new String[]{"type", "Visible"});
                    } else {
                        AppLockProvider.setPathHidden(true);
                        patternView.setPathHide(true);
                        toggleText.setText(AppContext.getAppContext().getString(R.string.ii));
                        Analytics.logEvent("AppLock_App_Unlock_Menu_Settings", new String[]{"type", "Invisible"});
                    }
                    popup.dismiss();
                }
            });
            // Assigned before any click can happen, so the toggle listener above always finds it
            // set.
            toggleText = (TextView) popup.getContentView().findViewById(R.id.b7u);
            popup.getContentView().findViewById(R.id.b7v).setOnClickListener(new View.OnClickListener() {
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
                // context, not an activity.
                @Override
                public final void onClick(View view) {
                    Analytics.logEvent("AppLock_App_Unlock_Menu_Settings", new String[]{"type", "Re-Lock Settings"});
                    AppContext.getAppContext().startActivity(new Intent(AppContext.getAppContext(), AppLockSettingActivity.class).putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    OptionsMenu.this.popup.dismiss();
                }
            });
            // Uses the inner UnlockListener class, not the outer interface of the same name.
            popup.getContentView().findViewById(R.id.b7w).setOnClickListener(new UnlockListener());
        }

        /** "Don't lock this app": confirms identity, then unlocks the app. */
        public final class UnlockListener implements View.OnClickListener {
            public final OptionsMenu menu = OptionsMenu.this;

                /**
                 * The popup is dismissed at once in both branches, and identity confirmation
                 * continues on its own.
                 */
                @Override
                public final void onClick(View v) {
                    EventListener fromActivityListener;
                    Analytics.logEvent("AppLock_App_Unlock_Menu_Settings", new String[]{"type", "Don't Lock This App"});
                    // Confirm identity in an overlay when allowed, otherwise through an activity.
                    if (OverlayPermissionChecker.canDrawOverlays(AppLockFloatWindow.this.getContext())) {
                        AppLockFloatWindow.this.identityWindow = (IdentityFloatWindow) View.inflate(AppContext.getAppContext(), R.layout.f3, null);
                        AppLockFloatWindow.this.identityWindow.setOnIdentitySuccessListener(new FloatWindowCallback(this));
                        AppLockFloatWindow.this.identityWindow.attachToWindow();
                    } else {
                        ActivityLauncher.launch(AppContext.getAppContext(), new Intent(AppContext.getAppContext(), IdentityActivity.class));
                        fromActivityListener = new IdentityFromActivityListener(this);
                        // The done listener removes both itself and the success listener, so each
                        // pair lives for only one identity round.
                        EventBus.register("identity_success_from_activity", fromActivityListener);
                        EventBus.register("identity_done_from_activity", new EventListener() {
                            @Override
                            public final void onEvent(String topic, Event evt) {
                                EventBus.unregister(this);
                                EventBus.unregister(fromActivityListener);
                            }
                        });
                    }
                    popup.dismiss();
                }
        }

        /**
         * Reads the setting on every showing. The visibility item is shown only for lock type 101
         * and hidden for 102, and any other type leaves it as it was.
         */
        public void show() {
            if (AppLockProvider.isPathHidden()) {
                this.toggleText.setText(AppContext.getAppContext().getString(R.string.ii));
            } else {
                this.toggleText.setText(AppContext.getAppContext().getString(R.string.hi));
            }
            switch (AppLockProvider.getLockType()) {
                case 101:
                    this.visibilityItem.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    this.visibilityItem.setVisibility(View.GONE);
                    break;
            }
            // Shifts the popup 180 dp to the left of the anchor, converted to pixels.
            this.popup.showAsDropDown(this.anchorView, -DisplayUtils2.dpToPx(180.0f), 0);
        }

        /**
         * Lets the static unlockApp reach the outer view from a menu reference.
         */
        private AppLockFloatWindow getWindow() {
            return AppLockFloatWindow.this;
        }

    }

        /**
         * Removes the lock for this package through AppLockProvider, releases the lock view,
         * closes any identity window, then shows a toast. release already detaches the identity
         * window while shown, and the extra detach here also covers the case where release
         * returned early.
         */
        public static void unlockApp(OptionsMenu optionsMenu) {
            AppLockProvider.unlockApp(optionsMenu.getWindow().packageName);
            optionsMenu.getWindow().release();
            IdentityFloatWindow identityFloatWindow = optionsMenu.getWindow().identityWindow;
            if (identityFloatWindow != null) {
                identityFloatWindow.detachFromWindow();
            }
            Toast.makeText(AppContext.getAppContext(), R.string.fl, 0).show();
        }

    /**
     * Once set, the view does not release itself on a correct entry, and the receiver gets the
     * unlocked package name.
     */
    public interface UnlockListener {
        void onUnlocked(String packageName);
    }
}
