/*
 * Static helpers that read device and UI state: SDK-level flags computed once, the layout
 * direction, whether a touch falls inside a view, whether the keyguard is locked, and whether the
 * screen is on. Each method queries the platform again on every call. Only the reflective method
 * lookup in isKeyguardLocked is cached, through ReflectionCache.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public final class AndroidUtils {

    /**
     * These flags are evaluated once, when the class is initialized, so callers can branch on them
     * without repeating the SDK check.
     */
    public static final boolean isBeforeJellyBean = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean isJellyBeanMr2OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRtl() {
        Resources res = AppContext.getAppContext().getResources();
        // Configuration exposes the layout direction only from API 17, so older devices always
        // report left-to-right.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Returns false for a null view. When a view is given, the event must not be null.
     */
    public static boolean isPointInView(View view, MotionEvent event) {
        boolean result = false;
        if (view != null) {
            Rect hitRect = new Rect();
            view.getDrawingRect(hitRect);
            // getDrawingRect includes the view's scroll offset, and subtracting it leaves the
            // view's bounds starting at its own top-left corner.
            hitRect.offset(-view.getScrollX(), -view.getScrollY());

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            RectF rectF = new RectF(hitRect);
            // The rectangle is moved into screen coordinates so it can be compared with getRawX
            // and getRawY. For example, a 100x50 view at screen position (20,300) contains raw
            // point (50,320) but not (50,360).
            rectF.offset(location[0], location[1]);

            result = rectF.contains(event.getRawX(), event.getRawY());
        }

        return result;
    }

    private static int pendingCount = 0;
    private static int activeCount = 0;

    /**
     * The fallback argument is the result returned unchanged if the reflective lookup or
     * call fails. getDeclaredMethod only finds methods declared by KeyguardManager itself.
     */
    public static boolean isKeyguardLocked(Context context, boolean fallback) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        try {
            Method method = ReflectionCache.getMethod(KeyguardManager.class, "isKeyguardLocked");
            method.setAccessible(true);

            // The boxed result replaces fallback only when the call succeeds. Any of the caught
            // failures is logged, and the fallback is returned unchanged.
            fallback = (Boolean) method.invoke(keyguardManager);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        }

        return fallback;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        return powerManager.isScreenOn();
    }
}
