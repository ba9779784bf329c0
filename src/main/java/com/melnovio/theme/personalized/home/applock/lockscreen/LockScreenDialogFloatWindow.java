/*
 * Builds a lock-screen alert view that shows itself as a system overlay window or, without overlay
 * permission, through LockScreenDialogFloatActivity. The constructor prepares dimmed,
 * non-focusable window params, and setDialogContent fills in the texts and routes button clicks to
 * an ActionListener. show and hide then attach and detach the view. The attached flag turns
 * repeated show or hide calls into no-ops, and overlayShown remembers which route show took so
 * that hide reverses the same one.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.BaseAlertView;
import com.melnovio.theme.personalized.home.ColorStyle;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.LockScreenDialogCancelListener;
import com.melnovio.theme.personalized.home.LockScreenDialogOkListener;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TextStyle;

public class LockScreenDialogFloatWindow extends ConstraintLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True from a successful show until the matching hide or a detach; blocks a second add or
     * remove.
     */
    private boolean attached;
    /**
     * Route taken by the last show: true for the WindowManager overlay, false for the activity
     * fallback.
     */
    private boolean overlayShown;

    public LockScreenDialogFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getFloatWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // With FLAG_NOT_FOCUSABLE the overlay never takes key focus, FLAG_NOT_TOUCH_MODAL passes
        // touches outside it to windows behind, and FLAG_DIM_BEHIND with dimAmount 0.5 darkens
        // those windows halfway.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Picks the window type by API level. O and later get TYPE_APPLICATION_OVERLAY. Below O, the
     * type is TYPE_SYSTEM_ERROR when the level is under M or overlay permission is granted;
     * otherwise it is TYPE_TOAST from KitKat on, else TYPE_PHONE. For example, API 24 without
     * permission ends with TYPE_TOAST.
     */
    private int getFloatWindowType() {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || Settings.canDrawOverlays(AppContext.getAppContext())) {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        return type;
    }

    /**
     * Reads both text sizes as float dimension values through one reused TypedValue, then hands
     * colors and text styles to BaseAlertView.configure to lay onto this view.
     */
    public final void setDialogContent(String title, String message, String actionText, ActionListener listener) {
        ColorStyle colorStyle = new ColorStyle(R.color.nw, 0, 0, 0, 0, R.color.lz);
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.i4, outValue, true);
        float titleSize = outValue.getFloat();
        TextStyle titleStyle = new TextStyle(title, getResources().getColor(R.color.gk), titleSize);
        getResources().getValue(R.dimen.i0, outValue, true);
        float messageSize = outValue.getFloat();
        TextStyle messageStyle = new TextStyle(message, getResources().getColor(R.color.gk), messageSize);
        setBackgroundColor(getResources().getColor(R.color.m6));
        BaseAlertView.configure(this, getContext(), colorStyle, titleStyle, messageStyle, null, 3);
        TextView action = findViewById(R.id.ty);
        // A null or empty action text hides the action button, but it still takes up space because
        // INVISIBLE views stay in layout.
        if (TextUtils.isEmpty(actionText)) {
            action.setVisibility(View.INVISIBLE);
        } else {
            action.setText(actionText);
            action.setOnClickListener(new LockScreenDialogOkListener(listener));
        }
        ImageView closeAlert = findViewById(R.id.tz);
        // The close icon is wired on every call, even when listener is null.
        closeAlert.setOnClickListener(new LockScreenDialogCancelListener(listener));
    }

    /**
     * Both helpers skip a null listener, so callers may pass one unchecked.
     */
    public static final void fireAction(ActionListener listener) {
        if (listener != null) {
            listener.onAction();
        }
    }

    public static final void fireClose(ActionListener listener) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public static interface ActionListener {
        public void onAction();

        public void onClose();
    }

    public final void show() {
        if (!attached) {
            // Full-screen size is set before either route, so the fallback activity also receives
            // these params through getWindowParam.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            boolean canDrawOverlays = OverlayPermissionChecker.canDrawOverlays(getContext());
            if (canDrawOverlays) {
                try {
                    windowManager.addView(this, layoutParams);
                } catch (SecurityException | IllegalStateException ex) {
                    // On failure attached stays false, so a later show tries again.
                    ErrorLogger.log(ex);
                    return;
                }
            } else {
                Intent intent = new Intent(getContext(), LockScreenDialogFloatActivity.class);
                // The view's tag must hold an integer string; it becomes the activity's type, and
                // 2 picks the relock dialog.
                intent.putExtra(LockScreenDialogFloatActivity.extraType, Integer.parseInt(getTag().toString()));
                ActivityLauncher.startActivitySafely(getContext(), intent);
            }
            overlayShown = canDrawOverlays;
            attached = true;
        }
    }

    ViewGroup.LayoutParams getWindowParam() {
        return layoutParams;
    }

    public final void hide() {
        if (attached) {
            // Uses the route recorded by show rather than a fresh permission check, so a
            // permission change in between can't send hide down the other path.
            boolean canDrawOverlays = overlayShown;
            if (canDrawOverlays) {
                try {
                    windowManager.removeView(this);
                } catch (SecurityException | IllegalStateException ex) {
                    ErrorLogger.log(ex);
                    return;
                }
            } else {
                // The fallback activity finishes on this event and, in onDestroy, removes this
                // view from its root.
                EventBus.post(LockScreenDialogFloatActivity.eventDismiss);
            }
            attached = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag here covers removal from any window, including the fallback activity's
        // layout, so show can run again.
        attached = false;
    }
}
