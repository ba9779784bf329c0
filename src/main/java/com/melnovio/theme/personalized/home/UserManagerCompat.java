package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

/** The user profile for a serial number (a shortcut's "profile" extra). */
public final class UserManagerCompat {

    private final UserManager userManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static UserManagerCompat getInstance(Context context) {
        return new UserManagerCompat(context);
    }

    /** This profile's handle when the serial number is its own, else null. */
    public AppEntry2 getUserForSerialNumber(long serial) {
        UserHandle user = userManager.getUserForSerialNumber(serial);
        return user != null && user.equals(AppEntry2.myUserHandle().user) ? AppEntry2.myUserHandle() : null;
    }
}
