/*
 * Wraps the system hand pointer icon as a plain Object so callers need no API check. Below API 24
 * the wrapper holds null.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconWrapper {

    /**
     * Typed Object rather than PointerIcon, which older platforms lack.
     */
    Object icon;

    private PointerIconWrapper(Object icon) {
        this.icon = icon;
    }

    // API 24 以下没有PointerIcon,包装null
    @TargetApi(Build.VERSION_CODES.N)
    public static PointerIconWrapper createSystemIcon(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new PointerIconWrapper(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND));
        } else {
            return new PointerIconWrapper(null);
        }
    }
}
