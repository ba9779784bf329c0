package com.melnovio.theme.personalized.home;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile that an item or app belongs to. Only the profile of this process is used, so
 * every item holds the same handle.
 */
public final class AppEntry2 {

    private static final AppEntry2 MY_USER = new AppEntry2(Process.myUserHandle());

    public final UserHandle user;

    private AppEntry2(UserHandle user) {
        this.user = user;
    }

    public static AppEntry2 myUserHandle() {
        return MY_USER;
    }

    /** Every app shown belongs to this profile. */
    public boolean accepts(android.content.ComponentName component) {
        return component != null;
    }

    /** Puts this profile's serial number into the intent under name. */
    public void addToIntent(android.content.Intent intent, String name) {
        android.os.UserManager um = (android.os.UserManager) AppContext.getContext().getSystemService(android.content.Context.USER_SERVICE);
        intent.putExtra(name, um.getSerialNumberForUser(user));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppEntry2 && user.equals(((AppEntry2) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}
