/*
 * Static helpers that change an activity's window: status bar colour and icon style, fullscreen
 * flags, navigation bar colour, immersive mode, and finding the activity behind a context. On
 * Lollipop and later, colour changes go through Window APIs after drawing of system bar
 * backgrounds is turned on and translucent status is cleared. Below Lollipop, the navigation
 * colour is painted on a bottom view instead. A FeatureFlags6 switch decides whether the
 * navigation bar is coloured directly.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;

public final class StatusBarUtils {
    /**
     * On Marshmallow and up it paints the status bar white and asks for dark icons; older versions
     * get a resource colour and keep the icon style unchanged.
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.white));
            }
            View decorView = activity.getWindow().getDecorView();
            // Sets rather than combines, so any other system UI visibility flags on the decor view
            // are cleared.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            int baseColor = activity.getResources().getColor(R.color.lo);
            setStatusBarColor(activity, baseColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Does nothing below Lollipop; setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorCompat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);
        }
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullScreen(Activity activity) {
        Window window = activity.getWindow();
        final int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Clears the flag only when it is currently set.
        if ((window.getAttributes().flags & mask) == mask) {
            window.clearFlags(mask);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setNavigationBarColor2(Activity activity, int navColor) {
        // With the flag on, setNavigationBarColor is called without a version check, so callers
        // must be on Lollipop or later. With it off, the colour goes to the bottom view, which
        // acts only below Lollipop.
        if (FeatureFlags6.navBarColorEnabled) {
            activity.getWindow().setNavigationBarColor(navColor);
        } else {
            setBottomBarColor(activity, navColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setNavigationBarBlack(Activity activity) {
        // Does nothing while the flag is off.
        if (FeatureFlags6.navBarColorEnabled) {
            setNavigationBarColor2(activity, Color.BLACK);
        }
    }

    // 5.0以下使用底边栏
    public static void setBottomBarColor(Activity activity, int navColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View view = activity.findViewById(R.id.b49);
        if (view == null) {
            return;
        }
        // A transparent colour, or a navigation bar height of zero, hides the view instead of
        // sizing it.
        if (navColor == Color.TRANSPARENT) {
            view.setVisibility(View.GONE);
        } else {
            final int navigationBarHeight = DisplayUtils2.getNavigationBarHeight(activity);
            if (navigationBarHeight == 0) {
                view.setVisibility(View.GONE);
            } else {
                InsettableFrameLayout.LayoutParams params = new InsettableFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.insetMode = InsettableFrameLayout.LayoutParams.InsetMode.NONE;
                // The strip is exactly as tall as the reported navigation bar, e.g. 96 px gives a
                // 96 px strip.
                params.height = navigationBarHeight;
                view.setLayoutParams(params);
                params.gravity = Gravity.BOTTOM;
                view.setBackgroundColor(navColor);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            View view = window.getDecorView();
            // Hides both system bars; sticky immersive lets a swipe show them for a moment before
            // they hide again. Below KitKat nothing changes.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Unwraps platform and support-library theme or tint wrappers, recursively, until an Activity
     * is found. Null, or any other context type such as a plain ContextWrapper, gives null.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextThemeWrapper) {
                return getActivity(((ContextThemeWrapper) context).getBaseContext());
            }
            if (context instanceof android.support.v7.view.ContextThemeWrapper) {
                return getActivity(((android.support.v7.view.ContextThemeWrapper) context).getBaseContext());
            }
            if (context instanceof android.support.v7.widget.TintContextWrapper) {
                return getActivity(((android.support.v7.widget.TintContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Gives false for null and before Jelly Bean MR1, where isDestroyed does not exist.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }
}
