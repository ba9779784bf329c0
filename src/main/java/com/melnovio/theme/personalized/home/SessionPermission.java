package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class SessionPermission {
    /**
     * The permission name is built from the package name: "com.melnovio.theme.personalized.home"
     * gives "com.melnovio.theme.personalized.home.permission.GOLDENEYE_SECURITY".
     */
    public static String permissionFor(Context ctx) {
        return ctx.getPackageName() + ".permission.GOLDENEYE_SECURITY";
    }
}
