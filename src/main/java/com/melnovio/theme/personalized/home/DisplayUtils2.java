/*
 * Converts between dp and px and reports screen width and height, navigation and status bar
 * heights, layout direction and locale. Density, width, height and navigation bar height are
 * worked out on first use and kept in static fields. Once a positive value is cached, later calls
 * return it and ignore the passed Context and any rotation or configuration change. Density and
 * RTL are read through AppContext rather than a caller's Context.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.LayoutDirection;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils2 {
    private final static String TAG = DisplayUtils2.class.getSimpleName();

    /**
     * Zero means not yet computed; nothing in this class clears these caches once they are filled.
     */
    private static float density;
    private static int cachedWidth;
    private static int cachedHeight;
    private static int cachedNavBarHeight;

    /**
     * dp换算px
     */
    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.625, 10 dp is 26.25 and so gives 26 px.
        return Math.round(dp * getDensity());
    }

    /**
     * px换算dp
     */
    public static int pxToDp(int px) {
        return Math.round(px / getDensity());
    }

    public static float getDensity() {
        if (density > 0) {
            return density;
        }
        final Resources resources = AppContext.getAppContext().getResources();
        // Density is the dpi over the 160 dpi baseline, so 480 dpi gives 3.0; the result is stored
        // so the resources are read only once.
        return density = resources.getDisplayMetrics().densityDpi / 160f;
    }

    public static int getScreenWidth(Context context) {
        int width = 1080;
        // A null Context returns the 1080 default without touching the cache.
        if (context == null) {
            return width;
        }
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
                width = dm.widthPixels;
            }
        }
        // The value is cached even when the 1080 default survives because no WindowManager or
        // Display was available, so that fallback then sticks.
        cachedWidth = width;
        return width;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 1920;
        }

        if (cachedHeight > 0) {
            return cachedHeight;
        }

        final Resources res = context.getResources();
        int height = res.getDisplayMetrics().heightPixels;

        // From API 17 the real display size, which includes the system bars, replaces the usable
        // height when it is taller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display d = wm.getDefaultDisplay();
                Point p = new Point();
                d.getRealSize(p);
                if (p.y > height) {
                    height = p.y;
                }
            }
        } else {
            int navigationBarHeight = getNavigationBarHeight(context);
            // Example: a usable height of 1776 with a 144 px navigation bar sums to 1920, a
            // multiple of 10, so 1920 is used; a height already ending in 0 is left as is.
            if (navigationBarHeight != 0 && height % 10 != 0) {
                if ((height + navigationBarHeight) % 10 == 0) {
                    // The layout height leaves out the navigation bar; add it back when that gives a round height
                    height += navigationBarHeight;
                }
            }
        }
        cachedHeight = height;
        return height;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRtl() {
        Resources res = AppContext.getAppContext().getResources();
        // Below API 17 this returns false without reading the layout direction.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && (res.getConfiguration().getLayoutDirection() == LayoutDirection.RTL);
    }

    public static Locale getLocale(Context cx) {
        Locale locale;
        // From API 24 the first entry of the configuration's locale list is used; a null result
        // falls back to the JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = cx.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = cx.getResources().getConfiguration().locale;
        }
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * 获取NavigationBar的高度（px）
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        // Only a positive cached value short-circuits, so on a device measured with no bar the
        // measurement is repeated on every call.
        if (cachedNavBarHeight > 0) {
            return cachedNavBarHeight;
        }

        // For an Activity on API 17 or later, the bar height is the real display height minus the
        // usable height, e.g. 2340 real and 2214 usable gives 126 px; equal heights leave 0.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity activity = (Activity) context;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            cachedNavBarHeight = 0;
            int usableHeight = displayMetrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int realHeight = displayMetrics.heightPixels;
            if (realHeight > usableHeight) {
                cachedNavBarHeight = realHeight - usableHeight;
            }
            return cachedNavBarHeight;
        }

        int result = 0;

        if (context != null) {
            Resources resources = context.getResources();

            if (hasNavigationBar(context)) {
                // Otherwise the height comes from the framework's own dimen resource, looked up by
                // name; the landscape dimen is tried only when the portrait one is missing.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId);
                } else {
                    resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                    if (resourceId > 0) {
                        result = resources.getDimensionPixelSize(resourceId);
                    }
                }
            }
        }
        cachedNavBarHeight = result;
        return cachedNavBarHeight;
    }

    @SuppressLint("PrivateApi")
    public static boolean hasNavigationBar(Context context) {
        // Starts as true, so a navigation bar is assumed when the framework flag is missing or the
        // reflective lookup fails, unless a permanent menu key is found below.
        boolean hasNavigationBar = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Read qemu.hw.mainkeys through the hidden SystemProperties.get
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                String navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (resourceId != 0) {
                    boolean hasNav = resources.getBoolean(resourceId);
                    // A qemu.hw.mainkeys value of "1" forces no navigation bar, whatever
                    // config_showNavigationBar says.
                    if ("1".equals(navBarOverride)) {
                        hasNavigationBar = false;
                    } else hasNavigationBar = hasNav;
                }
            } catch (Throwable e) {
            }
        }

        // A permanent menu key overrides every earlier result and means no bar.
        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            hasNavigationBar = false;
        }

        return hasNavigationBar;
    }

    /**
     * 获取状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            Resources resources = context.getResources();
            // Read from the framework's status_bar_height dimen; the result stays 0 when the
            // Context is null or the resource is missing.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
