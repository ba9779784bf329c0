/*
 * Static UI helpers built on AppContext's context: keyguard and screen queries, elapsed-time text,
 * view lookups, a layout-direction check, dp to px, a single reused toast, and navigation bar
 * height. Density, the toast and navigation bar height live in static fields filled on first
 * successful use and never reset, so later calls reuse that first result.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtil {
    /**
     * Created once with the first text and duration; later calls only change its text, so their
     * duration is ignored.
     */
    private static Toast toast;
    /**
     * Zero means not yet computed, so a zero result is looked up again on the next call.
     */
    private static float cachedDensity;
    private static int cachedNavBarHeight;
    public static final boolean isJellyBeanMr1Plus = Build.VERSION.SDK_INT >= 17;
    /**
     * Lets showToast be called from any thread, since the toast is built and shown on the main
     * looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isKeyguardRestricted() {
        return ((KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    public static String formatElapsed(long time) {
        // Splits milliseconds into whole minutes, hours and days: 90,061,000 ms is 1501 minutes,
        // giving minute 1, 25 hours, hour 1 and day 1.
        long elapsedMinutes = time / 1000 / 60;
        long minute = elapsedMinutes % 60;
        long elapsedHours = elapsedMinutes / 60;
        long hour = elapsedHours % 24;
        long day = elapsedHours / 24;
        // The day count is tagged with a marker so that a zero-day part can be cut out of the text.
        String text = AppContext.getContext().getString(AppResources.StringIds.acb_charging_report_overcharge_time, "1000500000" + String.valueOf(day), String.valueOf(hour), String.valueOf(minute));
        // With zero days the loop finds the marker, extends the cut back over any digits right
        // before it, forward over the marker and day digits, then over the non-digit text after
        // them, and removes that span; a text shaped like "<marker>0 d 3 h 5 m" becomes "3 h 5 m".
        // If the marker is not found it falls through to the plain replace.
        if (day == 0) {
            for (int i = 0; i < text.length(); i++) {
                if (text.startsWith("1000", i)) {
                    int start = i - 1;
                    while (start >= 0 && isDigit(text.charAt(start))) {
                        start--;
                    }
                    while (i < text.length() && isDigit(text.charAt(i))) {
                        i++;
                    }
                    while (i < text.length() && !isDigit(text.charAt(i))) {
                        i++;
                    }
                    return text.substring(0, start + 1) + text.substring(i, text.length());
                }
            }
        }
        // With days present only the marker is removed, leaving the day number in place.
        return text.replace("1000500000", "");
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException where the result is used.
     */
    public static <T extends View> T findContentView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    @TargetApi(17)
    public static boolean isRtl() {
        Resources resources = AppContext.getContext().getResources();
        // The && evaluates the API check first, so getLayoutDirection, available from API 17, is
        // not called on older releases.
        return isJellyBeanMr1Plus && resources.getConfiguration().getLayoutDirection() == 1;
    }

    public static int dpToPx(float dp) {
        float density;
        if (cachedDensity > 0.0f) {
            density = cachedDensity;
        } else {
            // densityDpi over 160, so 480 dpi gives 3.0 and 10 dp rounds to 30 px.
            density = AppContext.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
            cachedDensity = density;
        }
        return Math.round(density * dp);
    }

    public static void showToast(int resId) {
        showToast(AppContext.getContext().getString(resId), 1);
    }

    public static void showToast(final String text, final int len) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (ViewUtil.toast == null) {
                    ViewUtil.toast = Toast.makeText(AppContext.getContext(), text, len);
                    // Centers the message text when the toast's view has the standard message
                    // TextView; otherwise the toast keeps its layout.
                    TextView message = (TextView) ViewUtil.toast.getView().findViewById(android.R.id.message);
                    if (message != null) {
                        message.setGravity(Gravity.CENTER);
                    }
                }
                ViewUtil.toast.setText(text);
                ViewUtil.toast.show();
            }
        });
    }

    public static boolean isScreenOn3() {
        return ((PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * Calls isKeyguardLocked through reflection; a missing method, an access failure or an
     * exception thrown inside it is logged and fallback is returned, while other exceptions still
     * propagate.
     */
    public static boolean isKeyguardLockedCompat(Context context, boolean fallback) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        try {
            Method isKeyguardLocked = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked", new Class[0]);
            isKeyguardLocked.setAccessible(true);
            return ((Boolean) isKeyguardLocked.invoke(keyguardManager, new Object[0])).booleanValue();
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
            return fallback;
        } catch (InvocationTargetException e2) {
            ErrorLogger.log(e2);
            return fallback;
        } catch (IllegalAccessException e3) {
            ErrorLogger.log(e3);
            return fallback;
        }
    }

    /**
     * A null context returns 0 without touching the cache, and any cached positive height is
     * returned at once.
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        if (context != null) {
            if (cachedNavBarHeight > 0) {
                return cachedNavBarHeight;
            }
            int resourceId;
            // On API 17+ with an Activity, the height is the real display height minus the usable
            // height, such as 1920 - 1794 = 126; when the real height is not larger, nothing is
            // cached and 0 comes back.
            if ((context instanceof Activity) && Build.VERSION.SDK_INT >= 17) {
                Activity activity = (Activity) context;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int h0 = displayMetrics.heightPixels;
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                if (displayMetrics.heightPixels > h0) {
                    cachedNavBarHeight = displayMetrics.heightPixels - h0;
                }
                return cachedNavBarHeight;
            }
            if (context != null) {
                Resources resources = context.getResources();
                // The landscape dimension is read only when the portrait one is missing; the
                // result, even 0, goes into the cache, though 0 is looked up again next time.
                if (hasNavigationBar(context)) {
                    resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        height = resources.getDimensionPixelSize(resourceId);
                    } else {
                        resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                        if (resourceId > 0) {
                            height = resources.getDimensionPixelSize(resourceId);
                        }
                    }
                }
            }
            cachedNavBarHeight = height;
        }
        return height;
    }

    @SuppressLint({"PrivateApi"})
    private static boolean hasNavigationBar(Context context) {
        // Starts as true; on API 19+ a system property of "1" forces false, otherwise the
        // framework's config_showNavigationBar value is used, and true stays when that resource is
        // absent or any step throws. A permanent menu key gives false on every API level.
        boolean hasNav = true;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", new Class[]{String.class});
                m.setAccessible(true);
                String hwkey = (String) m.invoke(null, new Object[]{"qemu.hw.mainkeys"});
                Resources rs = context.getResources();
                int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
                if (id != 0) {
                    boolean hasNav2 = rs.getBoolean(id);
                    if ("1".equals(hwkey)) {
                        hasNav = false;
                    } else {
                        hasNav = hasNav2;
                    }
                }
            } catch (Throwable th) {
                // Keep the current value when the system lookup fails.
            }
        }
        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return false;
        }
        return hasNav;
    }
}
