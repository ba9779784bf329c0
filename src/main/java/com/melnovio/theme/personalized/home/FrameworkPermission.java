/*
 * Builds a permission name by appending ".permission.FRAMEWORK_SECURITY" to the calling context's
 * package name.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class FrameworkPermission {

    public static String getSecurityPermission(Context context) {
        return context.getPackageName() + ".permission.FRAMEWORK_SECURITY";
    }

}
