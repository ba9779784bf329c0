package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * An app's key in the drawer's lists and maps: its component and user. Two keys are equal when
 * both are.
 */
public class ItemInfo {

    public final ComponentName componentName;
    public final AppEntry2 user;
    /** The app's label, filled in where the key is shown. */
    public CharSequence title;

    public ItemInfo(ComponentName componentName, AppEntry2 user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemInfo)) {
            return false;
        }
        ItemInfo other = (ItemInfo) o;
        return componentName.equals(other.componentName) && user.equals(other.user);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode() * 31 + user.hashCode();
    }

    @Override
    public String toString() {
        return componentName.flattenToShortString() + "#" + user;
    }
}
